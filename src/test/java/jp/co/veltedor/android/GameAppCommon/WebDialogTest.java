/*
 * Checks the web help dialog. openWeb shows one dialog at a time and stops drawing while it is up.
 * Its close button dismisses it, restarts drawing and sends cancel, then dismiss, to the listener.
 */
package jp.co.veltedor.android.GameAppCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.webkit.WebView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.veltedor.android.common.AppR;
import jp.co.veltedor.android.gles2.GLES2IF;
import jp.co.veltedor.android.gles2App.GLES2IFAppActivity;

public class WebDialogTest extends GameAppTestBase {
    @Test
    public void opensOnePageAtATimeAndCloseSendsCancel() throws Exception {
        GLES2IFAppActivity game = startGame().get();
        game.openWeb("https://example.com/help.html");
        idle();
        // A second open while the first dialog shows is ignored: one fragment remains and the
        // loaded page is still the first.
        game.openWeb("https://example.com/other.html");
        idle();
        assertEquals(1, game.getFragmentManager().getFragments().size());
        assertTrue(GLES2IF.isDrawStop());

        Dialog dialog = AppWebViewDialogFragment.getInstance().getDialog();
        WebView webView = (WebView) dialog.findViewById(AppR.id.webview);
        assertEquals("https://example.com/help.html", shadowOf(webView).getLastLoadedUrl());

        dialog.findViewById(AppR.id.button_close).performClick();
        idle();
        // Closing clears the static instance.
        assertNull(AppWebViewDialogFragment.getInstance());
        assertFalse(GLES2IF.isDrawStop());

        List<Integer> events = new ArrayList<>();
        // Shown directly with a listener, so the event numbers can be recorded.
        AppWebViewDialogFragment.newInstance("https://example.com/", (DialogFragment d, int event, Object param) -> events.add(event))
                .show(game.getFragmentManager(), "AppWebViewDialogFragment");
        idle();
        AppWebViewDialogFragment.getInstance().getDialog().findViewById(AppR.id.button_close).performClick();
        idle();
        // Close reports CLICK_CANCEL before DIALOG_DISMISS.
        assertEquals(Arrays.asList(AppDialogFragment.EventParam.CLICK_CANCEL.ordinal(), AppDialogFragment.EventParam.DIALOG_DISMISS.ordinal()), events);
    }
}
