/*
 * Shows the contents of one directory as a list of rows, and lets the user pick and delete files
 * in it. setDirectory stores the directory and calls initAdapter, which refills AdapterEx: an
 * optional "../" entry, subdirectories when directory opening is on, and files that pass the
 * GLES2IF checks and the suffix filter, then sorts them and attaches an optional path header.
 * AdapterEx.getView draws each row from a FileInfo, loading thumbnails through the bitmap cache
 * keyed by thumbnail path. The flags, filter and top directory are read only while the list is
 * rebuilt, so set them before setDirectory, or call initAdapter again afterwards.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.co.veltedor.android.common.AppR;
import jp.co.veltedor.android.gles2.GLES2IF;

public class AppFileOpenListView extends ListView {

	@SuppressWarnings("unused")
	private static final String		TAG = "AppFileOpenListView";

	/**
	 * Kept so the adapter, the inflater and the delete dialog can all use the context passed to
	 * the constructor.
	 */
	protected Context				mContext = null;
	protected LayoutInflater		mInflater;
	/**
	 * The directory being listed; it changes only through setDirectory, which ignores anything
	 * that is not a directory.
	 */
	protected File					mDirectory = null;
	/**
	 * Upper bound for browsing; while mDirectory equals it, initAdapter leaves out the "../"
	 * entry.
	 */
	protected File					mTopDirectory = null;
	/**
	 * Filename suffixes, of which a file must match at least one; null turns the suffix check off.
	 */
	protected String[]				mFilter = null;
	protected AdapterEx				mAdapter = null;
	/**
	 * The selected file; isSelectedFile compares rows to it by absolute path string, which drives
	 * the check mark and the delete button.
	 */
	protected File					mSelectedFile = null;

	/**
	 * The header inflated by the last rebuild, kept so the next rebuild can remove it before
	 * adding a new one.
	 */
	protected View					mDirHeaderView = null;

	/**
	 * Also tells getFileInfo whether list positions are shifted by one header row.
	 */
	protected boolean				mDirHeader = false;
	protected boolean				mEditableFlg = false;
	protected boolean				mEnableOpenDirectory = false;
	protected boolean				mEnableSelectFile = true;
	protected boolean				mEnableThumbnail = true;
	protected boolean				mEnableSortList = true;
	/**
	 * When true, initAdapter also requires GLES2IF.AppCheckFilePath to accept a file before
	 * listing it.
	 */
	protected boolean				mEnableCheckGameAppDocumentFlg = false;

	//---------------------------------------------------------------------------------
	//ビットマップキャッシュ
	protected HashMap<String, Bitmap> mBitmapCacheMap = new HashMap<String, Bitmap>();
	/**
	 * Recycles each cached bitmap and then empties the map. An ImageView still holding one of
	 * these bitmaps would then be showing a recycled bitmap, so rows should be bound again
	 * afterwards.
	 */
	public void crearBitmapCacheMap()
	{
		for(Map.Entry<String,Bitmap> entry : mBitmapCacheMap.entrySet())
		{
			Bitmap	value = entry.getValue();
			if(value != null)
			{
				value.recycle();
			}
		}
		mBitmapCacheMap.clear();
	}

	/**
	 * Returns null for a null key or a key not in the cache, and getView then decodes the
	 * thumbnail file again.
	 */
	public Bitmap findBitmapCache(String _key)
	{
		Bitmap result = null;
		if(_key != null && true == mBitmapCacheMap.containsKey(_key))
		{
			result = mBitmapCacheMap.get(_key);
		}
		return result;
	}
	/**
	 * A null key or value is ignored. An older bitmap stored under the same key is recycled before
	 * the new one replaces it.
	 */
	public void setBitmapCache(String _key, Bitmap _vaule)
	{
		if(_key != null && _vaule != null)
		{
			//一度無いか検索
			removeBitmapCache(_key);
			//書き込む
			mBitmapCacheMap.put(_key, _vaule);
		}
	}
	/**
	 * Recycles the bitmap before it drops the entry, so the memory is freed at once and not left
	 * to the garbage collector.
	 */
	public void removeBitmapCache(String _key)
	{
		if(_key != null && true == mBitmapCacheMap.containsKey(_key))
		{
			Bitmap value = mBitmapCacheMap.get(_key);
			if(value != null)
			{
				value.recycle();
			}
			mBitmapCacheMap.remove(_key);
		}
	}
	//---------------------------------------------------------------------------------

	public AppFileOpenListView(Context context) {
		super(context);
		init(context);
	}

	public AppFileOpenListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AppFileOpenListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The adapter is created here but is attached to the list only when initAdapter calls
	 * setAdapter.
	 */
	private void init(Context context) {
		mContext = context;

		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mAdapter = new AdapterEx();

	}

	/**
	 * A null path or a non-directory is ignored. Nothing is rebuilt here, so the new bound applies
	 * from the next initAdapter.
	 */
	public void setTopDirectory(File _topDir)
	{
		if(_topDir != null && true == _topDir.isDirectory())
		{
			mTopDirectory = _topDir;
		}
	}
	public File getTopDirectory()
	{
		File result = mTopDirectory;
		return result;
	}


	/**
	 * The list is rebuilt at once. A null value or a path that is not a directory leaves both the
	 * directory and the list as they were.
	 */
	public void setDirectory(File _dir)
	{
		if(_dir != null && true == _dir.isDirectory())
		{
			mDirectory = _dir;

			initAdapter();
		}
	}

	public File getDirectory()
	{
		File result = mDirectory;

		return result;
	}

	/**
	 * A null path clears the selection without invalidating the adapter, so rows already drawn
	 * keep their check mark until the list is redrawn.
	 */
	public void setSelectedFilePath(String _filepath)
	{
		if(_filepath != null)
		{
			boolean	exist_file = false;
			{
				File file = new File(_filepath);
				if(true == file.exists() && true == file.isFile())
				{
					exist_file = true;
				}
			}
			if(true == exist_file)
			{
				// Setting the file that is already selected skips the refresh. A path that does
				// not exist, or is not a regular file, clears the selection and invalidates the
				// list, so the old check mark goes.
				if(mSelectedFile != null && true == _filepath.equals(mSelectedFile.getAbsolutePath()))
				{
					//指定されたファイルは今と同じ
				}
				else
				{
					mSelectedFile = new File(_filepath);
					if(mAdapter != null)
					{
						mAdapter.notifyDataSetInvalidated();
					}
				}
			}
			else
			{
				mSelectedFile = null;
				if(mAdapter != null)
				{
					mAdapter.notifyDataSetInvalidated();
				}
			}
		}
		else
		{
			mSelectedFile = null;
		}
	}
	public String getSelectedFilePath()
	{
		String result = null;
		if(mSelectedFile != null)
		{
			result = mSelectedFile.getAbsolutePath();
		}
		return result;
	}

	/**
	 * The array is kept as given and read only in initAdapter; a new filter therefore needs a
	 * rebuild before it shows.
	 */
	public void setFilter(String[] filterText) {
		mFilter = filterText;
	}


	/**
	 * One row's data. name is the label shown: "../" for the parent entry, the name plus "/" for a
	 * directory, and the plain name for a file.
	 */
	public class FileInfo
	{
		public	File	file = null;
		public	String	name = null;

		public FileInfo(File f, String s)
		{
			file = f;
			name = s;
		}
	}

	/**
	 * position is a ListView position. With the header on, position 0 is the header and maps to
	 * adapter index -1, so callers must pass positions of 1 or more.
	 */
	public FileInfo getFileInfo(int position)
	{
		FileInfo result = null;
		if(mAdapter != null)
		{
			if(true == mDirHeader)
			{
				//ヘッダを考慮しないといけない
				result = mAdapter.getItem(position-1);
			}
			else
			{
				result = mAdapter.getItem(position);
			}
		}
		return result;
	}

	/**
	 * Returns items in adapter order, with no header offset, and includes the "../" entry when it
	 * is present; it returns null only when no adapter exists.
	 */
	public FileInfo[] getFileInfoList()
	{
		FileInfo[] result = null;

		if(mAdapter != null)
		{
			int listcount = mAdapter.getCount();
			result = new FileInfo[listcount];
			for(int ii=0; ii<listcount; ii++)
			{
				result[ii] = mAdapter.getItem(ii);
			}
		}
		return result;
	}

	public void setDirHeader(boolean flg)
	{
		mDirHeader = flg;
	}

	public boolean getDirHeader()
	{
		boolean result = mDirHeader;
		return result;
	}

	public void setEditableFlg(boolean flg)
	{
		mEditableFlg = flg;
	}
	public boolean getEditableFlg()
	{
		boolean result = mEditableFlg;
		return result;
	}
	//ディレクトリの移動をするか
	public void setEnableOpenDirectoryFlg(boolean flg)
	{
		mEnableOpenDirectory = flg;
	}
	public boolean getEnableOpenDirectoryFlg()
	{
		boolean result = mEnableOpenDirectory;
		return result;
	}
	//ファイル選択をするか
	public void setEnableSelectFileFlg(boolean flg)
	{
		mEnableSelectFile = flg;
	}
	public boolean getEnableSelectFileFlg()
	{
		boolean result = mEnableSelectFile;
		return result;
	}

	//サムネールを表示するか
	public void setEnableThumbnailFlg(boolean flg)
	{
		mEnableThumbnail = flg;
	}
	public boolean getEnableThumbnailFlg()
	{
		boolean result = mEnableThumbnail;
		return result;
	}

	//リストをソートするか
	public void setEnableSortListFlg(boolean flg)
	{
		mEnableSortList = flg;
	}
	public boolean getEnableSortListFlg()
	{
		boolean result = mEnableSortList;
		return result;
	}

	//ファイルはゲームアプリ用フォルダにあるかチェックするか
	public void setEnableCheckGameAppDocumentFlg(boolean flg)
	{
		mEnableCheckGameAppDocumentFlg = flg;
	}
	public boolean getEnableCheckGameAppDocumentFlg()
	{
		boolean result = mEnableCheckGameAppDocumentFlg;
		return result;
	}

	/**
	 * Compares absolute path strings, so two paths that reach the same file by different routes do
	 * not match.
	 */
	public boolean isSelectedFile(File _file)
	{
		boolean result = false;
		if(_file != null && mSelectedFile != null)
		{
			if(true == _file.getAbsolutePath().equals(mSelectedFile.getAbsolutePath()))
			{
				result = true;
			}

		}
		return result;
	}

	//ファイル削除
	protected void deleteFile(final File _file)
	{
		if(true == isSelectedFile(_file) && true == getEditableFlg() && true == _file.exists())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(mContext.getString(AppR.string.confirm_delete_file));
			builder.setCancelable(false);
			builder.setPositiveButton(mContext.getString(AppR.string.label_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which)
						{
							try {
								//サムネイルを削除する
								{
									// The thumbnail path comes from the same GLES2IF call getView
									// uses, so the cache entry removed here is the one that row
									// loaded.
									String thumb_filepath = GLES2IF.ThumbnailFilePath(_file.getAbsolutePath(), false);
									if(thumb_filepath != null && thumb_filepath.length() > 0)
									{
										File thumb_file = new File(thumb_filepath);
										if(true == thumb_file.exists())
										{
											thumb_file.delete();
										}
										removeBitmapCache(thumb_filepath);
									}
								}
							}
							catch (Exception e) {

							}

							// The list is rebuilt even if the delete fails, because the thumbnail
							// it showed was recycled. mSelectedFile still points at the path.
							_file.delete();
							//ファイル一覧を再表示する
							initAdapter();
						}
					});

			builder.setNegativeButton(mContext.getString(AppR.string.label_cancel), null);
			builder.show();
		}
	}

	/**
	 * Always clears the adapter first. If mDirectory is unset or gone, the list ends up empty and
	 * setAdapter is not called again.
	 */
	public void initAdapter()
	{
		// The return value is not used.
		GLES2IF.AppFilePath();

		if(mAdapter == null)
		{
			mAdapter = new AdapterEx();
		}
		if(null != mAdapter)
		{
			mAdapter.clear();
		}

		if(mDirectory != null && true == mDirectory.exists() && true == mDirectory.isDirectory())
		{
			if(mAdapter != null)
			{
				//マウントポイントまで戻れるようにする
				boolean add_cdup = true;
				{
					// The "../" entry is left out only when the current directory is the top
					// directory, so browsing cannot go above it. The inner check repeats the outer
					// condition, so inside this branch add_cdup always stays false. With no top
					// directory set, "../" is added everywhere but at a filesystem root, which has
					// no parent.
					if(mTopDirectory != null && true == mTopDirectory.getAbsolutePath().equals(mDirectory.getAbsolutePath()))
					{
						add_cdup = false;
						if(false != mEnableOpenDirectory)
						{
							if(false == mTopDirectory.getAbsolutePath().equals(mDirectory.getAbsolutePath()))
							{
								add_cdup = true;
							}
						}
					}
					if(add_cdup != false && mDirectory.getParentFile() != null)
					{
						mAdapter.add(new FileInfo(mDirectory.getParentFile(), "../"));
					}
				}
				// listFiles returns null when the directory cannot be read, and then only the
				// "../" entry, if any, is listed.
				File[] files = mDirectory.listFiles();
				if(files != null)
				{
					for(int ii=0; ii<files.length; ii++)
					{
						// Hidden entries, such as names starting with a dot, are skipped for both
						// directories and files.
						if(false == files[ii].isHidden())
						{
							if(true == files[ii].isDirectory())
							{
								if(false != mEnableOpenDirectory)
								{
									mAdapter.add(new FileInfo(files[ii], files[ii].getName() + "/"));
								}
							}
							else if(true == files[ii].isFile())
							{
								if(false != mEnableSelectFile)
								{
									String filename = files[ii].getName();
									String filepath = files[ii].getAbsolutePath();
									// Files pass up to three checks in order, each of which can
									// set filename to null: GLES2IF.IsSupportFile, then the
									// optional game folder check, then the suffix filter.
									if(filename != null && false == GLES2IF.IsSupportFile(filepath))
									{
										//選択できないファイルはリストに載せない
										filename = null;
									}
									if(filename != null && false != mEnableCheckGameAppDocumentFlg)
									{
										if(false == GLES2IF.AppCheckFilePath(filepath))
										{
											//選択できないファイルはリストに載せない
											filename = null;
										}
									}
									if(filename != null && mFilter != null)
									{
										boolean found = false;
										for(int jj=0; jj<mFilter.length; jj++)
										{
											// Matches when the name ends with the filter text. An
											// empty filter entry matches every name.
											if(true == filename.endsWith(mFilter[jj]))
											{
												found = true;
												break;
											}
										}
										if(found == false)
										{
											filename = null;
										}
									}
									if(filename != null)
									{
										mAdapter.add(new FileInfo(files[ii], filename));
									}
								}
							}
						}
					}
				}
			}

			// With sorting off, rows keep the order that listFiles returned them in, which is not
			// guaranteed.
			if(true != mEnableSortList)
			{
				//何もしない
			}
			else
			{
				// The "../" entry is a directory named after the real parent, so the sort places
				// it among directories by that name instead of pinning it to the top.
				mAdapter.sort(new FileComparator());
			}
			// The old header is removed before a new one is added, so repeated rebuilds do not
			// stack headers. The header is added before setAdapter.
			if(mDirHeader == true)
			{
				if(mDirHeaderView != null)
				{
					removeHeaderView(mDirHeaderView);
				}
				// Inflated with a null parent, so the layout parameters on the row's root are not
				// applied.
				View headerView = mInflater.inflate(AppR.layout.file_dialog_header_row, null, false);
				if(headerView != null)
				{
					TextView dirpath_textview = (TextView)headerView.findViewById(AppR.id.dir_path);
					if(dirpath_textview != null)
					{
						dirpath_textview.setText(getDirectory().getAbsolutePath());
						dirpath_textview.setTypeface(Typeface.DEFAULT_BOLD);
					}
					this.mDirHeaderView = headerView;
					addHeaderView(this.mDirHeaderView, null, false);
				}
			}

			// The adapter is attached again on each rebuild, which also puts the header just added
			// into effect.
			this.setAdapter(mAdapter);
			postInvalidate();
		}
		if(mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
	}

	// ディレクトリを先に名前順、ファイルを更新日時の新しい順に並べるためのクラス
	public class FileComparator implements Comparator<FileInfo>
	{
		/**
		 * Directories come before files, directories sort by name in ascending order, and files
		 * sort newest first. Example: file A modified at 2000 and file B at 1000 gives l1 > l2, so
		 * -1, and A is listed first. Equal times give 0, and so does a null argument.
		 */
		public int compare(FileInfo file1, FileInfo file2)
		{
			int result = 0;
			if(file1 != null && file2 != null)
			{
				if(false == file1.file.isDirectory() && false == file2.file.isDirectory())
				{
					long l1 = file1.file.lastModified();
					long l2 = file2.file.lastModified();
					if( l1 < l2 )
					{
						result = 1;
					}
					else if( l1 > l2)
					{
						result = -1;
					}
				}
				else if(true == file1.file.isDirectory() && true == file2.file.isDirectory())
				{
					result = file1.file.getName().compareTo(file2.file.getName());
				}
				else if(true == file1.file.isDirectory() && true == file2.file.isFile())
				{
					result = -1;
				}
				else if(true == file2.file.isDirectory() && true == file1.file.isFile())
				{
					result = 1;
				}
				else
				{
					result = 0;
				}
			}
			return result;
		}
	}

	/**
	 * Resource id 0 is passed because getView inflates its own row layout.
	 */
	private class AdapterEx extends ArrayAdapter<FileInfo>
	{
		/**
		 * View holder stored in the row's tag, so a reused row skips the findViewById lookups.
		 */
		public class ListStorage
		{
			ImageView	iconImageView = null;
			TextView	fileNameTextView = null;
			TextView	fileSizeTextView = null;
			TextView	createTimeTextView = null;
			Button		deleteButton = null;
			ImageView	thumbnailImageView = null;
		}

		public AdapterEx() {
			super(mContext, 0);
		}

		@Override
		public final View getView(int pos, View convertView, ViewGroup parent)
		{
			View view = convertView;
			// A negative position returns the supplied convertView unchanged.
			if(0 <= pos)
			{
				ListStorage listStorage = null;
	       		if(null == convertView)
				{
					convertView = mInflater.inflate(AppR.layout.file_dialog_row, parent, false);
					listStorage = new ListStorage();
					listStorage.iconImageView = (ImageView)convertView.findViewById(AppR.id.checkmark_image);
					listStorage.thumbnailImageView = (ImageView)convertView.findViewById(AppR.id.thumbnail_image);
					listStorage.fileNameTextView = (TextView)convertView.findViewById(AppR.id.file_name);
					listStorage.fileSizeTextView = (TextView)convertView.findViewById(AppR.id.file_size);
					listStorage.createTimeTextView = (TextView)convertView.findViewById(AppR.id.create_time);
					listStorage.deleteButton = (Button)convertView.findViewById(AppR.id.delete_button);
					convertView.setTag(listStorage);
				}
				else
				{
					listStorage = (ListStorage)convertView.getTag();
				}
				// Each field of the row is set again on every bind, because a row recycled from a
				// file may now show a directory, or the other way round.
				FileInfo fileinfo = getItem(pos);
				if(null != fileinfo)
				{
					//ファイル名
					listStorage.fileNameTextView.setText(fileinfo.name);

					boolean isFile = fileinfo.file.isFile();
					boolean isDir = fileinfo.file.isDirectory();
					if(isFile)
					{
						// Sizes below 1 MiB show in KB, larger ones in MB. Example: 512000 bytes
						// gives 500.0 and shows "500.0Kbyte"; 2097152 bytes gives 2048 KB, which
						// is not below 1024, so it shows "2.0Mbyte". A 100 byte file shows
						// "0.1Kbyte".
						double filesize = fileinfo.file.length();
						//ファイルのサイズを表示する
						listStorage.fileSizeTextView.setVisibility(View.VISIBLE);
						listStorage.createTimeTextView.setVisibility(View.VISIBLE);
						if(1024.0 > (filesize/1024.0))
						{
							listStorage.fileSizeTextView.setText(String.format("%.1fKbyte", (filesize/1024.0)));
						}
						else
						{
							listStorage.fileSizeTextView.setText(String.format("%.1fMbyte", (filesize/(1024.0*1024.0))));
						}
						//ファイルの更新日時
						Date date = new Date(fileinfo.file.lastModified());
						// Shown in the default locale's format.
						listStorage.createTimeTextView.setText(date.toLocaleString());

						if(true == isSelectedFile(fileinfo.file))
						{
							listStorage.iconImageView.setVisibility(View.VISIBLE);
						}
						else
						{
							// An unselected file keeps its check mark space as INVISIBLE on both
							// device types, so the names stay aligned.
							if(true == Misc.IsTablet(mContext))
							{
								listStorage.iconImageView.setVisibility(View.INVISIBLE);
							}
							else
							{
								listStorage.iconImageView.setVisibility(View.INVISIBLE);
							}
						}
						//サムネール
						try {
							if(listStorage != null && listStorage.thumbnailImageView != null)
							{
								if(false == mEnableThumbnail)
								{
									listStorage.thumbnailImageView.setVisibility(View.GONE);
								}
								else
								{
									listStorage.thumbnailImageView.setVisibility(View.VISIBLE);

									Bitmap	bitmap = null;
									// The thumbnail is decoded from file only on a cache miss and
									// is then cached. A missing or undecodable thumbnail, or an
									// empty thumbnail path, shows the no_thumbnail image.
									String thumb_filepath = GLES2IF.ThumbnailFilePath(fileinfo.file.getAbsolutePath(), false);
									if(thumb_filepath != null && thumb_filepath.length() > 0)
									{
										bitmap = findBitmapCache(thumb_filepath);
										if(bitmap == null)
										{
											// A missing thumbnail file throws
											// FileNotFoundException, an IOException, and is caught
											// here, which leaves bitmap null.
											try (FileInputStream is = new FileInputStream(thumb_filepath))
											{
												bitmap = BitmapFactory.decodeStream(is);
												if(bitmap != null)
												{
													setBitmapCache(thumb_filepath, bitmap);
												}
											}
											catch (IOException e)
											{
											}
										}
										if(bitmap != null)
										{
											listStorage.thumbnailImageView.setImageBitmap(bitmap);
										}
										else
										{
											listStorage.thumbnailImageView.setImageResource(AppR.drawable.no_thumbnail);
										}
									}
									else
									{
										listStorage.thumbnailImageView.setImageResource(AppR.drawable.no_thumbnail);
									}
								}
							}
						}
						catch (Exception e) {
						}
						//ボタン
						listStorage.deleteButton.setVisibility(View.GONE);
						// The button is shown only on the selected file in editable mode. Its
						// listener is set again on each bind, because recycled rows carry the
						// listener of the file they showed before.
						if(listStorage.deleteButton != null)
						{
							if(true == getEditableFlg() && true == isSelectedFile(fileinfo.file))
							{
								listStorage.deleteButton.setVisibility(View.VISIBLE);
								//ボタンのコールバック
								final File _file = fileinfo.file;
								listStorage.deleteButton.setOnClickListener(new View.OnClickListener() {
									public void onClick(View _view) {
										_file.getAbsolutePath();
										//ファイル削除
										deleteFile(_file);
									}
								});
							}
							else
							{
								listStorage.deleteButton.setVisibility(View.GONE);
							}
						}
					}
					else if(isDir)
					{
						// Directory rows hide the size and time views; the file branch shows
						// them again when the row is reused for a file.
						listStorage.fileSizeTextView.setVisibility(View.GONE);
						listStorage.createTimeTextView.setVisibility(View.GONE);
						listStorage.iconImageView.setVisibility(View.GONE);
						listStorage.thumbnailImageView.setVisibility(View.GONE);

						// On tablets the check mark space stays reserved, as INVISIBLE, so
						// directory and file names line up; elsewhere it collapses.
						if(true == Misc.IsTablet(mContext))
						{
							listStorage.iconImageView.setVisibility(View.INVISIBLE);
						}
						else
						{
							listStorage.iconImageView.setVisibility(View.GONE);
						}
						//サムネール
						if(listStorage != null && listStorage.thumbnailImageView != null)
						{
							if(false != mEnableThumbnail)
							{
								listStorage.thumbnailImageView.setVisibility(View.VISIBLE);

								listStorage.thumbnailImageView.setImageResource(AppR.drawable.icon_button_folder_01);
							}
						}
						//ボタン
						listStorage.deleteButton.setVisibility(View.GONE);
					}
				}
				// Returns the reused or newly inflated row, now bound to this position's FileInfo.
				view = convertView;
			}
			return view;
		}
	}

}
