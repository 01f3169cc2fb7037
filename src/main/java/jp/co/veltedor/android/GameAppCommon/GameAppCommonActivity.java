/*
 * Base activity for a game whose engine sits behind GLES2IF, which is used both as one instance
 * and through many static calls; the screens and ads come from subclasses that override the empty
 * or log-only hooks here. Engine events arrive through gameAppIFCallback and are reposted to
 * mHandler, and surface creation and change reach surfaceCreatedCallback and
 * surfaceChangedCallback through Runnables registered in onCreate. On pause and on orientation
 * changes the engine state is written to a temp file and captured in a GameAppState.
 * onSaveInstanceState can parcel that snapshot, and onResume or surfaceChangedCallback applies it
 * and clears it. A repeating Timer runs from onResume to onPause and drives updateFIRAppAdMob,
 * which starts ads once the engine is ready, consent allows it and a delay has passed; the class
 * also holds the dialog, save-prompt and permission flows and the button handlers that forward to
 * the engine.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.veltedor.android.common.AppPreferences;
import jp.co.veltedor.android.gles2.GLES2IF;

/**
 * Implements NoticeDialogListener so that it can be passed as the listener of the web-view dialog;
 * its onDialogFragmentEvent resumes drawing when that dialog is cancelled or dismissed.
 */
public class GameAppCommonActivity extends Activity
        implements AppDialogFragment.NoticeDialogListener, GLES2IF.GameAppIFCallback {

    final static private String TAG = "GameAppCommonActivity";

    /**
     * The ad, consent and Firebase helpers are created in initGameAppCommonClass during onCreate
     * and stay null until then; code that uses them checks for null first.
     */
    protected GameAppAdmob mGameAppAdmob = null;
    protected GameAppGDPR mGameAppGDPR = null;
    protected GameAppFirebase mGameAppFirebase = null;
    /**
     * Never assigned in this class; setDrawStop and updateViewSize do nothing while it is null, so
     * drawing control and resizing rely on a subclass setting it.
     */
    protected GameAppView mGLView = null;
    /**
     * Created once in onCreate with the starting document path and reused if already set; most
     * engine calls in this class go through static GLES2IF methods instead.
     */
    protected GLES2IF mGLES2IF = null;

    /**
     * Screen codes kept in _gameInfoViewState and in the saved GameAppState.
     */
    final static public int GameInfoView_Unknown = -1;
    final static public int GameInfoView_GameMenu = 0;
    final static public int GameInfoView_GamePlaying = 1;
    final static public int GameInfoView_GameEditing = 2;
    /**
     * Codes passed as the first argument of GLES2IF.SetUserControl; the train buttons here send
     * trainStop, trainForward and trainBackward.
     */
    final static public int eAppUserControlType_unknown = 0;
    final static public int eAppUserControlType_accele = 1;
    final static public int eAppUserControlType_brake = 2;
    final static public int eAppUserControlType_getTrainSpeed = 3;
    final static public int eAppUserControlType_getTrainMaxSpeed = 4;
    final static public int eAppUserControlType_trainForward = 5;
    final static public int eAppUserControlType_trainBackward = 6;
    final static public int eAppUserControlType_trainStop = 7;
    final static public int eAppUserControlType_setTrainMaxSpeed = 8;
    final static public int eAppUserControlType_getControlTrainCount = 9;
    final static public int eAppUserControlType_changeControlTrain = 10;
    final static public int eEditModeType_no = 0;
    final static public int eEditModeType_all = 1;
    final static public int eEditModeType_track = 2;
    final static public int eEditModeType_structure = 3;
    final static public int eEditModeType_train = 4;
    final static public int eEditModeType_terrain = 5;

    /**
     * Created with the activity, so it is bound to the main thread's looper; engine callbacks,
     * timer ticks, permission callbacks and ad-layout callbacks are all posted through it to run
     * there.
     */
    protected Handler mHandler = new Handler();

    protected AdView  mAdView = null;
    /**
     * Seconds that updateFIRAppAdMob waits after its first tick with consent before it calls
     * initAdview.
     */
    protected static final double sInitAdMobDelayTimeSec = 5;  // 5s

    /**
     * Only cancelled and cleared in onPause.
     */
    protected Timer mTimer = null;

    /**
     * Current screen, one of the GameInfoView values; written by updateGameInfoView and copied
     * into GameAppState by SaveGameAppState.
     */
    protected int _gameInfoViewState = GameInfoView_GameMenu;
    protected boolean _enabledTouches = false;

    /**
     * Pending snapshot: set by SaveGameAppState or onRestoreInstanceState, and cleared by
     * RestoreGameAppState after it is applied.
     */
    protected GameAppState  mGameAppState = null;

    protected Timer mUpdateTimer;
    /**
     * Update timer period in milliseconds, one tick per second by default; startUpdateTimer reads
     * it only when it creates the timer, so a change takes effect at the next start.
     */
    protected long mmUpdateTimerPeriod = 1000;
    private static long sProgressMessageLastTimeMilliSec = System.currentTimeMillis();
    /**
     * Static, so the start of the ad delay survives activity recreation; 0 means no start time has
     * been recorded yet.
     */
    protected static double sFirstUpdateTimeSec = 0;
    /**
     * Static: once it is set, updateFIRAppAdMob never calls initAdview again in this process, even
     * from a new activity instance.
     */
    protected static boolean _initedAdFlg = false;

    /**
     * Lets getDocumentFilePath fall back to the engine's default file only on its first call in
     * the process.
     */
    protected static boolean sFirstTime = true;

    protected static String sGameStageClearStatusMessage = null;


    /**
     * Pins the orientation that matches the current display rotation: ROTATION_90 gives landscape,
     * ROTATION_180 reverse portrait, ROTATION_270 reverse landscape, and anything else portrait.
     * Unlocking sets UNSPECIFIED so the system chooses again. A null locked throws when it is
     * unboxed.
     */
    public static void lockScreenOrientation(Activity activity, Boolean locked) {
        if (locked) {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int rotation = display.getRotation();
            switch (rotation) {
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                default:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
    /**
     * Instance form of lockScreenOrientation that acts on this activity.
     */
    public void LockScreenOrientation(Boolean locked) {
        lockScreenOrientation( this, locked );
    }

    /**
     * Dialogs set this to true when they open and their cancel or dismiss handling sets it back to
     * false, so the GL view does not draw behind a modal screen.
     */
    protected void setDrawStop(boolean stop) {
        if (mGLView != null) {
            mGLView.setDrawStop(stop);
        }
    }

    public GameAppAdmob getGameAppAdmob() { return mGameAppAdmob; }

    public GameAppFirebase getGameAppFirebase() { return mGameAppFirebase; }

    /**
     * Layout click handler; it does nothing until initGameAppCommonClass has created the GDPR
     * helper.
     */
    public void onShowGDPRConsentForm(View view) {
        if( mGameAppGDPR != null ) {
            mGameAppGDPR.showConsentForm();
        }
    }

    /**
     * Order matters: GameAppGDPR is given the ad and Firebase helpers, so both are created before
     * it, and the consent update is requested as soon as it exists.
     */
    protected void initGameAppCommonClass() {
        mGameAppAdmob = new GameAppAdmob();
        mGameAppFirebase = new GameAppFirebase( this );

        mGameAppGDPR = new GameAppGDPR( this, mHandler, mGameAppAdmob, mGameAppFirebase );
        mGameAppGDPR.requestConsentInfoUpdate();
    }

    /**
     * On each surface change, a pending snapshot is applied, otherwise the current screen is
     * applied again; drawing is resumed in both cases.
     */
    protected void surfaceChangedCallback() {
        if( mGameAppState != null ) {
            RestoreGameAppState();
        } else {
            updateGameInfoView();
        }

        setDrawStop(false);
    }

    /**
     * Registered with GLES2IF in onCreate so that the engine's surface events reach the
     * overridable hooks below.
     */
    protected Runnable mOnSurfaceCreatedCallback = new Runnable() {
        @Override
        public void run() {
            surfaceCreatedCallback();
        }
    };
    protected Runnable mOnSurfaceChangedCallback = new Runnable() {
        @Override
        public void run() {
            surfaceChangedCallback();
        }
    };

    /**
     * onRestoreInstanceState is called after onCreate, so a snapshot that is already held here
     * adds only its screen value and is then dropped; a saved one can arrive later and is applied
     * in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if( mGameAppState != null ) {
            _gameInfoViewState = mGameAppState.mGameInfoViewvState;
        }

        mGameAppState = null;

        // Picks the file the engine opens first; getDocumentFilePath holds the fallback rules.
        String documentFilePath = getDocumentFilePath();
        if( mGLES2IF == null ) {
            mGLES2IF = new GLES2IF(this, documentFilePath);
        }
        // The callbacks are registered every time, so a GLES2IF instance that is kept reports to
        // this activity.
        mGLES2IF.setGameAppIFCallback(this);
        mGLES2IF.setOnSurfaceCreatedCallback( mOnSurfaceCreatedCallback );
        mGLES2IF.setOnSurfaceChangedCallback( mOnSurfaceChangedCallback );
        initGameAppCommonClass();
    }

    /**
     * Callback type codes sent by the engine as the first argument of gameAppIFCallback; any other
     * value, including 0, has no handler.
     */
    final int eAppGameCallbackType_unknown = 0;
    final int eAppGameCallbackType_showAd = 1;
    final int eAppGameCallbackType_gameFinished = 2;
    final int eAppGameCallbackType_changedSelectNode = 3;
    final int eAppGameCallbackType_progerssMessage = 4;
    final int eAppGameCallbackType_glSetupFinished = 5;
    final int eAppGameCallbackType_documentOpend = 6;
    final int eAppGameCallbackType_documentSaved = 7;
    /**
     * The string, float and int arguments are shared by all types, and each handler reads only the
     * ones it needs: progress messages use the string and the float, gameFinished passes the int
     * as the score, and the document events pass the string as the name.
     */
    @Override
    public void gameAppIFCallback(int callbackType, final String stringValue, final float floatValue, final int intValue) {

        // Each case copies the values into a Runnable and posts it to mHandler, so the handlers
        // run on the thread that owns mHandler rather than on the GL thread. Types with no case
        // here are dropped without a message.
        Runnable callback = null;
        if( callbackType == eAppGameCallbackType_showAd ) {
            // GLからの呼び出しなのでRunnableでwrapする。
            callback = new Runnable() {
                @Override
                public void run() {
                    gameAppCallbackShowAd();
                }
            };
        } else if( callbackType == eAppGameCallbackType_gameFinished ) {
            // GLからの呼び出しなのでRunnableでwrapする。
            callback = new Runnable() {
                @Override
                public void run() {
                    gameAppCallbackGameFinished(intValue);
                }
            };
        } else if( callbackType == eAppGameCallbackType_changedSelectNode ) {
            // GLからの呼び出しなのでRunnableでwrapする。
            callback = new Runnable() {
                @Override
                public void run() {
                    gameAppCallbackChangedSelectNode();
                }
            };
        } else if( callbackType == eAppGameCallbackType_progerssMessage ) {
            // GLからの呼び出しなのでRunnableでwrapする。
            callback = new Runnable() {
                @Override
                public void run() {
                    gameAppCallbackProgerssMessage( stringValue, floatValue );
                }
            };
        } else if( callbackType == eAppGameCallbackType_glSetupFinished ) {
            // GLからの呼び出しなのでRunnableでwrapする。
            callback = new Runnable() {
                @Override
                public void run() {
                    gameAppCallbackSetupGLFinished();
                }
            };
        } else if( callbackType == eAppGameCallbackType_documentOpend ) {
            // GLからの呼び出しなのでRunnableでwrapする。
            callback = new Runnable() {
                @Override
                public void run() {
                    gameAppCallbackGameDocumentOpened(stringValue);
                }
            };
        } else if( callbackType == eAppGameCallbackType_documentSaved ) {
            // GLからの呼び出しなのでRunnableでwrapする。
            callback = new Runnable() {
                @Override
                public void run() {
                    gameAppCallbackGameDocumentSaved(stringValue);
                }
            };
        }

        if( callback != null ) {
            // A delay of 0 still queues the call behind the work already on the handler's queue,
            // so the handler never runs inside the engine's own call.
            mHandler.postDelayed(callback, 0);
        }
    }

    /**
     * A selection change refreshes the controls; updateControl is empty in this class.
     */
    protected void gameAppCallbackChangedSelectNode() {
        updateControl();
    }

    /**
     * Empty hook; like the other gameAppCallback methods it is reached from gameAppIFCallback on
     * mHandler's thread.
     */
    protected void gameAppCallbackShowAd() {

    }

    protected void gameAppCallbackGameFinished(int score) {

    }

    protected void gameAppCallbackProgerssMessage( String message, float progress ) {

    }

    protected void gameAppCallbackSetupGLFinished() {

    }

    protected void gameAppCallbackGameDocumentOpened( String documentName ) {

    }

    protected void gameAppCallbackGameDocumentSaved( String documentName ) {

    }

    /**
     * Called from mOnSurfaceCreatedCallback; empty in this class.
     */
    protected void surfaceCreatedCallback() {

    }

    /**
     * Records the screen, engine view type, edit and modified flags (as 1 or 0) and the current
     * document path, and has the engine write its full state to a new temp file named tmp_<current
     * millis>.tmp. Each call replaces any earlier snapshot held in mGameAppState.
     */
    protected void SaveGameAppState() {
        int gameInfoViewvState = _gameInfoViewState;
        int gameViewType = GLES2IF.GetViewType();
        int isEditMode = GLES2IF.GetEditMode() ? 1 : 0;
        int isModified = GLES2IF.IsModified() ? 1: 0;
        String documentFilePath = GLES2IF.AppFilePath();
        String tmpDir = GameAppFileDirPath.getTempDirPath( this );
        String tmpFile = "tmp_" + System.currentTimeMillis() + ".tmp";
        String path = new File(tmpDir, tmpFile).getAbsolutePath();
        GLES2IF.AppSaveGameState(path);
        mGameAppState = new GameAppState(gameInfoViewvState, gameViewType, isEditMode, isModified, documentFilePath, path);
    }

    /**
     * Applies the pending snapshot once, clears it and resumes drawing. Drawing resumes even when
     * nothing was pending, which is how onResume ends the pause.
     */
    protected void RestoreGameAppState() {
        if( mGameAppState != null ) {
            int gameInfoViewvState = mGameAppState.mGameInfoViewvState;
            int gameViewType = mGameAppState.mGameViewType;
            int isEditMode = mGameAppState.mIsEditMode;
            int isModified = mGameAppState.mIsModified;
            String documentFilePath = mGameAppState.mDocumentFilePath;
            String tmpFilePath = mGameAppState.mTempFilePath;

            // A snapshot without a temp path is dropped without changing the screen.
            if( tmpFilePath != null ) {
                // start is true, so updateGameInfoView stores the saved screen even when it equals
                // the current one.
                updateGameInfoView( gameInfoViewvState, true, false);
                // The view state is applied even when the temp file has gone; only the engine
                // restore needs the file, which is deleted once it is read.
                if (new File(tmpFilePath).exists()) {
                    GLES2IF.AppRestoreGameState(gameViewType, isEditMode, isModified, documentFilePath, tmpFilePath);
                    new File(tmpFilePath).delete();
                }
            }
        }

        mGameAppState = null;
        setDrawStop(false);
    }

    /**
     * Only a pending snapshot is written; the key must match the one read in
     * onRestoreInstanceState, and GameAppState must be Parcelable for this call.
     */
    @Override
    protected void onSaveInstanceState(Bundle saveData) {
        super.onSaveInstanceState(saveData);
        if( mGameAppState != null ) {
            saveData.putParcelable("mGameAppState", mGameAppState);
        }
    }

    /**
     * Runs after onStart and before onResume, so the snapshot read here is applied by the
     * RestoreGameAppState call in onResume; the log records whether one was found.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if( savedInstanceState != null ) {
            mGameAppState = savedInstanceState.getParcelable("mGameAppState");
        }
        String info;
        info = ( mGameAppState != null ) ? "OK" : "NG";
        Log.d(TAG, "==onRestoreInstanceState " + info );
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Order: the update timer starts, the engine gets the current view size, the ad and controls
     * are laid out, then any pending snapshot is applied and drawing resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        startUpdateTimer();

        updateViewSize();

        updateAdviewLayout();
        layoutControl();
        RestoreGameAppState();
    }

    /**
     * The snapshot is taken first, while the engine still holds the live state; both timers then
     * stop and the ad view is released before the framework's onPause.
     */
    @Override
    protected void onPause() {
        SaveGameAppState();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        stopUpdateTimer();
        disposeAdview();
        super.onPause();
    }

    /**
     * Portrait and landscape both take a fresh snapshot and refresh the ad; any other orientation
     * value does nothing. The snapshot is applied on the next surface change or resume.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            SaveGameAppState();
            refreshAdview();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SaveGameAppState();
            refreshAdview();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // The back key is handled by doBack()
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the framework's default back handling does not run;
        // doBack only logs in this class.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            doBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Defaults to the list of local files.
     */
    protected void doOpenAppDocumentFileDialogFragment(String targetPath) {
        doOpenAppDocumentFileDialogFragment( targetPath,true);
    }

    /**
     * Only one list dialog at a time: if getInstance returns one, the call does nothing. Drawing
     * stops while the dialog is open, and mOpenFileListFragmentListener resumes it when the dialog
     * closes.
     */
    protected void doOpenAppDocumentFileDialogFragment(String targetPath, boolean localFiles) {

        AppDocumentFileListDialogFragment appDocumentFileListDialogFragment = AppDocumentFileListDialogFragment.getInstance();
        if (appDocumentFileListDialogFragment == null) {
            setDrawStop(true);
            // Create an instance of the dialog fragment and show it
            DialogFragment df = AppDocumentFileListDialogFragment.newInstance(targetPath, localFiles, mOpenFileListFragmentListener);
            FragmentManager fm = getFragmentManager();
            df.show(fm, "AppDocumentFileListDialogFragment");
        }
    }

    /**
     * Custom events arrive as the CUSTUM_EVENT ordinal plus the list fragment's EventNum ordinal,
     * so the checks below must add the same two values; an open event carries the chosen path in
     * param. Cancel and switch-list events need no work here.
     */
    protected AppDialogFragment.NoticeDialogListener mOpenFileListFragmentListener = new AppDialogFragment.NoticeDialogListener() {
        public void onDialogFragmentEvent(DialogFragment dialog, int eventType, Object param) {
            if( eventType == AppDialogFragment.EventParam.CLICK_CANCEL.ordinal() ) {

            } else if( eventType == AppDialogFragment.EventParam.CUSTUM_EVENT.ordinal() + AppDocumentFileListDialogFragment.EventNum.EVENT_NEW.ordinal() ) {
                // ファイルの新規作成
                newFile();
            } else if( eventType == AppDialogFragment.EventParam.CUSTUM_EVENT.ordinal() + AppDocumentFileListDialogFragment.EventNum.EVENT_OPEN.ordinal() ) {
                // ファイルオープン
                String path = (String) param;
                if( path != null ) {
                    openFile(path);
                }

            } else if( eventType == AppDialogFragment.EventParam.CUSTUM_EVENT.ordinal() + AppDocumentFileListDialogFragment.EventNum.EVENT_SWITCH_LIST.ordinal() ) {

            }

            // Checked after the branch above for every event, so drawing resumes whatever was
            // chosen once the dialog is cancelled or dismissed.
            if( eventType == AppDialogFragment.EventParam.DIALOG_CANCEL.ordinal() ||
                    eventType == AppDialogFragment.EventParam.DIALOG_DISMISS.ordinal() ) {
                setDrawStop(false);
            }
        }
    };

    /**
     * Opens the file list with no target path.
     */
    protected void doOpenFile() {
        doOpenAppDocumentFileDialogFragment(null);
    }

    /**
     * The three alert helpers differ only in their buttons; none of them stops drawing, and the
     * tag names the fragment in the FragmentManager.
     */
    protected void AlertOk( String title,  String message, String tag, AppDialogFragment.NoticeDialogListener callback ) {
        // Create an instance of the dialog fragment and show it
        DialogFragment df = AppAlertDialogFragment.newInstance( AppAlertDialogFragment.AlertDialogType.alertOk, title, message, callback );
        FragmentManager fm = getFragmentManager();
        df.show(fm, tag );
    }

    protected void AlertOkCancel( String title,  String message, String tag, AppDialogFragment.NoticeDialogListener callback ) {
        // Create an instance of the dialog fragment and show it
        DialogFragment df = AppAlertDialogFragment.newInstance( AppAlertDialogFragment.AlertDialogType.alertOkCancel, title, message, callback );
        FragmentManager fm = getFragmentManager();
        df.show(fm, tag );
    }

    protected void AlertOkNoCancel( String title,  String message, String tag, AppDialogFragment.NoticeDialogListener callback ) {
        // Create an instance of the dialog fragment and show it
        DialogFragment df = AppAlertDialogFragment.newInstance( AppAlertDialogFragment.AlertDialogType.alertOkNoCancel, title, message, callback );
        FragmentManager fm = getFragmentManager();
        df.show(fm, tag );
    }

    protected void doAbout() {
    }

    protected void doSettings() {
    }

    public void doHelp() {
    }

    /**
     * Three-way save prompt: OK saves and, if a save is actually started, hands saveOKRunnable to
     * the engine to show a success alert; No reloads the file and drops the edits; Cancel changes
     * nothing. The button labels are passed under the keys BUTTON_CANCEL, BUTTON_OK and BUTTON_NO.
     * Drawing stops now and resumes when a dialog closes.
     */
    public void doConfirmSaveFile(final String title, final String message, String buttonCancelMessage, String buttonOKMessage, String buttonNoMessage, final String messageSucceeded ) {
        setDrawStop(true);
        HashMap<String, String> buttonMessageList = new HashMap<String, String>();
        buttonMessageList.put("BUTTON_CANCEL", buttonCancelMessage );
        buttonMessageList.put("BUTTON_OK", buttonOKMessage );
        buttonMessageList.put("BUTTON_NO", buttonNoMessage );

        AppDialogFragment.NoticeDialogListener listener = new AppDialogFragment.NoticeDialogListener() {
            public void onDialogFragmentEvent(DialogFragment dialog, int eventType, Object param) {
                if( eventType == AppDialogFragment.EventParam.CLICK_OK.ordinal() ) {
                    // ファイルの保存

                    // 保存したときに確認ダイアログの表示
                    Runnable saveOKRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Reads the engine's document path when the Runnable runs, not when
                            // the prompt opened. For example, messageSucceeded "Saved" and the
                            // path /docs/line.dat give the alert text "Saved\nline.dat".
                            String documentFilePath = GLES2IF.AppFilePath();
                            File documentFile = new File(documentFilePath);
                            String messageLine = messageSucceeded + "\n";
                            String fileName = documentFile.getName();

                            AppDialogFragment.NoticeDialogListener listener = new AppDialogFragment.NoticeDialogListener() {
                                public void onDialogFragmentEvent(DialogFragment dialog, int eventType, Object param) {
                                    if( eventType == AppDialogFragment.EventParam.DIALOG_CANCEL.ordinal() ||
                                            eventType == AppDialogFragment.EventParam.DIALOG_DISMISS.ordinal() ) {
                                        setDrawStop(false);
                                    }
                                    // This listener does not filter events, so the menu, the
                                    // layout refresh and doConfirmSaveFileCallback (with a null
                                    // string) run for every event the success alert reports, which
                                    // can be more than once per alert.
                                    doGameMenu();
                                    updateAdviewLayout();
                                    updateViewSize();

                                    doConfirmSaveFileCallback( eventType, null );
                                }
                            };
                            setDrawStop(true);
                            AlertOk( title, messageLine + fileName, "AppAlertDialogFragment", listener );
                        }
                    };

                    // 保存
                    saveFile(saveOKRunnable);
                    // doGameMenu runs as soon as saveFile returns. If there were no changes or no
                    // save path, saveFile never passes saveOKRunnable on, so no success alert
                    // appears.
                    doGameMenu();
                } else if( eventType == AppDialogFragment.EventParam.CLICK_NO.ordinal() ) {
                    // 変更破棄
                    reloadFile();
                    // Reloading discards the edits; the view size is refreshed here and also
                    // through the callback given to the engine.
                    doGameMenu();
                    updateAdviewLayout();
                    updateViewSize();
                } else if( eventType == AppDialogFragment.EventParam.CLICK_CANCEL.ordinal() ) {
                    // 何もしない
                }

                // Whatever button was chosen, drawing resumes once the prompt itself is cancelled
                // or dismissed.
                if( eventType == AppDialogFragment.EventParam.DIALOG_CANCEL.ordinal() ||
                        eventType == AppDialogFragment.EventParam.DIALOG_DISMISS.ordinal() ) {
                    setDrawStop(false);
                }
            }
        };

        DialogFragment df = AppAlertDialogFragment.newInstance(AppAlertDialogFragment.AlertDialogType.alertOkNoCancel, title, message, buttonMessageList, listener);

        FragmentManager fm = getFragmentManager();
        df.show(fm, "AppAlertDialogFragment");
    }

    /**
     * Hook that receives each event type reported by the success alert after a save; empty in this
     * class.
     */
    public void doConfirmSaveFileCallback(int eventType, String strValue) {

    }

    /**
     * This and the other navigation defaults below only log at error level; the real behaviour
     * comes from overrides.
     */
    public void doBack(){
        Log.e(TAG, "==GameAppCommonActivity.doBack Error !!!");
    }

    public void doGameMenu(){
        Log.e(TAG, "==GameAppCommonActivity.doGameMenu Error !!!");
    }

    public void doGamePlay() {
        Log.e(TAG, "==GameAppCommonActivity.doGamePlay Error !!!");
    }

    public void doGameEdit() {
        Log.e(TAG, "==GameAppCommonActivity.doGameEdit Error !!!");
    }

    /**
     * The timer thread ticks every kPeriod milliseconds, starting at once, and each tick posts to
     * mHandler so that updateControlTimerHandler runs on the main thread. The null check stops a
     * repeated onResume from starting a second timer.
     */
    protected void startUpdateTimer() {
        final long kPeriod = mmUpdateTimerPeriod;
        if (mUpdateTimer == null) {
            mUpdateTimer = new Timer();
            mUpdateTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateControlTimerHandler();
                        }});
                }
            }, 0, kPeriod);
        }
    }

    /**
     * cancel stops future ticks, but ticks already posted to mHandler can still run. The field is
     * cleared because a cancelled Timer cannot be scheduled again, so startUpdateTimer must build
     * a new one.
     */
    protected void stopUpdateTimer() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer.purge();
            mUpdateTimer = null;
        }
    }

    /**
     * The ad defaults only log; initAdview is called at most once per process by
     * updateFIRAppAdMob.
     */
    public void initAdview() {
        Log.e(TAG, "==GameAppCommonActivity.initAdview Error !!!");
    }

    public void refreshAdview() {
        Log.e(TAG, "==GameAppCommonActivity.refreshAdview Error !!!");
    }

    protected void disposeAdview() {
        Log.e(TAG, "==GameAppCommonActivity.disposeAdview Error !!!");
    }

    /**
     * Logs, then takes the callback form with a null callback.
     */
    protected void updateAdviewLayout() {
        Log.e(TAG, "==GameAppCommonActivity.updateAdviewLayout Error !!!");
        updateAdviewLayout(null);
    }

    /**
     * With an ad view the callback is posted to mHandler; without one the engine is sent
     * GameControl(1, 0) with null extras.
     */
    protected void updateAdviewLayout( Runnable callback )  {

        if( mAdView != null ) {
            mHandler.post(callback);
        } else {
            GLES2IF.GameControl(1, 0, null, null);
        }
    }

    /**
     * These hold the settings of the latest checkPermissions call and are read by
     * requestPermissions and onRequestPermissionsResult, so a newer call replaces the callbacks of
     * a request still pending.
     */
    protected String mRequestPermission = null;
    protected int mRequestPermissionCode = 0;
    protected Runnable mPermissionSuccessCallback = null;
    protected Runnable mPermissionFaildCallback = null;
    protected Runnable mPermissionShowRationaleCallback = null;
    /**
     * Does nothing unless a permission and a success callback are both stored, so a check with a
     * null success callback never shows the system prompt.
     */
    public void requestPermissions()  {
        if( mRequestPermission != null && mPermissionSuccessCallback != null ) {
            ActivityCompat.requestPermissions(GameAppCommonActivity.this, new String[]{mRequestPermission}, mRequestPermissionCode);
        }
    }

    /**
     * Stores the arguments, then branches. If the permission is already granted it returns true
     * and posts the success callback. Otherwise it returns false and either posts the rationale
     * callback (when the system asks for a rationale and one was given) or requests the permission
     * at once. The outcome of a request arrives later in onRequestPermissionsResult.
     */
    public boolean checkPermissions( String permission, int permissionCode, Runnable permissionShowRationaleCallback, Runnable permissionSuccessCallback, Runnable permissionFaildCallback )  {
        mRequestPermission = permission;
        mRequestPermissionCode = permissionCode;
        mPermissionShowRationaleCallback = permissionShowRationaleCallback;
        mPermissionSuccessCallback = permissionSuccessCallback;
        mPermissionFaildCallback = permissionFaildCallback;

        boolean result = false;

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                Log.d(TAG, "==checkPermissions NG shouldShowRequestPermissionRationale");
                if( permissionShowRationaleCallback != null ) {
                    mHandler.post(permissionShowRationaleCallback);
                } else {
                    requestPermissions();
                }
            } else {
                Log.d(TAG, "==checkPermissions NG");
                requestPermissions();
            }
        } else {
            Log.d(TAG, "==checkPermissions OK");
            result = true;
            if( mPermissionSuccessCallback != null ) {
                mHandler.post(mPermissionSuccessCallback);
            }
        }

        return result;
    }

    /**
     * Only the first entry of grantResults counts, since requests here carry a single permission;
     * a reply with another request code is only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty arrays
        String firstPermission = permissions.length > 0 ? permissions[0] : null;
        if (requestCode == mRequestPermissionCode) {
            Log.d(TAG, "==onRequestPermissionsResult requestCode" + requestCode + ", permissions=" + firstPermission + ", grantResults=" + grantResults);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if( mPermissionSuccessCallback != null ) {
                    mHandler.post(mPermissionSuccessCallback);
                }
            } else {
                if( mPermissionFaildCallback != null ) {
                    mHandler.post(mPermissionFaildCallback);
                }
            }

        } else {
            Log.d(TAG, "==Error onRequestPermissionsResult requestCode" + requestCode + ", permissions=" + firstPermission + ", grantResults=" + grantResults);
        }
    }

    /**
     * Convenience form with the fixed request code 2000. A non-null rationale message becomes a
     * cancellable alert whose OK starts the request and whose Cancel does nothing, and a denial
     * only logs.
     */
    public void checkPermissions( String permission, final String rationaleMessage, final Runnable successCallback )  {
        Runnable permissionShowRationaleCallback = null;
        if( rationaleMessage != null ) {
            permissionShowRationaleCallback = new Runnable() {
                @Override
                public void run() {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GameAppCommonActivity.this);
                    alertDialogBuilder.setTitle(null);
                    alertDialogBuilder.setMessage(rationaleMessage);

                    alertDialogBuilder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    requestPermissions();

                                }
                            });

                    alertDialogBuilder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                    alertDialogBuilder.setCancelable(true);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                }
            };
        }

        Runnable permissionSuccessCallback = successCallback;

        Runnable permissionFaildCallback = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"permissionFaildCallback");
            }
        };

        Log.d(TAG,"==checkPermissions permission["+permission+"]");
        checkPermissions( permission, 2000, permissionShowRationaleCallback, permissionSuccessCallback, permissionFaildCallback );
    }

    /**
     * Returns an empty string for a null activity or when the package lookup fails; otherwise it
     * returns the versionName of this app's package.
     */
    public static String getVersionName(Activity activity) {
        if (activity == null) {
            return "";
        }
        String packageName = activity.getPackageName();
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        return packageInfo.versionName;
    }

    /**
     * Shows the URL in the in-app web dialog.
     */
    public void openWeb(String url) {
        openWebDialogFragment(url);
    }
    /**
     * Single instance, like the file list; this activity is the listener, so closing the dialog
     * reaches onDialogFragmentEvent, which resumes drawing.
     */
    public void openWebDialogFragment(String url) {

        AppWebViewDialogFragment appWebViewDialogFragment = AppWebViewDialogFragment.getInstance();
        if (appWebViewDialogFragment == null) {
            setDrawStop(true);
            FragmentManager fm = getFragmentManager();
            // Create an instance of the dialog fragment and show it
            DialogFragment df = AppWebViewDialogFragment.newInstance(url, this);

            df.show(fm, "AppWebViewDialogFragment");
        }
    }

    /**
     * The tag branches hold no work, so for any tag the only effect is the cancel or dismiss rule
     * below.
     */
    @Override
    public void onDialogFragmentEvent(DialogFragment dialog, int eventType, Object param) {
        String tag = dialog.getTag();

        if( tag == "AppDocumentFileListDialogFragment" ) {

        } else if( tag == "AppWebViewDialogFragment" ) {

        } else if( tag == "AppAlertDialogFragment" ) {

        }

        if( eventType == AppDialogFragment.EventParam.DIALOG_CANCEL.ordinal() ||
                eventType == AppDialogFragment.EventParam.DIALOG_DISMISS.ordinal() ) {
            setDrawStop(false);
        }
    }

    /**
     * Runs on every timer tick. Ads start only when the engine is set up with its shaders
     * compiled, the ad helper exists, ads have not started yet, and the GDPR helper allows
     * requests. The first tick that passes these checks records a start time, and a later tick
     * outside edit mode more than 5 s after it calls initAdview. For example, with a start at
     * 100.0 s and 1 s ticks: 101 to 105 wait (105 - 100 = 5 is not more than 5), and 106 starts
     * the ads.
     */
    protected void updateFIRAppAdMob() {
        boolean running = GLES2IF.IsSetuped() && GLES2IF.IsFinishedCompileShader();
        if( running ) {
            if (mGameAppAdmob != null && _initedAdFlg == false) {

                boolean canRequestAds = false;
                if( mGameAppGDPR != null ) {
                    canRequestAds = mGameAppGDPR.canRequestAds();
                }

                if (canRequestAds) {
                    if( sFirstUpdateTimeSec == 0 ) {
                        sFirstUpdateTimeSec = Misc.ClockTimeSecond();
                    } else {
                        double now = Misc.ClockTimeSecond();
                        if (GLES2IF.GetEditMode() == false && sInitAdMobDelayTimeSec < now - sFirstUpdateTimeSec) {
                            initAdview();
                            _initedAdFlg = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Per-tick work; an override that still calls this method keeps the ad start running.
     */
    protected void updateControlTimerHandler() {
        updateFIRAppAdMob();
    }

    /**
     * Layout onClick targets; each forwards to the matching do method.
     */
    public void onGameMenu(View view) {
        doGameMenu();
    }

    public void onGamePlay(View view) {
        doGamePlay();
    }

    public void onOpenFile(View view) {
        doOpenFile();
    }

    public void onEdit(View view) {
        doGameEdit();
    }

    public void onBack(View view) {
        doBack();
    }

    public void onAbout(View view) {
        doAbout();
    }

    public void onSettingd(View view) {
        doSettings();
    }

    public void onChangeView(View view) {
        doChangeView();
    }

    public void onHelp(View view) {
        doHelp();
    }

    /**
     * This and the train and edit handlers below ignore taps until the engine reports that it is
     * set up.
     */
    public void onStartTrain(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }

        GLES2IF.StartAllTrain(true);
    }

    public void onStopTrain(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }
        GLES2IF.SetUserControl(eAppUserControlType_trainStop, 0, null, null);
    }

    public void onStartForwardTrain(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }
        GLES2IF.SetUserControl(eAppUserControlType_trainForward, 0, null, null);
    }

    public void onStartBacwardTrain(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }
        GLES2IF.SetUserControl(eAppUserControlType_trainBackward, 0, null, null);
    }

    /**
     * Flips the engine's touch-move flag, then refreshes the controls so that they show the new
     * state.
     */
    public void onTouchMove(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }
        GLES2IF.SetToucheMove(!GLES2IF.GetToucheMove());
        updateControl();
    }

    /**
     * The view's tag must be a String holding a decimal item kind, so the tag "3" adds kind 3. A
     * missing tag does nothing, a non-numeric string throws NumberFormatException, and a tag that
     * is not a String throws ClassCastException.
     */
    public void onAddStructureItem(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }

        String tagString = (String) view.getTag();
        if (tagString != null) {
            int itemKind = Integer.parseInt(tagString);
            GLES2IF.AddStructureItem(itemKind, null, null);
        }
    }

    /**
     * Same tag rule as onAddStructureItem, for track items.
     */
    public void onAddTrackItem(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }

        String tagString = (String) view.getTag();
        if (tagString != null) {
            int itemKind = Integer.parseInt(tagString);
            GLES2IF.AddTrackItem(itemKind, null, null);
        }
    }

    /**
     * Same tag rule as onAddStructureItem, for train items.
     */
    public void onAddTrainItem(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }
        String tagString = (String) view.getTag();
        if (tagString != null) {
            int itemKind = Integer.parseInt(tagString);
            GLES2IF.AddTrainItem(itemKind, null, null);
        }
    }

    /**
     * Same tag rule as onAddStructureItem, for switch items.
     */
    public void onAddSwitchItem(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }
        String tagString = (String) view.getTag();
        if (tagString != null) {
            int itemKind = Integer.parseInt(tagString);
            GLES2IF.AddSwitchItem(itemKind, null, null);
        }
    }

    /**
     * Same tag rule as onAddStructureItem, for terrain items.
     */
    public void onAddTerrainItem(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }
        String tagString = (String) view.getTag();
        if (tagString != null) {
            int itemKind = Integer.parseInt(tagString);
            GLES2IF.AddTerrainItem(itemKind, null, null);
        }
    }

    /**
     * This and the item and track commands below take no input from the view and pass null for
     * both trailing engine arguments.
     */
    public void onRotateItem(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }

        GLES2IF.RotateItem(null, null);
    }

    public void onCopyItem(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }

        GLES2IF.CopyItem(null, null);
    }

    public void onRemoveItem(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }

        GLES2IF.RemoveItem(null, null);
    }

    public void onTrackBridgePier(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }

        GLES2IF.TrackBridgePier(null, null);
    }

    public void onTrackTrussBridge(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }

        GLES2IF.TrackTrussBridge(null, null);

    }

    public void onTrackTunnel(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }

        GLES2IF.TrackTunnel(null, null);
    }

    public void onGroundTexture(View view) {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }

        GLES2IF.GroundTexture(null, null);
    }

    /**
     * Clears the stored document path, so on its first call in a process getDocumentFilePath falls
     * back to the engine's default file; the engine is given the resize callback.
     */
    protected void newFile() {
        GLES2IF.AppNew( mHandler, mCommandUpdateViewSizeCallBack );
        AppPreferences.setDocumentFilePath(this, null);
    }

    /**
     * A null or missing path is ignored, and the path is remembered only when the engine reports
     * that the open succeeded.
     */
    protected void openFile( String path ) {
        if( path != null && new File(path).exists() == true ) {

            if (true == GLES2IF.AppOpen(path, mHandler, mCommandUpdateViewSizeCallBack)) {

                AppPreferences.setDocumentFilePath( this, path );

            }
        }
    }

    /**
     * Reopens the current document through the engine, which drops unsaved edits.
     */
    protected void reloadFile() {
        GLES2IF.AppReload( mHandler, mCommandUpdateViewSizeCallBack );
    }

    /**
     * Asks the engine for a save path inside the app's document directory and writes only when
     * that path is non-empty and the engine reports changes. It returns that path, possibly null
     * or empty, whether or not anything was written.
     */
    protected String  saveFile(Runnable callback) {

        String path = GameAppFileDirPath.getAppDocumentDirPath(this);
        String documentFilePath =  GLES2IF.AppGetSaveFilePath( path );
        if( documentFilePath != null && 0 < documentFilePath.length()) {
            if( GLES2IF.IsModified() ) {
                saveFile(documentFilePath, callback);
            }
        }

        return documentFilePath;
    }

    /**
     * The path is remembered as the current document only when AppSave returns true; a null or
     * empty path does nothing.
     */
    protected void saveFile(String path, Runnable callback) {

        if( path != null && 0 < path.length() ) {
            boolean result = GLES2IF.AppSave( path, mHandler, callback );

            if (true == result) {
                AppPreferences.setDocumentFilePath( this, path );
            }
        }
    }

    /**
     * Applies the current screen again with start and animation both set to true.
     */
    protected void updateGameInfoView()
    {
        updateGameInfoView(_gameInfoViewState, true, true);
    }

    protected void updateGameInfoView( int gameInfoViewState )
    {
        updateGameInfoView( gameInfoViewState, true, true);
    }

    /**
     * Stores gameInfoViewState in _gameInfoViewState; start and animation do not change the result
     * here.
     */
    protected void updateGameInfoView( int gameInfoViewState, boolean start, boolean animation )
    {
        if (_gameInfoViewState != gameInfoViewState || start == true ) {
            _gameInfoViewState = gameInfoViewState;
        }
    }


    /**
     * Passes mHandler and the resize Runnable so that the engine can run updateViewSize on the
     * main thread after it changes the view.
     */
    public void doChangeView() {
        if (GLES2IF.IsSetuped() == false) {
            return;
        }

        GLES2IF.ChangeViewType(mHandler, mCommandUpdateViewSizeCallBack);
    }

    /**
     * Empty in this class; called after a selection change and after the touch-move toggle.
     */
    protected void updateControl() {

    }

    /**
     * In this class, laying out the controls only means laying out the ad.
     */
    protected void layoutControl() {
        updateAdviewLayout();
    }

    /**
     * Returns the saved path if that file still exists, else null; on the first call in a process
     * a null result is replaced by the engine's default path. For example, if the saved file was
     * deleted, the first launch gets the default path and a later recreation in the same process
     * gets null.
     */
    protected String getDocumentFilePath() {
        String documentFilePath = AppPreferences.getDocumentFilePath( this );
        if( documentFilePath != null ) {
            if (new File(documentFilePath).exists() == false) {
                documentFilePath = null;
            }
        }

        if( sFirstTime == true ) {
            sFirstTime = false;

            if( documentFilePath == null ) {
                documentFilePath = GLES2IF.AppDefaultFilePath();
            }
        }

        return documentFilePath;
    }

    /**
     * Sends the view's current pixel size to the engine; both values are 0 before the view has
     * been laid out.
     */
    protected void updateViewSize() {
        if( mGLView != null ) {
            GLES2IF.updateViewSize( mGLView.getWidth(), mGLView.getHeight(), true);
        }
    }

    /**
     * Handed to the engine's new, open, reload and view-change commands as the resize step that
     * follows them.
     */
    protected Runnable mCommandUpdateViewSizeCallBack = new Runnable() {

        @Override
        public void run() {
            updateViewSize();
        }
    };

    /**
     * Runs updateViewSize, the same as mCommandUpdateViewSizeCallBack.
     */
    protected Runnable mUupdateGameInfoViewCallback = new Runnable() {

        @Override
        public void run() {
            updateViewSize();
        }

    };
}
