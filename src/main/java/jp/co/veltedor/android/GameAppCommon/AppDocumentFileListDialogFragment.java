/*
 * Shows a full-screen dialog with two file lists, switched by two tab buttons: a read-only first
 * list (the sample directory by default) and an editable second list (the document directory by
 * default). onCreateView inflates the layout, points each list at its top directory through
 * setupAppFileOpenListViewDir, and wires the new, OK, cancel and tab buttons to send event numbers
 * back to the host. onResume picks the tab from the path returned by GLES2IF.AppFilePath(), and
 * onPause saves the tab index to the default shared preferences. The tab index, the chosen file
 * path and the instance reference are static, so every instance shares them. updateControl enables
 * OK only when the chosen path equals the visible list's selection.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import java.io.File;

import jp.co.veltedor.android.common.AppR;
import jp.co.veltedor.android.gles2.GLES2IF;
import jp.co.veltedor.android.gles2App.GLES2IFApp;

/**
 * Listens both to item clicks from its lists and to dialog events, but onDialogFragmentEvent takes
 * no action for any event.
 */
public class AppDocumentFileListDialogFragment extends AppDialogFragment implements AdapterView.OnItemClickListener, AppDialogFragment.NoticeDialogListener {
//******************************************************************************
	/** タグ名 */
	public final static String DIALOGFRAGMENT_TAG = "AppDocumentFileListDialogFragment";
	
	/** ログタグ */
	private final static String TAG = "AppDocumentFileListDialogFragment";
	
	/** 外部ストレージ:ディレクトリパス */
	private static final String PREF_SDCARD_DIR_PATH = "PREF_SDCARD_DIR_PATH";

	/**最後に選択したレイアウトのオプションの設定名 */
	private static final String PREF_LAYOUT_TAB_INDEX = "PREF_LAYOUT_TAB_INDEX";
		
//***** インナークラス
//******************************************************************************
	/**
	 * イベント通知番号列挙型
	 */
	public enum EventNum {
		/**
		 * The number sent to the host is CUSTUM_EVENT's ordinal plus the ordinal here, so
		 * reordering these constants changes what hosts receive; for example, EVENT_OPEN sends
		 * CUSTUM_EVENT.ordinal() + 1.
		 */
		EVENT_NEW,		// 新規
		EVENT_OPEN,		// 開く
		EVENT_DELETE,	// 削除
		EVENT_SWITCH_LIST,	// リスト切替
	};
	
//***** 変数
//******************************************************************************
	/** フィルタ */
	private final static String[] FILE_FILTER = GLES2IFApp.FILE_FILTER;
	
	/** 選択したレイアウトのインデックスを覚える */
	protected static int mTabIndex;
	
	/** 選択した項目のパスを覚える */
	protected static String mSelectedFilePath;
	
	/** シングルトンIF */
	protected static AppDocumentFileListDialogFragment sInstance;
	
	/** デフォルトのボタンテキストの色 */
	protected int mDefaultTextColor = -1;

	/**
	 * Filter handed to both lists by setupAppFileOpenListViewDir.
	 */
	protected String[] mFileFilterList = null;
	/**
	 * When false, onCreateView hides the new button with GONE, so it also takes no space in the
	 * layout.
	 */
	protected boolean mVisibleNewButton = true;
	
//***** コンストラクタ
//******************************************************************************
	/**
	 * デフォルトコンストラクタ
	 */
	public AppDocumentFileListDialogFragment() {
		// Only an instance created while the reference is empty becomes the one returned by
		// getInstance; onDestroyView clears the reference again.
		if (sInstance == null) {
			sInstance = this;
		}
	}
	
	/**
	 * コンストラクタ
	 */
	public AppDocumentFileListDialogFragment(String title, boolean visibleNewButton, NoticeDialogListener listener) {
		// The base class gets 0 for its second argument.
		super(title, 0, listener);
		
		// タイトル
		mTitle = title;
		
		// The dialog is shown full screen.
		mFullScreenDialog = true;
		mVisibleNewButton = visibleNewButton;
		
		if (sInstance == null) {
			sInstance = this;
		}
	}
	
	/**
	 * ダイアログを取得
	 */
	public static AppDocumentFileListDialogFragment getInstance() {
		return sInstance;
	}

	/**
	 * インスタンスを作成
	 */
	public static AppDocumentFileListDialogFragment newInstance(String title, NoticeDialogListener listener) {
		// This variant always shows the new button.
		return new AppDocumentFileListDialogFragment(title, true, listener);
	}

	public static AppDocumentFileListDialogFragment newInstance(String title, boolean visibleNewButton, NoticeDialogListener listener) {
		return new AppDocumentFileListDialogFragment(title, visibleNewButton, listener);
	}
	
	/**
	 * 現在のタブのリストが表示しているディレクトリを取得
	 */
	public File getDirectory() {
		// Stays null when there is no dialog or the tab index is neither 0 nor 1. Otherwise the
		// visible tab's list reports its current directory, which may be a subdirectory after item
		// clicks moved it.
		File retVal = null;
		
		final Dialog dialog = getDialog();
		if (dialog != null) {
			AppFileOpenListView appFileOpenListView = null;
			if (mTabIndex == 0) {
				appFileOpenListView	= (AppFileOpenListView) dialog.findViewById(AppR.id.list1);
			} else if (mTabIndex == 1) {
				appFileOpenListView	= (AppFileOpenListView) dialog.findViewById(AppR.id.list2);
			}
			if (appFileOpenListView != null) {
				retVal = appFileOpenListView.getDirectory();
			}
		}
		
		return retVal;
	}

	/**
	 * The two list directories come through these overridable methods, so a subclass can repoint
	 * either list; by default list1 gets the sample path and list2 the document path.
	 */
	protected String getGameAppSamplePath(Context context) {
		return GameAppFileDirPath.getAppSampleDirPath(context);
	}
	protected String getGameAppDocumentPath(Context context) {
		return GameAppFileDirPath.getAppDocumentDirPath(context);
	}
	protected String getListDirPath1(Context context) {
		return getGameAppSamplePath(context);
	}
	protected String getListDirPath2(Context context) {
		return getGameAppDocumentPath(context);
	}
	protected void setupAppFileOpenListViewDir(final AppFileOpenListView appFileOpenListView, String strDirPath) {
		appFileOpenListView.setFilter(mFileFilterList);
		// Top and current directory are set to the same path, so each list opens at its top.
		appFileOpenListView.setTopDirectory(new File(strDirPath));
		appFileOpenListView.setDirectory(new File(strDirPath));
		appFileOpenListView.setOnItemClickListener(this);
		updateControl();
	}
	/**
	 * ダイアログのビューを生成
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// レイアウトを指定
		View v = inflater.inflate(AppR.layout.file_dialog_fragment_layout, container, false);
		
		final Activity activity = getActivity();

		// Path of the file currently loaded on the GLES2 side, used to put the selection cursor on
		// it when it lies under a list's directory.
		final String strAppFilePath = GLES2IF.AppFilePath();

		// リスト表示を指定
		final AppFileOpenListView appFileOpenListView1 = (AppFileOpenListView) v.findViewById(AppR.id.list1);
		if (appFileOpenListView1 != null) {
			// ファイルの編集を許可しない
			appFileOpenListView1.setEditableFlg(false);
			// リストのソートを許可しない
			appFileOpenListView1.setEnableSortListFlg(false);
			final String strListDirPath1 = getListDirPath1(activity);
			setupAppFileOpenListViewDir(appFileOpenListView1, strListDirPath1);
			// indexOf is a substring test, not a prefix test: a path such as "/a/docs/x" matches
			// the directory "/a/docs" wherever that text appears in it.
			if (strAppFilePath != null && -1 != strAppFilePath.indexOf(strListDirPath1)) {
				// 選択のカーソルを経路に合わせる
				appFileOpenListView1.setSelectedFilePath(strAppFilePath);
			}
		}

		// リスト表示を指定
		final AppFileOpenListView appFileOpenListView2 = (AppFileOpenListView) v.findViewById(AppR.id.list2);
		if (appFileOpenListView2 != null) {
			// ファイルの編集を許可する
			appFileOpenListView2.setEditableFlg(true);
			final String strListDirPath2 = getListDirPath2(activity);
			setupAppFileOpenListViewDir(appFileOpenListView2, strListDirPath2);
			if (strAppFilePath != null && -1 != strAppFilePath.indexOf(strListDirPath2)) {
				// 選択のカーソルを経路に合わせる
				appFileOpenListView2.setSelectedFilePath(strAppFilePath);
			}
		}
		
		// クリックリスナの設定
		Button button_new = (Button) v.findViewById(AppR.id.button_new);
		if (button_new != null) {
			button_new.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ホスト側に通知
					int nEventNo = EventParam.CUSTUM_EVENT.ordinal() + EventNum.EVENT_NEW.ordinal();
					// イベントを送り返す
					sendDialogFragmentEvent(AppDocumentFileListDialogFragment.this, nEventNo, null);
					AppDocumentFileListDialogFragment.this.dismiss();
				}
			});
			if (! mVisibleNewButton) {
				button_new.setVisibility(View.GONE);
			}
		}
		// Sends the static chosen path as the attachment, then closes the dialog.
		Button button_ok = (Button) v.findViewById(AppR.id.button_ok);
		if (button_ok != null) {
			button_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ホスト側に通知
					int nEventNo = EventParam.CUSTUM_EVENT.ordinal() + EventNum.EVENT_OPEN.ordinal();
					// イベントを送り返す
					sendDialogFragmentEvent(AppDocumentFileListDialogFragment.this, nEventNo, mSelectedFilePath);
					AppDocumentFileListDialogFragment.this.dismiss();
				}
			});
		}
		// Cancel sends the plain CLICK_CANCEL ordinal rather than an offset custom event.
		Button button_cancel = (Button) v.findViewById(AppR.id.button_cancel);
		if (button_cancel != null) {
			button_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ホスト側に通知
					int nEventNo = EventParam.CLICK_CANCEL.ordinal();
					// イベントを送り返す
					sendDialogFragmentEvent(AppDocumentFileListDialogFragment.this, nEventNo, null);
					AppDocumentFileListDialogFragment.this.dismiss();
				}
			});
		}
		{
			// リスナー
			View.OnClickListener tabOnClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is "0" or "1", set on the buttons below; parseInt turns it into the
					// tab index.
					String tag = (String) v.getTag();
					int tabIndex = Integer.parseInt(tag);
					// タブの切り替え
					setCurrentTab(tabIndex);
					// ホスト側に通知
					int nEventNo = EventParam.CUSTUM_EVENT.ordinal() + EventNum.EVENT_SWITCH_LIST.ordinal();
					// A tab switch does not dismiss the dialog, and the tag string itself goes to
					// the host as the attachment.
					sendDialogFragmentEvent(AppDocumentFileListDialogFragment.this, nEventNo, tag);
				}
			};
			// タブボタン
			Button btn_sample = (Button) v.findViewById(AppR.id.button_sample);
			Button btn_documents = (Button) v.findViewById(AppR.id.button_documents);
			// Keeps the unhighlighted text color so setCurrentTab can restore the button that
			// loses the highlight.
			mDefaultTextColor = btn_documents.getTextColors().getDefaultColor();
			if (btn_sample != null) {
				btn_sample.setTag("0");
				// リスナの設定
				btn_sample.setOnClickListener(tabOnClickListener);
			}
			if (btn_documents != null) {
				btn_documents.setTag("1");
				// リスナの設定
				btn_documents.setOnClickListener(tabOnClickListener);
			}
		}
		
		return v;
	}
	
	/**
	 * 現在のTABを取得する
	 */
	protected int getCurrentTab() {
		return mTabIndex;
	}
	
	/**
	 * タブを切り替える
	 */
	protected void setCurrentTab(int tabIndex) {
		// ----------------------------------------
	    final AppFileOpenListView appFileOpenListView1 = (AppFileOpenListView) getDialog().findViewById(AppR.id.list1);
	    final AppFileOpenListView appFileOpenListView2 = (AppFileOpenListView) getDialog().findViewById(AppR.id.list2);
	    
	    // タブボタン
		Button btn_sample = (Button) getDialog().findViewById(AppR.id.button_sample);
		Button btn_documents = (Button) getDialog().findViewById(AppR.id.button_documents);
		
		final String strDocumentPath = GameAppFileDirPath.getAppDocumentDirPath(getActivity());	// Documentsの経路
		File documentsFiles = new File(strDocumentPath);		
		String[] documentsFilesList = documentsFiles.list();

		// The chosen list is made visible and the other INVISIBLE, and the chosen button is drawn
		// in 0xff07AFFF. The hidden list's selection is cleared and its adapter rebuilt. An index
		// other than 0 or 1 changes no view but is still stored below.
		if (tabIndex == 0) {
	    	appFileOpenListView1.setVisibility(View.VISIBLE);
	    	appFileOpenListView2.setVisibility(View.INVISIBLE);
	    	if (btn_sample != null) { btn_sample.setTextColor(0xff07AFFF); }
	    	if (btn_documents != null) { btn_documents.setTextColor(mDefaultTextColor); }
	    	// 選択のクリア
	    	appFileOpenListView2.setSelectedFilePath(null);
	    	// 表示を書き直す
			appFileOpenListView2.initAdapter();
		} else
		if (tabIndex == 1) {
	    	appFileOpenListView1.setVisibility(View.INVISIBLE);
	    	appFileOpenListView2.setVisibility(View.VISIBLE);
	    	if (btn_sample != null) { btn_sample.setTextColor(mDefaultTextColor); }
	    	if (btn_documents != null) { btn_documents.setTextColor(0xff07AFFF); }
	    	// 選択のクリア
	    	appFileOpenListView1.setSelectedFilePath(null);
	    	// 表示を書き直す
			appFileOpenListView1.initAdapter();
		}
		
		// Stored statically, so getDirectory and updateControl read it, and it outlives this
		// instance.
		AppDocumentFileListDialogFragment.mTabIndex = tabIndex;
		
		// ディレクトリの確定、ボタンの有効無効
		updateControl();
	}
	
	/**
	 * 再開時に表示するタブを選ぶ
	 */
	@Override
	public void onResume() {
		super.onResume();

		final String strAppFilePath = GLES2IF.AppFilePath();
		final String strListDirPath2 = getListDirPath2(getActivity());
		// 経路にDocumentのディレクトリが含まれているか？
		int tabIndex = (strAppFilePath != null && -1 != strAppFilePath.indexOf(strListDirPath2)) ? 1 : 0;
		setCurrentTab(tabIndex);
	}
    
	/**
	 * 選択中のタブを保存する
	 */
	@Override
	public void onPause() {
		// commit writes the preference synchronously before the base onPause runs.
		final SharedPreferences.Editor editor =
									PreferenceManager.getDefaultSharedPreferences(
																		getActivity().getApplicationContext()).edit();
		if (editor != null) {
			int tabIndex = getCurrentTab();
			
			// 選択したレイアウトのインデックスを記録する
			editor.putInt(PREF_LAYOUT_TAB_INDEX, tabIndex);
			editor.commit();
		}
		
		super.onPause();
	}

	/**
	 * シングルトンIFへの参照を捨てる
	 */
	@Override
	public void onDestroyView() {
		// Clears the reference only when it points at this instance, so a reference held by
		// another instance is kept.
		if (sInstance == this) {
			sInstance = null;
		}
	
		super.onDestroyView();
	}
	
	/**
	 * リストのクリック通知
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 出力ダイアログの表示に、リストをセットした場合のみ反応します。
		if (AppFileOpenListView.class.isInstance(parent)) {
			final AppFileOpenListView afolv = (AppFileOpenListView) parent;
			final AppFileOpenListView.FileInfo fileInfo = afolv.getFileInfo(position);
			if (fileInfo != null && fileInfo.file != null) {
				// ディレクトリかファイルか
				if (fileInfo.file.isDirectory()) {
					// ディレクトリへ移動する場合
					afolv.setDirectory(fileInfo.file);
				}
				else
				if (fileInfo.file.isFile()) {
					// The same absolute path goes into the static field and into the list's
					// selection, which is exactly the equality updateControl checks to enable OK.
					afolv.setSelectedFilePath(mSelectedFilePath = fileInfo.file.getAbsolutePath());
				}
			}
			// ディレクトリの確定、ボタンの有効無効
			updateControl();
		}
	}

	/**
	 * ディレクトリの確定、ボタンの有効無効
	 */
	protected void updateControl() {
	    final AppFileOpenListView appFileOpenListView1 = (AppFileOpenListView) getDialog().findViewById(AppR.id.list1);
	    final AppFileOpenListView appFileOpenListView2 = (AppFileOpenListView) getDialog().findViewById(AppR.id.list2);
	    // Any tab value other than 0 or 1 yields null here, which keeps OK disabled.
	    final AppFileOpenListView appFileOpenListView = (mTabIndex == 0) ? appFileOpenListView1 :
	    												(mTabIndex == 1) ? appFileOpenListView2 :
	    												null;
		// 「OK」のボタンの状態の調整
		Button ok = (Button)getDialog().findViewById(AppR.id.button_ok);
		if (ok != null) {
			boolean canOpen;
			// Example: a file picked in list1 sets both paths; switching to tab 1 cleared list1's
			// selection and compares against list2's, so equals fails and OK turns off even though
			// the static path still holds the file.
			canOpen = (appFileOpenListView != null &&
								mSelectedFilePath != null &&
								mSelectedFilePath.equals(appFileOpenListView.getSelectedFilePath()));
			ok.setEnabled(canOpen);
		}
	}

	/**
	 * 親のfragmentからの呼び出し
	 */
	@Override
	public void onDialogFragmentEvent(DialogFragment dialog, int which, Object attachment) {
		// Every branch is empty, so events coming back from child dialogs cause no change.
		if (    which == EventParam.CLICK_OK.ordinal()
			 || which == EventParam.CLICK_NO.ordinal()) {
			// ポジティブ or ニュートラル
			
		} else
		if (which == EventParam.CLICK_CANCEL.ordinal()) {
			// ネガティブ
			
		}
	}
}
