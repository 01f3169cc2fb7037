/*
 * Shows a web page in a full-screen dialog with a WebView and a close button. The URL is kept in
 * the static sUrl by the URL constructor and loaded in onCreateView, so an instance rebuilt
 * through the no-argument constructor loads the last URL given to any instance. sInstance records
 * one live instance for getInstance: a constructor claims it only when it is empty, and
 * onDestroyView releases it only for that same instance. Close sends CLICK_CANCEL to the listener
 * and then dismisses.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import jp.co.veltedor.android.common.AppR;

public class AppWebViewDialogFragment extends AppDialogFragment {
    public static final String DIALOGFRAGMENT_TAG = "AppWebViewDialogFragment";
    private static final String TAG = DIALOGFRAGMENT_TAG;

    /**
     * Static so that the URL is still available to an instance created through the no-argument
     * constructor.
     */
    protected static String sUrl = null;
    protected WebView mWebView = null;

    protected static AppWebViewDialogFragment sInstance = null;

    public static AppWebViewDialogFragment getInstance() {
        return sInstance;
    }

    public AppWebViewDialogFragment() {
        mFullScreenDialog = true;

        // The slot is claimed only when empty, so while another instance is registered,
        // getInstance does not return this one.
        if (sInstance == null) sInstance = this;
    }

    // 呼び出し方法
    public static AppWebViewDialogFragment newInstance(String url, NoticeDialogListener listener) {
        AppWebViewDialogFragment dialog = new AppWebViewDialogFragment(url, listener);

        return dialog;
    }

    public AppWebViewDialogFragment(String url, NoticeDialogListener listener) {
        super(null, 0, listener);

        sUrl = url;
        mFullScreenDialog = true;

        if (sInstance == null) sInstance = this;
    }

    @Override
    public void onDestroyView() {
        // Clears the slot only when it points at this instance, so destroying an unregistered
        // instance leaves the registered one reachable.
        if (sInstance == this) sInstance = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppR.layout.webview_dialog_layout, container, false);

        mWebView = (WebView) rootView.findViewById(AppR.id.webview);
        if (mWebView != null) {

            // With a WebViewClient set, links followed in the page load inside this WebView, and
            // each finished load makes it visible.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String aUrl) {
                    mWebView.setVisibility(WebView.VISIBLE);
                }
            });

            // With a null URL nothing is loaded and the WebView stays empty.
            if (sUrl != null) {
                Log.d(TAG, "==sUrl:" + sUrl);
                mWebView.loadUrl(sUrl);
            }
        }

        Button button = (Button) rootView.findViewById(AppR.id.button_close);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendDialogFragmentEvent(AppWebViewDialogFragment.this, EventParam.CLICK_CANCEL.ordinal(), null);  //dismiss() の前にする
                    dismiss();

                }
            });
        }

        return rootView;
    }
}
