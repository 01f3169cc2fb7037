/*
 * Presents a full-screen file-open dialog on top of the shared document file-list dialog, showing
 * only the first list and hiding the editing toolbar and the sample and documents buttons. The
 * constructor keeps the start folder only if it is an existing directory, and getListDirPath1
 * otherwise falls back to the external storage root. onCreateView sets up the list from the flag
 * fields and reopens the folder in sLastOpenDirPath when it lies under the top folder.
 * updateControl keeps that static path current as the user moves between folders. OK sends an open
 * event with mSelectedFilePath to the listener before dismissing, and static helpers resolve and
 * create external storage folders.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;

import jp.co.veltedor.android.common.AppR;

public class AppOpenFileDialogFragment extends AppDocumentFileListDialogFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "AppOpenFileDialogFragment";

    /**
     * Static, so it is shared by every instance and the next dialog in the same process can resume
     * where the last one was; it is written by updateControl and read by onCreateView.
     */
    protected static String sLastOpenDirPath = null;

    protected boolean mEnableOpenDirFlg = true;    //ディレクトリを開ける
    protected boolean mEnableOpenFileFlg = true;   //ファイルを開ける
    protected boolean mEnableEditableFlg = false;   //ディレクトリ作成・名前の変更・削除ができる
    protected boolean mEnableThumbnailFlg = true;  //サムネイルを表示する
    protected boolean mEnableDirPathFlg = true;  //ディレクトリパスを表示する
    /**
     * Stays null unless the constructor sees an existing directory; null makes getListDirPath1 use
     * the external storage root.
     */
    protected String  mOpenDirPath = null;  //開くディレクトリ

    // 呼び出し方法
    public static AppOpenFileDialogFragment newInstance(String title, String openDirPath,
                                                        String[] fileFilterList,  //ファイルタイプフィルタ
                                                        boolean enableOpenDirFlg,
                                                        NoticeDialogListener listener) {
        AppOpenFileDialogFragment dialog = new AppOpenFileDialogFragment(title,
                openDirPath,
                fileFilterList,
                enableOpenDirFlg,
                listener);
        return dialog;
    }

    /**
     * A fragment built this way keeps the field defaults, so the start folder and open-directory
     * flag given to the other constructor are not carried over by this class; only the static
     * sLastOpenDirPath survives.
     */
    public AppOpenFileDialogFragment() {
        // Empty constructor is required for DialogFragment (for recreate when orientation change).
    }

    public AppOpenFileDialogFragment(
            String title, //タイトル
            String openDirPath,  //開くディレクトリ
            String[] fileFilterList,  //ファイルタイプフィルタ
            boolean enableOpenDirFlg, //ディレクトリ選択を許可する
            NoticeDialogListener listener) {
        super(title,
                false,
                listener);

        mTitle = title;
        mFullScreenDialog = true;
        mEnableOpenDirFlg = enableOpenDirFlg;  //ディレクトリを開けるようにする

        // A missing path or a plain file leaves mOpenDirPath null, and any exception is only
        // logged, so the dialog still opens at the storage root.
        if (openDirPath != null) {
            try {
                File dir = new File(openDirPath);
                if (dir.isDirectory()) {
                    mOpenDirPath = openDirPath;  //有意ならセットする
                }
            } catch (Exception e) {
                Log.d(TAG, "==Error AppOpenFileDialogFragment : " + e.toString());
            }
        }

        mFileFilterList = fileFilterList;
    }

    public static String getExternalStorageDirPath(Context context) {
        File storage = Environment.getExternalStorageDirectory();
        return storage.getAbsolutePath();
    }

    public static String getExternalStoragePublicDirPath(Context context, String publicDirName) {
        File storagePublicDir = Environment.getExternalStoragePublicDirectory(publicDirName);
        // The result of mkdirs is ignored, so the path is returned even when the folder could not
        // be created.
        storagePublicDir.mkdirs();  //作成
        return storagePublicDir.getAbsolutePath();
    }

    public static String getExternalPublicPictureDirPath(Context context) {
        return getExternalStoragePublicDirPath(context, Environment.DIRECTORY_PICTURES);
    }

    public static String getExternalPublicDocumentDirPath(Context context) {
        return getExternalStoragePublicDirPath(context, Environment.DIRECTORY_DOCUMENTS);
    }

    public static String getExternalPublicDownloadDirPath(Context context) {
        return getExternalStoragePublicDirPath(context, Environment.DIRECTORY_DOWNLOADS);
    }

    //アプリの外部ファイルディレクトリ
    public static String getExternalAppDirPath(Context context) {
        File extAppFolder = context.getExternalFilesDir(null);
        // getExternalFilesDir(null) is null when external storage is unavailable; so is the path.
        if (extAppFolder == null) {
            return null;
        }
        extAppFolder.mkdirs();  //作成
        return extAppFolder.getAbsolutePath();
    }

    @Override
    protected void setCurrentTab(int tab) {
        // Ignores the requested tab and always selects tab 0, because list2 is hidden in
        // onCreateView and only list1 is usable.
        super.setCurrentTab(0);  //ファイルオープンの時は１番目を優先させる
    }

    @Override
    protected String getListDirPath1(Context context) {
        final String appDirPath = getExternalAppDirPath(context);  //アプリディレクトリパス

        // For example, with no valid start folder the result is the absolute path of the external
        // storage root.
        String dirpath = mOpenDirPath;  //開くディレクトリ
        if (dirpath == null) {
            dirpath = getExternalStorageDirPath(context);  //ROOT
        }

        return dirpath;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppR.layout.file_dialog_fragment_layout, container, false);

        LinearLayout toolbarLayout = (LinearLayout) rootView.findViewById(AppR.id.file_dialog_toolbar_layout);
        if (toolbarLayout != null) {
            // The toolbar is removed from layout, so no create, rename or delete controls are
            // reachable from this dialog.
            toolbarLayout.setVisibility(View.GONE);  //ファイルオープンは操作できないようにする
        }

        final Context context = getActivity();
        AppFileOpenListView list = null;
        list = (AppFileOpenListView) rootView.findViewById(AppR.id.list1); // クリックイベント
        if (list != null) {
            final String dirpath = getListDirPath1(context);
            list.setEditableFlg(mEnableEditableFlg);
            list.setDirHeader(mEnableDirPathFlg);
            list.setEnableOpenDirectoryFlg(mEnableOpenDirFlg);
            list.setFilter(mFileFilterList);
            list.setEnableThumbnailFlg(mEnableThumbnailFlg);
            // Both the top and the current folder start at dirpath, so the list opens there unless
            // a remembered folder passes the checks below.
            list.setTopDirectory((new File(dirpath)));
            list.setDirectory((new File(dirpath)));
            // The remembered folder must still exist as a directory; otherwise the list stays at
            // dirpath.
            if (sLastOpenDirPath != null && (new File(sLastOpenDirPath)).isDirectory()) {
                // Prefix test on whole folder names: with dirpath "/sdcard", "/sdcard" and
                // "/sdcard/a" pass, and "/sdcard2" does not.
                boolean underTopDirFlg = ((sLastOpenDirPath + File.separator).indexOf(dirpath.endsWith(File.separator) ? dirpath : dirpath + File.separator) == 0);  //現在のトップディレクトリの親にはいってはダメ
                if (underTopDirFlg) {
                    list.setDirectory((new File(sLastOpenDirPath)));
                }
            }
            // This runs after the folder, flags and filter have been set on the list, and
            // initAdapter follows them.
            list.setOnItemClickListener(this);
            list.initAdapter();
            list.setVisibility(View.VISIBLE);
        }

        list = (AppFileOpenListView) rootView.findViewById(AppR.id.list2); // クリックイベント
        if (list != null) {
            list.setVisibility(View.GONE);
        }

        Button okButton = (Button) rootView.findViewById(AppR.id.button_ok);
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //ファイル選択
                    String path = mSelectedFilePath;
                    // The listener sees the sum of the two ordinals and must compute the same sum
                    // to recognise an open request.
                    int eventNum = EventParam.CUSTUM_EVENT.ordinal() + EventNum.EVENT_OPEN.ordinal();
                    sendDialogFragmentEvent(AppOpenFileDialogFragment.this, eventNum, path);  //dismiss の前にする

                    dismiss();
                }
            });
            // The OK button is enabled only when the start folder lists at least one entry.
            // File.list counts subfolders too, ignores the file filter, and returns null for a
            // non-directory or an I/O error, which leaves the button disabled. For example, an
            // empty start folder gives length 0 and a disabled button, even if a remembered
            // subfolder is the one shown.
            final String dirpath = getListDirPath1(context);
            String[] fileNames = (new File(dirpath)).list();
            boolean enableddFlg = ((fileNames != null && fileNames.length > 0) ? true : false);  //空なら押せないようにしておく
            okButton.setEnabled(enableddFlg);
        }
        Button cancelButton = (Button) rootView.findViewById(AppR.id.button_cancel);
        if (cancelButton != null) {
            cancelButton.setText(AppR.string.label_close);  //キャンセル→閉じるに変更
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing sends CLICK_CANCEL with no path, so the listener can tell a close
                    // from an open.
                    sendDialogFragmentEvent(AppOpenFileDialogFragment.this, EventParam.CLICK_CANCEL.ordinal(), null);  //dismiss の前にする

                    dismiss();
                }
            });
        }

        Button button = (Button) rootView.findViewById(AppR.id.button_sample);
        Button buttonDocuments = (Button) rootView.findViewById(AppR.id.button_documents);
        // The colour is read before the null check below, so the layout must contain
        // button_documents.
        mDefaultTextColor = buttonDocuments.getTextColors().getDefaultColor();
        if (button != null) {
            button.setVisibility(View.GONE);
        }
        if (buttonDocuments != null) {
            buttonDocuments.setVisibility(View.GONE);
        }

        return rootView;

    }

    @Override
    protected void updateControl() {
        super.updateControl();

        AppFileOpenListView list = null;
        // Only tab indexes 0 and 1 map to a list; any other value leaves list null and the
        // remembered folder unchanged.
        if (mTabIndex == 0) {
            list = (AppFileOpenListView)getDialog().findViewById(AppR.id.list1);
        } else if (mTabIndex == 1) {
            list = (AppFileOpenListView)getDialog().findViewById(AppR.id.list2);
        }

        if (list != null) {
            String samplePath = getGameAppSamplePath(getActivity()); //サンプルは記憶しない

            list.getTopDirectory();

            // If the current folder equals the sample path, the earlier remembered folder is kept.
            // A null directory clears it, so the next dialog opens at its start folder.
            File dir = list.getDirectory();
            if (dir != null) {
                String path = dir.getAbsolutePath();
                if (!path.equals(samplePath)) {
                    Log.d(TAG, "==AppOpenFileDialogFragment.updateControl openDirPath=" + path);
                    sLastOpenDirPath = path;
                }
            } else {
                sLastOpenDirPath = null;
            }

        }
    }

    /*
	 インターフェース：　ダイアログイベント
	 */
    @Override
    public void onDialogFragmentEvent(DialogFragment dialogFragment, int event, Object selectedObj) {
        // Each of the three events is only logged; nothing else reacts to them here.
        if (event == EventParam.CLICK_OK.ordinal()) {
            Log.d(TAG, "==onDialogFragmentEvent CLICK_OK");
        } else if (event == EventParam.CLICK_NO.ordinal()) {
            Log.d(TAG, "==onDialogFragmentEvent CLICK_NO");
        } else if (event == EventParam.CLICK_CANCEL.ordinal()) {
            Log.d(TAG, "==onDialogFragmentEvent CLICK_CANCEL");
        }
    }
}
