/*
 * Bridges an Android GLSurfaceView to a native engine: the renderer callbacks set up GL, size the
 * view and run the per-frame update and draw, while static wrappers forward app, editor, camera,
 * touch and key calls to the native methods of the libraries loaded in the static block. The
 * constructor stores the instance in a static field, and the static helpers that check that field
 * do nothing once Destroy clears it. Drawing starts stopped, and onSurfaceChanged enables it. Many
 * editing wrappers go through AddCommand, which runs the native call at once on the caller's
 * thread and then posts an optional callback to a given Handler.
 */
package jp.co.veltedor.android.gles2;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.File;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.veltedor.android.GameAppCommon.Misc;

//
// GLES2 共通インターフェース
//
public class GLES2IF implements GLSurfaceView.Renderer{
	
	private static final String TAG = GLES2IF.class.getSimpleName();

	// シェーダー種別
	public static final int eShaderType_gouraud_minimum = 0;
	public static final int eShaderType_gouraud = 1;
	public static final int eShaderType_phong = 2;
	public static final int eShaderType_ambientOcclusion = 3;

	/**
	 * Set through setGLSurfaceView; addQueueEvent uses it to run work on the GL thread and drops
	 * the work while it is null.
	 */
	protected GLES2View glSurfaceView = null;
	protected Context mContext = null;
	/**
	 * Surface size in pixels, overwritten by onSurfaceChanged and passed to rendererUpdate on
	 * every frame.
	 */
	protected int mWidth;
	protected int mHeight;
	/**
	 * Starts true, so nothing is drawn until onSurfaceChanged clears it; while it is true,
	 * onDrawFrame still runs the frame update but skips rendererDraw.
	 */
	protected boolean mDrawStopFlg = true;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * this object; the surface hooks run there, not on the GL thread.
     */
    protected Handler mHandler = new Handler();
    
    // ゲームアプリ側のイベントコールバックIF
    private GameAppIFCallback mGameAppIFCallback = null;

    // コマンドキュー
    protected ArrayList<CommandParam> mCommandParamList = new ArrayList<CommandParam>();

	/**
	 * Optional hooks posted through mHandler after the surface is created or resized; while null,
	 * nothing is posted.
	 */
	protected Runnable mOnSurfaceCreatedCallback = null;
	protected Runnable mOnSurfaceChangedCallback = null;
	
	// アプリ内フォルダパス
	protected static String sShaderDirPath = null;
	/**
	 * Holds the last path given to SetAppResourceFolderPath, stored before it is forwarded to
	 * native, as sShaderDirPath does for shaders.
	 */
	protected static String sResourceDirPath = null;

	// native メソッドを呼び出し可能得るのはcreateインスタンス後なのでthisを保持した変数
	private static GLES2IF sGLES2IF = null;

	/**
	 * Static entry that forwards its four arguments unchanged to the registered GameAppIFCallback.
	 * It returns silently when no instance exists, before construction or after Destroy, or when
	 * no callback was set. The callback is not posted to mHandler and runs on whichever thread
	 * invokes this method.
	 */
	public static void NativeCallbackFunc(int callbackType, String callbackInfo, float callbackParam1, int callbackParam2)
	{
		GameAppIFCallback callback;
		// インスタンスは保持できているか
		if (!(sGLES2IF instanceof GLES2IF)) {
			return;
		}
		// コールバックインスタンスはあるか
		callback = sGLES2IF.mGameAppIFCallback;
		if (!(callback instanceof GameAppIFCallback)) {
			return;
		}
		// コールバック
		callback.gameAppIFCallback(callbackType, callbackInfo, callbackParam1, callbackParam2);
	}
    
	/**
	 * Pushes a view size to native only while an instance exists; onSurfaceChanged calls it with
	 * consistSize true after renderer and camera init.
	 */
	public static void updateViewSize(float width, float height, boolean consistSize)
	{
		if (sGLES2IF instanceof GLES2IF) {
			rendererUpdateViewSize(width, height, consistSize);
		}
	}

	// ゲームアプリ側のコールバックIF
	public interface GameAppIFCallback {
		/**
		 * Receives the four values NativeCallbackFunc passes through untouched, so their meaning
		 * is set by whoever calls NativeCallbackFunc.
		 */
		void gameAppIFCallback(int callbackType, String callbackInfo, float callbackParam1, int callbackParam2);
	};

	/**
	 * One pending entry for execCommandQueue: the command to run, plus an optional callback posted
	 * to callbackHandler after it.
	 */
	class CommandParam {
		public Runnable command = null;
		public Handler callbackHandler = null;
		public Runnable callback = null;
	};
	
	/**
	 * Registers this object as the static instance, so building a second GLES2IF replaces the
	 * first for every static helper. A requested path is kept only if it names an existing file. A
	 * null, empty or missing path falls back to AppDefaultFilePath(), so a stale path to a deleted
	 * file is replaced by the default path before it reaches native.
	 */
	public GLES2IF(Context context, String requestLoadFilePath)
	{
		sGLES2IF = this;
		// Replaces the list made at field init and leaves an empty queue, so the clear on the next
		// line has nothing to remove.
		mCommandParamList = new ArrayList<CommandParam>();
		mCommandParamList.clear();
		// 生成コンテキスト保持
		mContext = context;
		// 初回ロード指定
		if (requestLoadFilePath != null) {
			if (!requestLoadFilePath.isEmpty()) {
				// ファイルパス存在チェック
				if ((new File(requestLoadFilePath)).exists() == false) {
					// 引数はセットされたがファイルが無い場合
					requestLoadFilePath = null;
				}
			}
		}
		// Reached with null after a missing file was dropped above, or with the caller's own null
		// or empty string.
		if (requestLoadFilePath == null || requestLoadFilePath.isEmpty()) {
			requestLoadFilePath = AppDefaultFilePath();
		}
		// Native側へファイルロード指定パスを伝える
		SetAppRequestLoadFilePath(requestLoadFilePath);
		// タブレットか端末かを伝える
		SetPhoneType(Misc.IsPhone(context));
	}
	
	/**
	 * Replaces any earlier callback; passing null makes NativeCallbackFunc drop every event.
	 */
	public void setGameAppIFCallback(GameAppIFCallback callback)
	{
		mGameAppIFCallback = callback;
	}
	
	/**
	 * Reports true when no instance exists, so callers treat an interface that is destroyed or not
	 * yet built as stopped.
	 */
	public static boolean isDrawStop()
	{
		if (sGLES2IF instanceof GLES2IF) {
			return sGLES2IF.mDrawStopFlg;
		} else {
			return true;
		}
	}
	
    /**
     * Hands r to the GL thread through GLSurfaceView.queueEvent; it is dropped silently when there
     * is no instance or no view attached.
     */
    private static void addQueueEvent(Runnable r)
	{
		if (sGLES2IF instanceof GLES2IF) {
			GLES2View glSurfaceView = sGLES2IF.glSurfaceView;
			if (glSurfaceView instanceof GLES2View) {
				glSurfaceView.queueEvent(r);
			}
		}
	}
	
	/**
	 * Keeps the Java flag and the native world pause in step by passing the same value to
	 * worldUpdatePause. True hides drawing in onDrawFrame, and false lets it resume.
	 */
	public void setDrawStop(boolean flg)
	{
		mDrawStopFlg = flg;
		worldUpdatePause(mDrawStopFlg);
	}
	
	/**
	 * The size is read at attach time and can be 0 before layout; onSurfaceChanged updates it.
	 * Passing null clears the view but keeps the last stored size.
	 */
	public void setGLSurfaceView(GLES2View view)
	{
		glSurfaceView = view;
		if (view instanceof GLES2View) {
			mWidth = glSurfaceView.getWidth();
			mHeight = glSurfaceView.getHeight();
		}
	}
	
	public void setOnSurfaceCreatedCallback(Runnable callback)
	{
		mOnSurfaceCreatedCallback = callback;
	}
	
	public void setOnSurfaceChangedCallback(Runnable callback)
	{
		mOnSurfaceChangedCallback = callback;
	}

	/**
	 * Every new surface, including one recreated after the GL context is lost, first tears down
	 * any earlier native GL state and then sets it up again. The created hook is posted to
	 * mHandler rather than run here, so it runs later on the handler's thread, not on the GL
	 * thread.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// All three renderer callbacks lock this object, so for one instance they never overlap
		// each other.
		synchronized (this) {
			TearDownGL();
			SetupGL(mContext);
			if (mOnSurfaceCreatedCallback instanceof Runnable) {
		        mHandler.post(new Runnable() {
		        	public void run() {
		        		mOnSurfaceCreatedCallback.run();
		            }
		        });
			}
        }
	}

	@Override
	public void onSurfaceChanged(GL10 gl, final int width, final int height) {
		synchronized (this) {
			// Renderer init and camera init are redone on every size change, before the view size
			// is pushed to native and kept for the frame updates.
			mWidth = width;
			mHeight = height;
			rendererInit(width, height);
			rendererInitCamera(width, height);

			// Goes through the static helper, which checks sGLES2IF; if Destroy already cleared
			// it, the native view size is not updated, although renderer and camera init above
			// still ran.
			updateViewSize(width, height, true);
	        
			// With a hook, drawing is re-enabled only after the hook has run on the handler
			// thread, so frames in between still update but draw nothing; without a hook, drawing
			// resumes at once.
			if (mOnSurfaceChangedCallback instanceof Runnable) {
		        mHandler.post(new Runnable() {
					public void run() {
			            mOnSurfaceChangedCallback.run();
						setDrawStop(false);
					}
				});
			} else {
				setDrawStop(false);
			}
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
    	// Order per frame: pending commands run first so the update sees their effects, then the
    	// update runs with the stored size, then the draw, which is skipped while drawing is
    	// stopped.
    	synchronized (this) {
    		// コマンドキュー実行
    		execCommandQueue();
    		// フレーム更新
    		rendererUpdate(mWidth, mHeight);
    		// 描画
    		if (isDrawStop() == false) {
    			rendererDraw();
    		}
    	}
	}
    
	/**
	 * Inner, non-static class, so it needs an enclosing GLES2IF and is built through
	 * createKeyDownBool. action holds two rows of four buttons, indexed by eAction_L (0) and
	 * eAction_R (1); for example, action[eAction_R][2] is the third right-hand button.
	 */
	public class KeyDownBool {
		public static final int eAction_L = 0;
		public static final int eAction_R = 1;
		public boolean up = false;
		public boolean down = false;
		public boolean left = false;
		public boolean right = false;
		public boolean stepleft = false;
		public boolean stepright = false;
		public boolean run = false;
		public boolean jump = false;
		public boolean standup= false;
		public boolean crouchdown = false;
		/**
		 * Must stay two rows of four: clear() walks two rows, and SetUserKeyPress and SetUserKeyUp
		 * read indexes 0 to 3 of each row.
		 */
		public boolean[][] action = new boolean[][] {{false, false, false, false},{false, false, false, false}};
		public boolean action_pose = false;
		public boolean action_view = false;
		public boolean action_back = false;
		public boolean action_help = false;
		/**
		 * Resets every field, including the flags that SetUserKeyPress and SetUserKeyUp never
		 * read.
		 */
		public void clear() {
			up = false;
			down = false;
			left = false;
			right = false;
			stepleft = false;
			stepright = false;
			run = false;
			jump = false;
			standup= false;
			crouchdown = false;
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < action[i].length; j++) {
					action[i][j]= false;
				}
			}
			action_pose = false;
			action_view = false;
			action_back = false;
			action_help = false;
		}
	}
	
	/**
	 * Needed because KeyDownBool is an inner class and can only be created with an outer instance.
	 */
	public KeyDownBool createKeyDownBool() {
		return new KeyDownBool();
	}
    
    /**
     * Stops drawing, which also passes true to worldUpdatePause, before dropping the static
     * reference. Afterwards isDrawStop reports true, and the static helpers that check the
     * instance, AddCommand included, do nothing.
     */
    public static void Destroy() {
		if (sGLES2IF instanceof GLES2IF) {
			sGLES2IF.setDrawStop(true);
			sGLES2IF = null;
		}
	}

	static {
    	// 共通ネイティブライブラリロード
		
	    System.loadLibrary("sqlite3");
		// The libraries load in the listed order when the class is first initialised, before any
		// native method here can be called; a failed load throws UnsatisfiedLinkError and leaves
		// the class unusable.
		System.loadLibrary("openal-soft");
	    System.loadLibrary("bullet3-master");
	    System.loadLibrary("gles2");
	    System.loadLibrary("gameapp_bullet");
	    System.loadLibrary("gles2if");
    }

    /**
     * Private native entry points; the public static wrappers below call them, mostly one to one,
     * so outside code reaches native only through those wrappers.
     */
    private static native void gles2SetupGL();
    private static native void gles2TearDownGL();
    private static native boolean rendererIsSetuped();
    private static native boolean rendererIsFinishedCompileShader();
    private static native void appClearGameRequest();
    private static native int appCopyFile(String srcFilePath, String dstFilePath);
    private static native int appExtractZip(String zipFilePath, String dstPath);
    private static native int appDeleteDir(String dirPath);
    private static native boolean isDebugBuild();
    private static native boolean isJNIOnLoaded();
    private static native void appLogDebugTimeStart(String strInfo);
    private static native void appLogDebugTimeEnd(String strInfo);
    private static native void setAppShaderFolderPath(String shaderFolderPath);
    private static native void appInitShaderCache();
    private static native void setAppTempFolderPath(String tempFolderPath);
    private static native void setAppResourceFolderPath(String resourceFolderPath);
    private static native void setAppDocumentFolderPath(String documentFolderPath);
    private static native void setAppRequestLoadFilePath(String requestLoadFilePath);
	private static native String get3DItemDirPath(int type);
	private static native String get3DItemModelDirPath(int type);
	private static native String get3DItemThumbnailDirPath(int type);
	private static native String get3DItemArchiveDirPath(int type);
    private static native String getGPUGLDeviceString(int type);
    private static native int getGPUGLDeviceInt(int type);
    private static native int gpuCheckGLDevice();
    private static native String appFilePath();
    private static native String appDefaultFilePath();
    private static native String appGetSaveFilePath(final String targetFilePath);
    private static native String appThumbnailFilePath(final String filePath, boolean onlyPath);
    private static native String appGetGLModelInfo();
    private static native boolean appSetUserControl(int type, float value);
    private static native float appGetUserControl(int type);
    private static native void appPlayClickSound();
    private static native void appStartAllTrain(boolean flg);
    private static native void appSaveScreenshot(int width, int height, String strFilePath, float scale);
    private static native void appSetDefaultShaderType(int shaderType);
    private static native int appGetDefaultShaderType();
    private static native void appSetNightMode(boolean enableFlg, boolean changeFlg);
    private static native boolean appGetNightMode();
    private static native void rendererSetAutoRotate(boolean enableFlg);
    private static native boolean rendererGetAutoRotate();
    private static native void rendererSetDrawLightFlg(boolean enableFlg);
    private static native boolean rendererGetDrawLightFlg();
    private static native void rendererSetToucheMove(boolean enableFlg);
    private static native boolean rendererGetToucheMove();
    private static native int rendererGetViewType();
    private static native void rendererSetViewType(int viewType);
    private static native int rendererSetDefaultViewType();
    private static native int rendererChangeViewType();
    private static native int rendererGetDisplayQuality();
    private static native void rendererSetDisplayQuality(int type);
    private static native boolean rendererGetRenderFlgBit(int bit);
    private static native void rendererSetRenderFlgBit(int bit, boolean enableFlg);
    private static native void rendererSetRenderFlgBits(boolean[] enableFklgs);
    private static native float rendererGetLightParam(int type);
    private static native void rendererSetLightParam(int type, float value);
    private static native void rendererResetCamera();
    private static native void rendererSetPhoneType(boolean phoneFlg);
    private static native void rendererSetDensity(float density);
    private static native float rendererGetDensity();

    /**
     * rendererInit, rendererInitCamera, rendererUpdate and rendererDraw are driven by the renderer
     * callbacks above, and worldUpdatePause by setDrawStop.
     */
    private static native void worldUpdatePause(boolean value);
    private static native void rendererSetup(float width, float height);
    private static native void rendererInit(float width, float height);
    private static native void rendererInitCamera(float width, float height);
    private static native void rendererUpdate(float width, float height);
    private static native void rendererDraw();
    private static native void rendererAddRotateX(float amount);
    private static native void rendererAddRotateY(float amount);
    private static native void rendererUpdateViewSize(float width, float height, boolean consistSize);
    private static native void rendererSetZoomScale(float scale);
    private static native float rendererGetZoomScale();
    private static native boolean rendererTouchesBegan(float width, float height, float x1, float y1);
    private static native void rendererTouchesMove(float width, float height, float x1, float y1);
    private static native void rendererTouchesEnd(float width, float height, float x1, float y1);
    private static native boolean rendererMultiTouchesBegan(float width, float height, float x1, float y1, float x2, float y2);
    private static native void rendererMultiTouchesMove(float width, float height, float x1, float y1, float x2, float y2);
    private static native void rendererMultiTouchesEnd(float width, float height, float x1, float y1, float x2, float y2);
    /**
     * Both take the six direction and step flags, then four left and four right action flags, in
     * the order SetUserKeyPress and SetUserKeyUp pass them.
     */
    private static native void rendererSetUserKeyPress(
    	boolean up, boolean down, boolean left, boolean right, boolean stepleft, boolean stepright,
    	boolean actionL0, boolean actionL1, boolean actionL2, boolean actionL3,
    	boolean actionR0, boolean actionR1, boolean actionR2, boolean actionR3);
    private static native void rendererSetUserKeyUp(
    	boolean up, boolean down, boolean left, boolean right, boolean stepleft, boolean stepright,
    	boolean actionL0, boolean actionL1, boolean actionL2, boolean actionL3,
    	boolean actionR0, boolean actionR1, boolean actionR2, boolean actionR3);
    private static native void rendererClearUserKeyPress();
    private static native float rendererGetFps();
    private static native float rendererGetAverageFps();
    private static native float rendererGetAverageMaxFps();
    
    private static native boolean appOpen(final String filePath);
    private static native boolean appSave(final String filePath);
    private static native boolean appAutoSave(final String filePath);
    private static native boolean appSaveGameState(final String filePath);
    private static native boolean appRestoreGameState(int type, int errorCode, int requestParam, final String filePath, final String title);
    private static native void appEdit();
    private static native boolean appGetEditMode();
    private static native void appSetEditMode(boolean mode);
    private static native boolean appIsModified();
    private static native boolean appIsSupportFile(final String filePath);
    private static native void appNew();
    private static native void appReload();
    private static native int appGetGameRequest();
    private static native int appGetGameRequestParam();
    private static native void appSetGameRequest(int request);
    private static native boolean appCanUndo();
    private static native boolean appCanRedo();
    private static native boolean appUndo();
    private static native boolean appRedo();
    private static native boolean appCheckFilePath(final String filePath);

    private static native boolean appTrackBridgePier();
    private static native boolean appTrackTrussBridge();
    private static native boolean appTrackTunnel();

    private static native boolean appGroundTexture();
    private static native boolean appSetGroundTexture(int type);
    private static native boolean appSetSkyboxTexture(int type);

    private static native int appGetEditModeType();
    private static native void appSetEditModeType(int editModeType);

    private static native void appSetEditTerrainMode(int editTerrainMode);
    private static native int appGetEditTerrainMode();
    private static native boolean appIsEnabledVTFTerrain();
    private static native void appSetEditTerrainRadius(float value);
    private static native float appGetEditTerrainRadius();
    private static native void appSetEditTerrainBlendAlpha(float alpha);
    private static native float appGetEditTerrainBlendAlpha();
    private static native String appGetTerrainTextureFilePath(int type);
    private static native boolean appChangeTerrainTextureFilePath(int type);
    private static native boolean appClearEditTerrain();
    private static native void appAdjustEditTerrainTrack(boolean flg);
    private static native void appChangeEditTerrainWireFrame();

    private static native boolean appRemoveItem();
    private static native boolean appRotateItem();
    private static native boolean appCopyItem();
    private static native boolean appGameControl(int type, float value);
    private static native boolean appGameControl2(int type, float value, float value2);
    private static native float appGetGameControlValue(int type, float value);

    private static native boolean appAdd3DItem(int type, final String filePath);
    private static native boolean appAddBlockItem();
    private static native boolean appAddStructureItem(int type);
    private static native boolean appAddTrackItem(int type);
    private static native boolean appAddTrainItem(int type);
    private static native boolean appAddTerrainItem(int type);
    private static native boolean appAddSwitchItem(int type);

    private static native boolean appDeleteThumbnailDB();
    private static native void appSetGLModelDrawWireFrame(boolean enableFlg);
    private static native boolean appGetGLModelDrawWireFrame();
    private static native void appSetGLModelDrawAnimationJoint(boolean enableFlg);
    private static native boolean appGetGLModelDrawAnimationJoint();
    private static native void appSetGLModelAnimationStart();
    private static native boolean appGetGLModelAnimationStarted();
    private static native boolean appCanGLModelAnimation();
    
    private static native void openALTmpPlaySound(final String filePath, float x, float y, float z);
    private static native void openALTmpUpdatePlaySound();

    /**
     * The context argument is not passed on; only the native GL setup call is made.
     */
    public static void SetupGL(final Context context)
    {
    	gles2SetupGL();
    }
    
	public static void TearDownGL()
    {
    	gles2TearDownGL();
    }
	
	public static boolean IsSetuped()
	{
    	return rendererIsSetuped();
    }
	
	public static boolean IsFinishedCompileShader()
	{
		return rendererIsFinishedCompileShader();
	}
	
	public static int ExtractZip(final String zipFilePath, final String dstPath)
	{
		return appExtractZip(zipFilePath, dstPath);
	}
	
	public static int CopyFile(final String srcFilePath, final String dstFilePath)
	{
		return appCopyFile(srcFilePath, dstFilePath);
	}
	
	public static int DeleteDir(final String dirPath)
	{
		return appDeleteDir(dirPath);
	}
	
	public static void LogDebugTimeStart(String info)
	{
		appLogDebugTimeStart(info);
	}
	
	public static void LogDebugTimeEnd(String info)
	{
		appLogDebugTimeEnd(info);
	}
	
	public static boolean IsDebugBuild()
	{
		return isDebugBuild();
	}
	
	public static boolean IsJNIOnLoaded()
	{
		return isJNIOnLoaded();
	}
	
	public static void SetAppShaderFolderPath(final String shaderFolderPath)
	{
		sShaderDirPath = shaderFolderPath;
		// アプリでの前準備（シェーダープリロード）したい場合は
		// アプリ内シェーダーパスを構築した後となるここからになるので
		// このタイミングでアプリの処理を呼んでおく
		setAppShaderFolderPath(sShaderDirPath);
	}
	
	public static void AppInitShaderCache()
	{
		appInitShaderCache();
	}
	
	public static void SetAppTempFolderPath(final String tempFolderPath)
	{
		setAppTempFolderPath(tempFolderPath);
	}
	
	/**
	 * Stores the path in the static field before forwarding it, as SetAppShaderFolderPath does.
	 */
	public static void SetAppResourceFolderPath(final String resourceFolderPath)
	{
		sResourceDirPath = resourceFolderPath;
		setAppResourceFolderPath(sResourceDirPath);
	}
	
	public static void SetAppDocumentFolderPath(final String documentFolderPath)
	{
		setAppDocumentFolderPath(documentFolderPath);
	}

	public static void SetAppRequestLoadFilePath(final String requestLoadFilePath)
	{
		setAppRequestLoadFilePath(requestLoadFilePath);
	}
	
	public static String Get3DItemDirPath(int type)
	{
		return get3DItemDirPath(type);
	}

	public static String Get3DItemModelDirPath(int type)
	{
		return get3DItemModelDirPath(type);
	}

	public static String Get3DItemThumbnailDirPath(int type)
	{
		return get3DItemThumbnailDirPath(type);
	}

	public static String Get3DItemArchiveDirPath(int type)
	{
		return get3DItemArchiveDirPath(type);
	}

	public static String GetGPUGLDeviceString(int type)
	{
		return getGPUGLDeviceString(type);
	}
	
	public static int GetGPUGLDeviceInt(int type)
	{
		return getGPUGLDeviceInt(type);
	}
	
	/**
	 * The integer returned by the native device check is discarded.
	 */
	public static void GpuCheckGLDevice()
	{
		gpuCheckGLDevice();
	}
		
    /**
     * Forwards the touch and records its view size and position as the baseline for dropping
     * repeated moves; the boolean result of rendererTouchesBegan is ignored. For example, a begin
     * at (120, 300) in a 1080 by 1920 view makes a following move at exactly (120, 300) a no-op.
     */
    public static void TouchesBegan(float width, float height, float x, float y)
    {
        rendererTouchesBegan(width, height, x, y);
    	sTouchesMoveWidth = width;
    	sTouchesMoveHeight = height;
    	sTouchesMoveX_0 = x;
    	sTouchesMoveY_0 = y;
    }
    
    /**
     * Last forwarded touch state, shared by single and multi-touch calls: index 0 is the first
     * finger and index 1 the second, and both end calls reset everything to zero.
     */
    private static float sTouchesMoveWidth = 0;
    private static float sTouchesMoveHeight = 0;
    private static float sTouchesMoveX_0 = 0;
    private static float sTouchesMoveY_0 = 0;
    private static float sTouchesMoveX_1 = 0;
    private static float sTouchesMoveY_1 = 0;
    
    /**
     * After a begin at (120, 300), a move to (120, 300) is dropped, while a move to (121, 300) is
     * forwarded and becomes the new baseline; floats are compared exactly, so any change at all
     * counts.
     */
    public static void TouchesMove(float width, float height, float x, float y)
    {
    	if (sTouchesMoveWidth != width ||
    		sTouchesMoveHeight != height ||
    		sTouchesMoveX_0 != x ||
    		sTouchesMoveY_0 != y) {
    		// タッチイベントは多重に呼ばれる場合もあるので
    		// 差分があるイベントに関してのみ処理する
    		rendererTouchesMove(width, height, x, y);
    		sTouchesMoveWidth = width;
        	sTouchesMoveHeight = height;
        	sTouchesMoveX_0 = x;
        	sTouchesMoveY_0 = y;
    	}
    }

    /**
     * Resets all six baseline values, the second finger included, so a move arriving before the
     * next begin is compared against zeros.
     */
    public static void TouchesEnd(float width, float height, float x, float y)
    {
        rendererTouchesEnd(width, height, x, y);
    	sTouchesMoveWidth = 0;
    	sTouchesMoveHeight = 0;
    	sTouchesMoveX_0 = 0;
    	sTouchesMoveY_0 = 0;
    	sTouchesMoveX_1 = 0;
    	sTouchesMoveY_1 = 0;
    }
    
    /**
     * Records both fingers as the baseline; like TouchesBegan, it ignores the native boolean
     * result.
     */
    public static void MultiTouchesBegan(float width, float height, float x1, float y1, float x2, float y2)
    {
        rendererMultiTouchesBegan(width, height, x1, y1, x2, y2);
    	sTouchesMoveWidth = width;
    	sTouchesMoveHeight = height;
    	sTouchesMoveX_0 = x1;
    	sTouchesMoveY_0 = y1;
    	sTouchesMoveX_1 = x2;
    	sTouchesMoveY_1 = y2;
    }

    /**
     * A change in either finger or in the view size forwards the move; only exact repeats of all
     * six values are dropped.
     */
    public static void MultiTouchesMove(float width, float height, float x1, float y1, float x2, float y2)
    {
    	if (sTouchesMoveWidth != width ||
    		sTouchesMoveHeight != height ||
    		sTouchesMoveX_0 != x1 ||
    		sTouchesMoveY_0 != y1 ||
    		sTouchesMoveX_1 != x2 ||
    		sTouchesMoveY_1 != y2) {
    		// タッチイベントは多重に呼ばれる場合もあるので
    		// 差分があるイベントに関してのみ処理する
    		rendererMultiTouchesMove(width, height, x1, y1, x2, y2);
    		sTouchesMoveWidth = width;
        	sTouchesMoveHeight = height;
        	sTouchesMoveX_0 = x1;
        	sTouchesMoveY_0 = y1;
        	sTouchesMoveX_1 = x2;
        	sTouchesMoveY_1 = y2;
    	}
    }

    /**
     * Same reset as TouchesEnd, so single and multi-touch gestures start from a common zero state.
     */
    public static void MultiTouchesEnd(float width, float height, float x1, float y1, float x2, float y2)
    {
        rendererMultiTouchesEnd(width, height, x1, y1, x2, y2);
    	sTouchesMoveWidth = 0;
    	sTouchesMoveHeight = 0;
    	sTouchesMoveX_0 = 0;
    	sTouchesMoveY_0 = 0;
    	sTouchesMoveX_1 = 0;
    	sTouchesMoveY_1 = 0;
    }
	
	/**
	 * Static forms of clearCommand and addCommand. With no instance, both are silent no-ops, so
	 * the command never runs and its callback is never posted.
	 */
	public static void ClearCommand()
	{
		if (sGLES2IF instanceof GLES2IF) {
			sGLES2IF.clearCommand();
		}
	}
	public static void AddCommand(Runnable command, Handler callbackHandler, Runnable callback)
	{
		if (sGLES2IF instanceof GLES2IF) {
			sGLES2IF.addCommand(command, callbackHandler, callback);
		}
	}
	/**
	 * Empties the pending list without running anything in it.
	 */
	public void clearCommand()
	{
		if (mCommandParamList instanceof ArrayList) {
			mCommandParamList.clear();
		}
	}
	/**
	 * mCommandParamList is not touched here; the work and the callback dispatch both happen inside
	 * execCommand.
	 */
	public void addCommand(Runnable command, Handler callbackHandler, Runnable callback)
	{
		// 呼び出し元スレッドでそのまま実行する
		execCommand(command, callbackHandler, callback);
	}
	
	/**
	 * Nothing runs when command is null. The callback is posted only when both the handler and the
	 * callback are given, and only after command.run() returns, so an exception from run() means
	 * no callback.
	 */
	private void execCommand(Runnable command, Handler callbackHandler, Runnable callback)
	{
		if (command instanceof Runnable) {
			command.run();
			if (callbackHandler instanceof Handler &&
				callback instanceof Runnable) {
	        	callbackHandler.post(callback);
			}
		}
	}
	
	/**
	 * Runs each pending entry in list order and skips null entries, then empties the list; it is
	 * called at the start of every frame on the GL thread while holding this object's lock. size()
	 * is re-read on each pass, so an entry added during the loop also runs before the clear.
	 */
	private void execCommandQueue()
	{
		if (mCommandParamList instanceof ArrayList) {
			if (mCommandParamList.isEmpty() != true) {
				for (int ii = 0; ii < mCommandParamList.size(); ii++) {
					CommandParam param = mCommandParamList.get(ii);
					if (param instanceof CommandParam) {
						execCommand(param.command, param.callbackHandler, param.callback);
					}
				}
				mCommandParamList.clear();
			}
		}
	}
    
	public static void PlayClickSound()
	{
		appPlayClickSound();
	}
	
	/**
	 * Goes through AddCommand with no callback, so nothing happens when no instance exists.
	 */
	public static void StartAllTrain(final boolean flg)
	{
		AddCommand(new Runnable(){
			@Override
			public void run() {
				appStartAllTrain(flg);
			}
		}, null, null);
	}
	
	/**
	 * Re-enables drawing, which also passes false to worldUpdatePause, before asking native to
	 * write the screenshot; drawing stays enabled afterwards.
	 */
	public static void SaveScreenshot(int width, int height, final String filePath, final float scale)
	{
		sGLES2IF.setDrawStop(false);
		appSaveScreenshot(width, height, filePath, scale);
	}
	
	public static void SetDefaultShaderType(int shaderType)
	{
		appSetDefaultShaderType(shaderType);
	}
	public static int GetDefaultShaderType()
	{
		return appGetDefaultShaderType();
	}
	
	public static void SetNightMode(boolean enableFlg, boolean changeFlg)
	{
		appSetNightMode(enableFlg, changeFlg);
	}
	public static boolean GetNightMode()
	{
		return appGetNightMode();
	}
	
	public static void SetAutoRotate(boolean enableFlg)
	{
		rendererSetAutoRotate(enableFlg);
	}
	
	public static boolean GetAutoRotate()
	{
		return rendererGetAutoRotate();
	}
	
	public static void SetDrawLightFlg(boolean enableFlg)
	{
		rendererSetDrawLightFlg(enableFlg);
	}
	
	public static boolean GetDrawLightFlg()
	{
		return rendererGetDrawLightFlg();
	}
	
	public static void SetToucheMove(boolean enableFlg)
	{
		rendererSetToucheMove(enableFlg);
	}
	
	public static boolean GetToucheMove()
	{
		return rendererGetToucheMove();
	}
	
	public static int GetViewType()
	{
		return rendererGetViewType();
	}
	public static void SetViewType(int viewType)
	{
		rendererSetViewType(viewType);
	}
	public static void SetDefaultViewType()
	{
		// The int returned by rendererSetDefaultViewType is discarded.
		rendererSetDefaultViewType();
	}
	
	/**
	 * The int from rendererChangeViewType is discarded; because AddCommand runs the change before
	 * posting the callback, GetViewType read inside the callback already sees the new type.
	 */
	public static void ChangeViewType(Handler handler, Runnable callback)
	{
		AddCommand(new Runnable(){
			public void run(){
				rendererChangeViewType();
			}
		}, handler, callback);
	}
	
	public static int GetDisplayQuality()
	{
		return rendererGetDisplayQuality();
	}
	
	public static void SetDisplayQuality(int type)
	{
		rendererSetDisplayQuality(type);
	}
	
	public static boolean GetRenderFlgBit(int bit)
	{
		return rendererGetRenderFlgBit(bit);
	}
	
	public static void SetRenderFlgBit(int bit, boolean enableFlg)
	{
		rendererSetRenderFlgBit(bit, enableFlg);
	}
	
	public static void SetRenderFlgBits(boolean[] enableFlgs)
	{
		rendererSetRenderFlgBits(enableFlgs);
	}
	
	public static float GetLightParam(int type)
	{
		return rendererGetLightParam(type);
	}
	
	public static void SetLightParam(int type, float value)
	{
		rendererSetLightParam(type, value);
	}
	
	public static void ResetCamera(Handler handler, Runnable callback)
	{
		AddCommand(new Runnable(){
			public void run(){
				rendererResetCamera();
			}
		}, handler, callback);
	}
	/**
	 * Reads the density of the activity's default display, for example 2.0 on a screen at twice
	 * the baseline density, and passes it to native; a null activity leaves the native density
	 * unchanged.
	 */
	public static void SetupViewDensity(Activity activity)
	{
		if (activity instanceof Activity) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
	        display.getMetrics(metrics);
			SetDensity(metrics.density);
		}
	}
	
	public static void SetPhoneType(boolean phoneFlg)
	{
		rendererSetPhoneType(phoneFlg);
	}
	
	public static void SetDensity(float density)
	{
		rendererSetDensity(density);
	}
	
	public static float GetDensity()
	{
		return rendererGetDensity();
	}
	
	public static float GetFps() 
	{
		return rendererGetFps();
	}
	
	public static float GetAverageFps() 
	{
		return rendererGetAverageFps();
	}
	
	public static float GetAverageMaxFps()
	{
		return rendererGetAverageMaxFps();
	}
	
	public static void AppNew(Handler handler, Runnable callback)
	{
		AddCommand(new Runnable(){
			public void run(){
				appNew();
			}
		}, handler, callback);
	}
	
	public static void AppReload(Handler handler, Runnable callback)
	{
		AddCommand(new Runnable(){
			public void run(){
				appReload();
			}
		}, handler, callback);
	}
	
	/**
	 * True only reports that an open was dispatched for a non-null path; the boolean from appOpen
	 * is discarded, so it says nothing about whether the file opened.
	 */
	public static boolean AppOpen(final String _filePath, Handler handler, Runnable callback)
	{
		boolean result = false;
		if (_filePath != null) {
			AddCommand(new Runnable(){
				public void run(){
					appOpen(_filePath);
				}
			}, handler, callback);
			result = true;
		}
		return result;
	}
	
	/**
	 * As with AppOpen, the result reflects only a non-null path; the outcome of appSave is not
	 * returned.
	 */
	public static boolean AppSave(final String filePath, Handler handler, Runnable callback)
	{
		boolean result = false;
		if (filePath != null) {
			AddCommand(new Runnable(){
				public void run(){
					appSave(filePath);
				}
			}, handler, callback);
			result = true;
		}
		return result;
	}
	
	/**
	 * Unlike AppSave, this calls appAutoSave directly and returns its result; a null path returns
	 * false without calling native.
	 */
	public static boolean AppAutoSave(final String filePath)
	{
		boolean result = false;
		if (filePath != null) {
			result = appAutoSave(filePath);
		}
		return result;
	}
	
	public static boolean AppSaveGameState(final String title)
	{
		return appSaveGameState(title);
	}
	
	public static boolean AppRestoreGameState(int gameRequest, int gameRequestErrorCode, int gameRequestParam, final String filePath, final String title)
	{
		return appRestoreGameState(gameRequest, gameRequestErrorCode, gameRequestParam, filePath, title);
	}
	
	public static void AppEdit(Handler handler, Runnable callback)
	{
		AddCommand(new Runnable(){
			public void run(){
				appEdit();
			}
		}, handler, callback);
	}
	
	public static boolean GetEditMode()
	{
		return appGetEditMode();
	}
	
	/**
	 * Not gated on the current edit mode, unlike the editing calls below, which check
	 * appGetEditMode before dispatching.
	 */
	public static void SetEditMode(final boolean _flg, Handler handler, Runnable callback)
	{
		AddCommand(new Runnable(){
			public void run(){
				appSetEditMode(_flg);
			}
		}, handler, callback);
	}
	
	public static boolean IsModified()
	{
		return appIsModified();
	}
	
	public static boolean IsSupportFile(final String filePath)
	{
		return appIsSupportFile(filePath);
	}

	public static boolean CanUndo()
	{
		return appCanUndo();
	}
	
	public static boolean CanRedo()
	{
		return appCanRedo();
	}
	
	public static boolean Undo()
	{
		return appUndo();
	}
	
	public static boolean Redo()
	{
		return appRedo();
	}
	
	public static boolean AppCheckFilePath(final String filePath)
	{
		return appCheckFilePath(filePath);
	}
	
	public static String AppFilePath()
	{
		return appFilePath();
	}

	public static String ThumbnailFilePath(final String filePath, boolean onlyPath)
	{
		return appThumbnailFilePath(filePath, onlyPath);
	}
	
	public static String AppDefaultFilePath()
	{
		return appDefaultFilePath();
	}
	
	public static String AppGetSaveFilePath(final String targetFilePath)
	{
		return appGetSaveFilePath(targetFilePath);
	}
	
	/**
	 * Dispatches only in edit mode and returns whether it did; the native result is discarded, so
	 * true does not mean the edit succeeded. The truss bridge, tunnel and ground texture calls
	 * below follow the same rule.
	 */
	public static boolean TrackBridgePier(Handler handler, Runnable callback)
	{
		boolean result = false;
		if (appGetEditMode()) {
			AddCommand(new Runnable(){
				public void run(){
					appTrackBridgePier();
				}
			}, handler, callback);
			result = true;
		}		
		return result;
	}
	
	public static boolean TrackTrussBridge(Handler handler, Runnable callback)
	{
		boolean result = false;
		if (appGetEditMode()) {
			AddCommand(new Runnable(){
				public void run(){
					appTrackTrussBridge();
				}
			}, handler, callback);
			result = true;
		}
		return result;
	}
	
	public static boolean TrackTunnel(Handler handler, Runnable callback)
	{
		boolean result = false;
		if (appGetEditMode()) {
			AddCommand(new Runnable(){
				public void run(){
					appTrackTunnel();
				}
			}, handler, callback);
			result = true;
		}
		return result;
	}
	
	public static boolean GroundTexture(Handler handler, Runnable callback)
	{
		boolean result = false;
		if (appGetEditMode()) {
			AddCommand(new Runnable(){
				public void run(){
					appGroundTexture();
				}
			}, handler, callback);
			result = true;
		}
		return result;
	}
	
	/**
	 * Unlike GroundTexture, this is not gated on edit mode and always returns true, since
	 * AddCommand gives no result back.
	 */
	public static boolean SetGroundTexture(final int _index, Handler handler, Runnable callback)
	{
		boolean result = false;
		AddCommand(new Runnable(){
			public void run(){
				appSetGroundTexture(_index);
			}
		}, handler, callback);
		result = true;
		return result;
	}
	
	public static boolean SetSkyboxTexture(final int _index, Handler handler, Runnable callback)
	{
		boolean result = false;
		AddCommand(new Runnable(){
			public void run(){
				appSetSkyboxTexture(_index);
			}
		}, handler, callback);
		result = true;
		return result;
	}
	
	public static int GetEditModeType()
	{
		return appGetEditModeType();
	}
	
	/**
	 * Dropped silently outside edit mode, with no return value to tell the caller;
	 * SetEditTerrainMode behaves the same way.
	 */
	public static void SetEditModeType(final int _editModeType, Handler handler, Runnable callback)
	{
		if (appGetEditMode()) {
			AddCommand(new Runnable(){
				public void run(){
					appSetEditModeType(_editModeType);
				}
			}, handler, callback);
		}
	}

	public static void SetEditTerrainMode(final int _editTerrainMode, Handler handler, Runnable callback)
	{
		if (appGetEditMode()) {
			AddCommand(new Runnable(){
				public void run(){
					appSetEditTerrainMode(_editTerrainMode);
				}
			}, handler, callback);
		}
	}
	
	public static int GetEditTerrainMode()
	{
		return appGetEditTerrainMode();
	}
	
	public static boolean IsEnabledVTFTerrain()
	{
		return appIsEnabledVTFTerrain();
	}
	
    /**
     * Sent straight to native rather than through AddCommand, so no edit-mode check or callback
     * applies; the other terrain getters and setters here work the same way.
     */
    public static void SetEditTerrainRadius(float value)
    {
    	appSetEditTerrainRadius(value);
    }
    
    public static float GetEditTerrainRadius()
    {
    	return appGetEditTerrainRadius();
    }
	
    public static void SetEditTerrainBlendAlpha(float alpha)
    {
    	appSetEditTerrainBlendAlpha(alpha);
    }
    
    public static float GetEditTerrainBlendAlpha()
    {
    	return appGetEditTerrainBlendAlpha();
    }
    
    public static String GetTerrainTextureFilePath(int type)
    {
    	return appGetTerrainTextureFilePath(type);
    }

    public static boolean ChangeTerrainTextureFilePath(int type)
    {
    	return appChangeTerrainTextureFilePath(type);
    }
    
    public static boolean ClearEditTerrain()
    {
    	return appClearEditTerrain();
    }
    
    public static void AdjustEditTerrainTrack(final boolean flg)
    {
		appAdjustEditTerrainTrack(flg);
    }
   
    public static void ChangeEditTerrainWireFrame()
    {
    	appChangeEditTerrainWireFrame();
    }
    
	/**
	 * Ignored outside edit mode, and with no return value the caller cannot tell whether it ran;
	 * RotateItem and CopyItem behave the same way.
	 */
	public static void RemoveItem(Handler handler, Runnable callback)
	{
		if (appGetEditMode()) {
			AddCommand(new Runnable(){
				public void run(){
					appRemoveItem();
				}
			}, handler, callback);
		}
	}
	
	public static void RotateItem(Handler handler, Runnable callback)
	{
		if (appGetEditMode()) {
			AddCommand(new Runnable(){
				public void run(){
					appRotateItem();
				}
			}, handler, callback);
		}
	}
	
	public static void CopyItem(Handler handler, Runnable callback)
	{
		if (appGetEditMode()) {
			AddCommand(new Runnable(){
				public void run(){
					appCopyItem();
				}
			}, handler, callback);
		}
	}

	/**
	 * Uses the opposite gate to the editing calls: user controls are sent only while edit mode is
	 * off.
	 */
	public static void SetUserControl(final int _controlType, final float _param, Handler handler, Runnable callback)
	{
		if (appGetEditMode() != true) {
			AddCommand(new Runnable(){
				public void run(){
					appSetUserControl(_controlType, _param);
				}
			}, handler, callback);
		}
	}
	
	public static float GetUserControl(final int controlType)
	{
		return appGetUserControl(controlType);
	}
	
	/**
	 * Ungated, so it runs in either mode; the boolean from appGameControl is discarded, as is the
	 * one from appGameControl2 below.
	 */
	public static void GameControl(final int _controlType, final float _param, Handler handler, Runnable callback)
	{
		AddCommand(new Runnable(){
			public void run(){
				appGameControl(_controlType, _param);
			}
		}, handler, callback);
	}
	
	public static void GameControl2(final int _controlType, final float _param, final float _param2, Handler handler, Runnable callback)
	{
		AddCommand(new Runnable(){
			public void run(){
				appGameControl2(_controlType, _param, _param2);
			}
		}, handler, callback);
	}

	public static float GetGameControlValue(final int _controlType, final float _param)
	{
		return appGetGameControlValue(_controlType, _param);
	}

	/**
	 * Returns true when dispatched in edit mode; _filePath is passed through unchecked, null
	 * included, and the add itself may still fail in native.
	 */
	public static boolean Add3DItem(final int _itemType, final String _filePath, Handler handler, Runnable callback)
	{
		boolean result = false;
		if (appGetEditMode()) {
			AddCommand(new Runnable(){
				public void run(){
					appAdd3DItem(_itemType, _filePath);
				}
			}, handler, callback);
			result = true;
		}
		return result;
	}
	
	public static boolean AddBlockItem(Handler handler, Runnable callback)
	{
		boolean result = false;
		if (appGetEditMode()) {
			AddCommand(new Runnable(){
				public void run(){
					appAddBlockItem();
				}
			}, handler, callback);
			result = true;
		}		
		return result;
	}
	
	public static boolean AddStructureItem(final int _structureType, Handler handler, Runnable callback)
	{
		boolean result = false;
		if (appGetEditMode()) {
			AddCommand(new Runnable(){
				public void run(){
					appAddStructureItem(_structureType);
				}
			}, handler, callback);
			result = true;
		}		
		return result;
	}
	
	public static boolean AddTrackItem(final int _trackType, Handler handler, Runnable callback)
	{
		boolean result = false;
		if (appGetEditMode()) {
			AddCommand(new Runnable(){
				public void run(){
					appAddTrackItem(_trackType);
				}
			}, handler, callback);
			result = true;
		}		
		return result;
	}
	
	public static boolean AddTrainItem(final int _trainType, Handler handler, Runnable callback)
	{
		boolean result = false;
		if (appGetEditMode()) {
			AddCommand(new Runnable(){
				public void run(){
					appAddTrainItem(_trainType);
				}
			}, handler, callback);
			result = true;
		}
		return result;
	}
	
	public static boolean AddTerrainItem(final int _terrainType, Handler handler, Runnable callback)
	{
		boolean result = false;
		if (appGetEditMode()) {
			AddCommand(new Runnable(){
				public void run(){
					appAddTerrainItem(_terrainType);
				}
			}, handler, callback);
			result = true;
		}
		return result;
	}
	
	public static boolean AddSwitchItem(final int _switchType, Handler handler, Runnable callback)
	{
		boolean result = false;
		if (appGetEditMode()) {
			AddCommand(new Runnable(){
				public void run(){
					appAddSwitchItem(_switchType);
				}
			}, handler, callback);
			result = true;
		}
		return result;
	}
	
    /**
     * Forwards up, down, left, right, the two step flags and the eight action buttons; run, jump,
     * standup, crouchdown and the action_ flags are not read here. Passing null clears all pressed
     * keys instead.
     */
    public static void SetUserKeyPress(KeyDownBool keyDownBool) {
		if (keyDownBool instanceof KeyDownBool) {
			rendererSetUserKeyPress(
				keyDownBool.up, keyDownBool.down, keyDownBool.left, keyDownBool.right,
				keyDownBool.stepleft, keyDownBool.stepright,
				keyDownBool.action[KeyDownBool.eAction_L][0], keyDownBool.action[KeyDownBool.eAction_L][1], keyDownBool.action[KeyDownBool.eAction_L][2], keyDownBool.action[KeyDownBool.eAction_L][3],
				keyDownBool.action[KeyDownBool.eAction_R][0], keyDownBool.action[KeyDownBool.eAction_R][1], keyDownBool.action[KeyDownBool.eAction_R][2], keyDownBool.action[KeyDownBool.eAction_R][3]);
		} else {
			rendererClearUserKeyPress();
		}
    }
    
    /**
     * Same field order as SetUserKeyPress, but for released keys; a null argument also clears
     * pressed keys, just as in SetUserKeyPress.
     */
    public static void SetUserKeyUp(KeyDownBool keyDownBool) {
		if (keyDownBool instanceof KeyDownBool) {
			rendererSetUserKeyUp(
				keyDownBool.up, keyDownBool.down, keyDownBool.left, keyDownBool.right,
				keyDownBool.stepleft, keyDownBool.stepright,
				keyDownBool.action[GLES2IF.KeyDownBool.eAction_L][0], keyDownBool.action[KeyDownBool.eAction_L][1], keyDownBool.action[KeyDownBool.eAction_L][2], keyDownBool.action[KeyDownBool.eAction_L][3],
				keyDownBool.action[KeyDownBool.eAction_R][0], keyDownBool.action[KeyDownBool.eAction_R][1], keyDownBool.action[KeyDownBool.eAction_R][2], keyDownBool.action[KeyDownBool.eAction_R][3]);
		} else {
			rendererClearUserKeyPress();
		}
    }
    
   public static void ClearUserKeyPress() {
		rendererClearUserKeyPress();
    }
	
	public static String GetGLModelInfo()
	{
		return appGetGLModelInfo();
	}
	
	public static void SetGLModelDrawWireFrame(boolean enableFlg)
	{
		appSetGLModelDrawWireFrame(enableFlg);
	}
	
	public static boolean GetGLModelDrawWireFrame()
	{
		return appGetGLModelDrawWireFrame();
	}
	
	public static boolean DeleteThumbnailDB()
	{
		return appDeleteThumbnailDB();
	}
	
	public static void SetGLModelDrawAnimationJoint(boolean enableFlg)
	{
		appSetGLModelDrawAnimationJoint(enableFlg);
	}
	
	public static boolean GetGLModelDrawAnimationJoint()
	{
		return appGetGLModelDrawAnimationJoint();
	}
	
	public static void SetGLModelAnimationStart()
	{
		appSetGLModelAnimationStart();
	}
	
	public static boolean GetGLModelAnimationStarted()
	{
		return appGetGLModelAnimationStarted();
	}

	public static boolean CanGLModelAnimation()
	{
		return appCanGLModelAnimation();
	}
	
    /**
     * Thin forward to the native OpenAL sound helper, with x, y and z passed through unchanged and
     * no instance check.
     */
    public static void TmpPlaySound(final String filePath, float x, float y, float z)
    {
		openALTmpPlaySound(filePath, x, y, z);
    }
    
    public static void TmpUpdatePlaySound()
    {
		openALTmpUpdatePlaySound();
    }
}
