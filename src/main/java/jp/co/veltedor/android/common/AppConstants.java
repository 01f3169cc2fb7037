/*
 * Intent parameter keys, plus request codes 900 to 903 that are distinct, so each returning
 * activity's result can be told apart.
 */
package jp.co.veltedor.android.common;

/**
 * 定数設定
 */
public class AppConstants {
	// パラメーター指定
	public static final String PARAM_STRING_FILE_PATH = "file_path";
	
	public static final String PARAM_STRING_DIR_PATH = "dir_path";
	
	/**
	 * リクエストコード
	 */
	// ゲーム画面
	public static final int LAUNCH_GAMEAPP_ACTIVITY = 900;
	// ファイルダイアログ画面
	public static final int LAUNCH_OPENFILEDIALOG_ACTIVITY = 901;
	// ヘルプ画面
	public static final int LAUNCH_HELP_ACTIVITY = 902;
	// 設定画面
	public static final int LAUNCH_SETTINGS_ACTIVITY = 903;
}
