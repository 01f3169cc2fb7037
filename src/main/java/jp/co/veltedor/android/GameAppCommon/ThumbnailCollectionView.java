/*
 * Shows the regular, non-hidden files of one directory as a grid of image thumbnails, where each
 * cell decodes its file as a bitmap. setDirectory stores a valid directory and calls initAdapter,
 * which lists the directory and keeps files whose names end with one of the filter suffixes, or
 * all files when no filter is set. The adapter's getView reuses or creates ThumbnailImageView
 * cells and loads bitmaps through a cache shared by all cells. A click plays the click sound and
 * then passes the cell view to the listener given to setCallback. setFilter and setCallback must
 * be called before setDirectory to affect that listing and the cells it creates.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.veltedor.android.gles2.GLES2IF;

// サムネイル一覧GridView
public class ThumbnailCollectionView extends GridView
{
	@SuppressWarnings("unused")
	private static final String TAG = "ThumbnailCollectionView";
	
	protected Context mContext = null;
	protected File mDirectory = null;
	protected String[] mFilter = null;
	protected AdapterEx mAdapter = null;
	protected OnClickListener mCallbackListener = null;
	/**
	 * Cell size in density-independent units. init replaces this 50 with 42 on phones or 64
	 * otherwise, and onMeasure multiplies it by the display density.
	 */
	protected int mCellWidth = 50; //dpi
	/**
	 * Shared by every cell for the life of this view and keyed by absolute file path; only bitmaps
	 * that decoded are stored in it.
	 */
	protected BitmapCache mThumbnailBitmapCache = new BitmapCache();
	
	public class FileInfo {
		public File file;
		public String name;
		/**
		 * name holds getName(), so it has no directory part.
		 */
		public FileInfo(File f, String n) { file = f; name = n; }
	}
	
	/**
	 * Takes a raw list; an element that is not a String makes toArray throw ArrayStoreException.
	 * Like setFilter, it only affects the next initAdapter.
	 */
	public void setFileSuffix(ArrayList lst){ setFilter( (String[]) lst.toArray( new String[0] ) ); }
	
	public ThumbnailCollectionView(Context context) {
		super(context);
		init(context);
	}
	public ThumbnailCollectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ThumbnailCollectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}
	
	public void setDirectory(File obj) {
		// A null or non-directory argument returns at once, keeping the previous directory and the
		// list already shown.
		if( obj!=null && obj.isDirectory() )
			mDirectory = obj;
		else
			return;
		initAdapter();
	}
	
	public File getDirectory() {
		return mDirectory;
	}
	
	/**
	 * Every constructor runs this, so mAdapter and mCellWidth are set before any layout happens.
	 */
	protected void init(Context context) {
		mContext = context;
		mAdapter = new AdapterEx();
		if( true==Misc.IsPhone(context) )
			mCellWidth = 42;
		else
			mCellWidth = 64;
	}
	
	public void setCallback(OnClickListener l) {
		mCallbackListener = l;
	}
	
	public void setFilter(String[] filter) {
		mFilter = filter;
	}
	
	/**
	 * ArrayAdapter.getItem reads its backing list by index, so a position outside 0..count-1
	 * throws rather than returning null.
	 */
	public FileInfo getFileInfo(int position) {
		return (mAdapter!=null)
					? mAdapter.getItem(position)
					: null;
	}
	
	public void initAdapter() {
		if( mAdapter == null )
			mAdapter = new AdapterEx();
		// Clearing first means a rescan never doubles earlier entries, and an invalid directory
		// leaves an empty list.
		if( mAdapter != null )
			mAdapter.clear();
		
		if(	mDirectory != null &&
			mDirectory.exists() &&
			mDirectory.isDirectory() &&
			mAdapter != null
		) {
			File[] files = mDirectory.listFiles();
			if(files != null)
			{
				for(int i=0; i<files.length; i++) {
					// On Android, isHidden is true for names starting with a dot, so such files
					// never appear.
					if( files[i].isHidden() || files[i].isDirectory() )
						continue;
					if( files[i].isFile() ) {
						String fname = files[i].getName();
						if( mFilter != null ) {
							// Suffixes are tried in order and matching is case-sensitive: with
							// filter {".png"}, "a.png" is kept and "a.PNG" is not. The break adds
							// a file once even if several suffixes match it. An empty array keeps
							// no files, because the loop never runs.
							for(int fc=0; fc<mFilter.length; fc++) {
								// A suffix match: the name ends with the filter text.
								if( fname.endsWith( mFilter[fc] ) ) {
									mAdapter.add(new FileInfo(files[i], fname));
									break;
								}
							}
						}
						else {
							mAdapter.add(new FileInfo(files[i], fname));
						}
					}
				}
			}
			setAdapter(mAdapter);
			
			postInvalidate();
		}
		// This also runs when the directory was invalid, so the grid redraws with the cleared
		// list.
		mAdapter.notifyDataSetChanged();
	}
	
	public class ThumbnailImageView extends AppCompatImageView {
		public ThumbnailImageView(Context context) {
			super(context);
		}
		public File _file = null;
		
		public void setFile(File f) {
			_file = f;
		}
		
		public File getFile() {
			return _file;
		}
		
		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			float dpi = GLES2IF.GetDensity();
			// The product is cast, so 1.5 * 64 gives 96 px. A density of zero or less counts as 1.
			int	 width = (int) ((0.0f < dpi ? dpi : 1.0f) * mCellWidth),
				height = (int) ((0.0f < dpi ? dpi : 1.0f) * mCellWidth);
			// AT_MOST lets the image be measured smaller than the scaled cell but never larger.
			// For example, a density of 2.0 with a width of 42 caps the cell at 84 px.
			super.onMeasure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST) );
		}
		
		@Override
		public void draw(Canvas canvas)
		{
			// カンバスの背景の塗りつぶし
			canvas.drawColor(0xFFFFFFFF);
			// The fill comes before super.draw so the image is painted over the white, and its
			// transparent areas show white.
			super.draw(canvas);
		}
	}
	
	private class AdapterEx extends ArrayAdapter<FileInfo>
	{
		//コンストラクタ
		public AdapterEx() {
			// Resource id 0 is never inflated, because getView is overridden below and builds its
			// own views.
			super(mContext, 0 /* ID無し */ );
		}
		
		//getViewオーバーライドメソッド
		@Override
		final public
		View getView(int position, View convertView, ViewGroup parent)
		{
			ThumbnailImageView view = null;
			// A recycled view is reused only if it is a ThumbnailImageView; any other type is
			// replaced by a new cell.
			if( null != convertView && convertView instanceof ThumbnailImageView ) {
				view = (ThumbnailImageView)convertView;
			}
			
			if( position>=0 )
			{
				if( view == null )
				{
					view = new ThumbnailImageView(mContext);
					
					GLES2IF.GetDensity();
					view.setFocusable(false);
					
					// The click handler is set only when a cell is first created. A cell made
					// while no callback is set keeps no handler, even after it is recycled.
					if( mCallbackListener != null ) {
						view.setOnClickListener( mOnClickListener );
					}
				}
				
				if( view != null )
				{
					FileInfo item = getItem(position);
					if( null != item && item.file.isFile()  ) {
						view.setFile(item.file);
						
						String thumbnailpath = item.file.getAbsolutePath();
						if( null != thumbnailpath && 0 < thumbnailpath.length() ) {
							// Cache hits skip file I/O. On a miss, the file is decoded from a
							// stream that try-with-resources closes, and the result is cached only
							// if it is not null.
							Bitmap bitmap = mThumbnailBitmapCache.findBitmapCache(thumbnailpath);
							if( null == bitmap ) {
								try (FileInputStream is = new FileInputStream(thumbnailpath)) {
									bitmap = BitmapFactory.decodeStream(is);
									if( null != bitmap ) {
										mThumbnailBitmapCache.setBitmapCache(thumbnailpath, bitmap);
									}
								} catch (IOException e) {
									// An I/O failure leaves bitmap null, so the cell is hidden
									// below.
									e.printStackTrace();
								}
							}
							if( null != bitmap ) {
								view.setVisibility(View.VISIBLE);
								view.setImageBitmap(bitmap);
							}
							else {
								// GONE rather than INVISIBLE, so a file that does not decode takes
								// no space in the grid.
								view.setVisibility(View.GONE);
							}
						}
					}
				}
			}
			return view;
		}
	}
	
	/**
	 * One listener instance is shared by all cells; it only plays the sound and then forwards the
	 * view.
	 */
	protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		    view.playSoundEffect(SoundEffectConstants.CLICK);// クリック時のアクション
		    // The callback gets the clicked view and can call getFile() on it.
		    if( null != mCallbackListener ) {
		    	mCallbackListener.onClick(view);
		    }
		}
	};
}
