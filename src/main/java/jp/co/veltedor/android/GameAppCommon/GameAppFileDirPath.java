/*
 * Builds folder paths under the app's internal files directory and returns the external storage
 * root. getInternalAppDataDirPath with a name appends that name to the files directory and creates
 * the folder, and the tmp, Documents and Resources getters go through it. getAppResourceSubDirPath
 * and getAppSampleDirPath append further names to the Resources path but do not create them. For
 * example, a files directory of /files gives /files/Resources/sample/sample_data for the sample
 * path.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.content.Context;
import android.os.Environment;

import java.io.File;

// ファイルパス処理クラス
public class GameAppFileDirPath {

	public static final String APP_TEMP_DIR_NAME = "tmp";

	public static final String APP_DOCUMENTS_DIR_NAME = "Documents";

	public static final String APP_RESOURCE_DIR_NAME = "Resources";

	/**
	 * Contains a separator, so it names a folder two levels below Resources.
	 */
	public static final String APP_SAMPLE_DIR_NAME = "sample/sample_data";

	/* External Storage */
	public static String getSDCardDirPath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();  //SDカードパス
    }

	/* Internal APP Data Storage */
	public static String getTempDirPath(Context context) {
		String dirPath = getInternalAppDataDirPath(context, APP_TEMP_DIR_NAME); 
		return dirPath;
	}

	/* Internal APP Data Storage */
	public static String getAppDocumentDirPath(Context context) {
		String dirPath = getInternalAppDataDirPath(context, APP_DOCUMENTS_DIR_NAME); 
		return dirPath;
	}

	/* Internal APP Data Storage */
	public static String getAppResourceDirPath(Context context) {
		String dirPath = getInternalAppDataDirPath(context, APP_RESOURCE_DIR_NAME);
		return dirPath;
	}

	/* Internal APP Data Storage */
	public static String getAppResourceSubDirPath(Context context, String subdirName) {
		String dirPath = getAppResourceDirPath(context);
		dirPath = dirPath  + File.separator  + subdirName;
		return dirPath;
	}

	/* Internal APP Data Storage */
	public static String getAppSampleDirPath(Context context) {
		String dirPath = getAppResourceDirPath(context);
		dirPath = dirPath + File.separator + APP_SAMPLE_DIR_NAME;
		return dirPath;
	}

	/* Internal APP Data Storage */
	public static String getInternalAppDataDirPath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/* Internal APP Data Storage */
	public static String getInternalAppDataDirPath(Context context, String dirname) {
		String path = getInternalAppDataDirPath(context);
		if (path != null) {
			path += File.separator + dirname;
		}
	    // The result of makedir is ignored, so the path is returned even when the folder could not
	    // be created.
	    makedir(path);
	    return path;
	}
	
	/**
	 * Returns true when the path already exists, including as a plain file, or when mkdirs creates
	 * it, and false for a null path or a failed creation.
	 */
	private static boolean makedir(String dirPath) {
		boolean result = false;
		
		if (dirPath != null) {
			File file = new File(dirPath);
			result = file.exists();
			if (!result) {
				result = file.mkdirs();
			}
		} 
	    
		return result;
	}
}
