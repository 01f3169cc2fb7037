package jp.co.veltedor.android.gles2App;

/**
 * アプリ固有の設定
 */
public class GLES2IFApp {
	// ドキュメントファイルの拡張子
	public static final String[] FILE_FILTER = { ".rail" };
}
