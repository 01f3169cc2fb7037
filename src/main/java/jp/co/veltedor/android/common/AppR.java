/*
 * Groups resource ids as int fields in nested classes named after resource types, read as
 * AppR.type.name. The fields are static but not final, so each literal set here can be reassigned
 * at runtime and is not a compile-time constant, which means it cannot be a switch case label.
 */
package jp.co.veltedor.android.common;

/**
 * リソースファイルの定数設定
 */
public class AppR {	
	/**
	 * The values are ids; Resources or Context methods turn them into drawables.
	 */
	public static class drawable {
		public static int icon_button_folder_01=0x7f07007b;
		public static int no_thumbnail=0x7f070096;
	}
	/**
	 * View ids, passed to findViewById on views inflated from the layouts below.
	 */
	public static class id {
		public static int button_cancel=0x7f08004c;
		public static int button_close=0x7f08004d;
		public static int button_documents=0x7f08004e;
		public static int button_new=0x7f080051;
		public static int button_no=0x7f080052;
		public static int button_ok=0x7f080053;
		public static int button_sample=0x7f080055;
		public static int checkmark_image=0x7f080059;
		public static int create_time=0x7f08005e;
		public static int custom_layout=0x7f080061;
		public static int delete_button=0x7f080065;
		public static int dir_path=0x7f080067;
		public static int file_dialog_toolbar_layout=0x7f08006e;
		public static int file_name=0x7f08006f;
		public static int file_size=0x7f080070;
		public static int list1=0x7f080094;
		public static int list2=0x7f080095;
		public static int message=0x7f08009c;
		public static int thumbnail_image=0x7f0800e5;
		public static int webview=0x7f0800f9;
	}
	public static class layout {
		public static int alert_dialog_fragment_layout_horizontal=0x7f0b001f;
		public static int alert_dialog_fragment_layout_vertical=0x7f0b0020;
		public static int file_dialog_fragment_layout=0x7f0b0024;
		public static int file_dialog_header_row=0x7f0b0025;
		public static int file_dialog_row=0x7f0b0027;
		public static int file_dialog_toolbar_layout=0x7f0b0028;
		public static int webview_dialog_layout=0x7f0b003f;
	}
	/**
	 * These hold ids, not text; Context.getString turns an id into its text.
	 */
	public static class string {
		public static int confirm_delete_file=0x7f0f0031;
		public static int label_cancel=0x7f0f0040;
		public static int label_close=0x7f0f0041;
		public static int label_no=0x7f0f0053;
		public static int label_ok=0x7f0f0055;
		public static int label_open=0x7f0f0056;
	}
}
