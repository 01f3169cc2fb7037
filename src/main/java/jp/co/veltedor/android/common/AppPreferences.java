/*
 * Reads and writes app settings in the application's default SharedPreferences, with one getter
 * and setter pair per setting. Each setter commits synchronously. The setters for the stage index
 * and display quality remove the key when given an out-of-range value, so the matching getter
 * falls back to its default. Two private helpers take any key and pass the given context directly
 * instead of the application context.
 */
package jp.co.veltedor.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/*
 * 設定データ
 */
public class AppPreferences {
	// データの保存名定義
	// 最後にクリアしたゲーム・ステージの序数(Integer)
	private static final String PREF_LAST_CLEAR_GAME_STAGE_INDEX_KEY = "PREF_LAST_CLEAR_GAME_STAGE_INDEX_KEY";
	// サウンドエフェクト再生ON/OFF(Boolean)
	private static final String PREF_SOUND_EFFECT_KEY = "PREF_SOUND_EFFECT_KEY";
	// ドキュメントファイルのパス(String)
	private static final String PREF_DOCUMENT_FILE_PATH_KEY = "PREF_DOCUMENT_FILE_PATH_KEY";
	// 表示品質
	private static final String PREF_DISPLAY_QUALITY_KEY = "PREF_DISPLAY_QUALITY_KEY";
	
	
	//---------------------------------------------------
	// 最後にクリアしたゲーム・ステージ
	//---------------------------------------------------
	//　取得
	public static int getLastClearGameStageIndex(Context context) {
		// Using the application context means any Activity or Service passed in reaches the same
		// preference file.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (context.getApplicationContext());
		// -1 is returned when nothing has been stored or the key was removed.
		return prefs.getInt (PREF_LAST_CLEAR_GAME_STAGE_INDEX_KEY, -1);
	}
	// 保存（負の値は削除）
	public static void setLastClearGameStageIndex(Context context, int value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (context.getApplicationContext());
		SharedPreferences.Editor edit = prefs.edit();
		if (edit != null) {
			// Zero is stored; a negative value such as -5 removes the key, so the getter returns
			// -1 afterwards.
			if ( 0 <= value )
				edit.putInt (PREF_LAST_CLEAR_GAME_STAGE_INDEX_KEY, value);
			else
				edit.remove(PREF_LAST_CLEAR_GAME_STAGE_INDEX_KEY);
			// commit writes to disk on the calling thread before it returns.
			edit.commit();
		}
	}
	
	
	//---------------------------------------------------
	// サウンドエフェクト再生ON/OFF
	//---------------------------------------------------
	//　取得
	public static boolean getSoundEffect(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (context.getApplicationContext());
		// Sound effects count as on until a value has been saved.
		return prefs.getBoolean (PREF_SOUND_EFFECT_KEY, true);
	}
	// 保存
	public static void setSoundEffect(Context context, boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (context.getApplicationContext());
		SharedPreferences.Editor edit = prefs.edit();
		if (edit != null) {
			edit.putBoolean (PREF_SOUND_EFFECT_KEY, value);
			edit.commit();
		}
	}

	
	//---------------------------------------------------
	// ドキュメントファイルのパス
	//---------------------------------------------------
	//　取得
	public static String getDocumentFilePath(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (context.getApplicationContext());
	    // null means no path has been saved yet.
	    return prefs.getString (PREF_DOCUMENT_FILE_PATH_KEY, null);
	}
	// 保存
	public static void setDocumentFilePath(Context context, String filepath) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (context.getApplicationContext());
		SharedPreferences.Editor edit = prefs.edit();
		if (edit != null) {
			// A null filepath given to putString acts like remove, so the getter returns null
			// again.
			edit.putString (PREF_DOCUMENT_FILE_PATH_KEY, filepath);
			edit.commit();
		}
	}
	
	
	//---------------------------------------------------
	// 表示品質
	//---------------------------------------------------
	//　取得
	public static int getDisplayQuality(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (context.getApplicationContext());
		// 2 is the quality used until a value in range has been saved.
		return prefs.getInt (PREF_DISPLAY_QUALITY_KEY, 2);
	}
	// 保存（0～3以外は削除）
	public static void setDisplayQuality(Context context, int value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (context.getApplicationContext());
		SharedPreferences.Editor edit = prefs.edit();
		if (edit != null) {
			// Only 0 to 3 are stored; for example, 4 or -1 removes the key, so the getter returns
			// 2.
			if ( 0 <= value && value <= 3 )
				edit.putInt (PREF_DISPLAY_QUALITY_KEY, value);
			else
				edit.remove(PREF_DISPLAY_QUALITY_KEY);
			edit.commit();
		}
	}
	
	
	//---------------------------------------------------
	// INT値
	// 汎用
	//---------------------------------------------------
	//　取得
	private static int getPrefIntValues(Context context, String key, int default_value) {
		// Unlike the public accessors, this uses the passed context as given, not its application
		// context.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (context);
	    return prefs.getInt (key, default_value);
	}
	// 保存
	private static void setPrefIntValues(Context context, String key, int value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (context);
		SharedPreferences.Editor edit = prefs.edit();
		if (edit != null) {
			edit.putInt (key, value);
			edit.commit();
		}
	}
}
