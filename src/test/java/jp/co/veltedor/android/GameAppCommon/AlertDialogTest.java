/*
 * Robolectric tests of the app's alert dialog fragments. Each alert type shows its own default
 * button labels, and a button click reports its event and then the dismiss to the listener. A
 * custom layout resource or a ready-made View is placed in the dialog's custom area. Dialogs are
 * shown through the fragment manager and looked up by tag after the main looper is drained.
 */
package jp.co.veltedor.android.GameAppCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.veltedor.android.common.AppR;
import jp.co.veltedor.android.gles2App.GLES2IFAppActivity;

public class AlertDialogTest extends GameAppTestBase {
    private GLES2IFAppActivity game;
    private final List<Integer> events = new ArrayList<>();
    /**
     * Records only the event codes, in the order received; the dialog and param are ignored.
     */
    private final AppDialogFragment.NoticeDialogListener listener = (DialogFragment d, int event, Object param) -> events.add(event);

    @Before
    public void startActivity() {
        // setup() takes the activity through to resumed and visible, so fragments can be shown on
        // it.
        game = track(Robolectric.buildActivity(GLES2IFAppActivity.class).setup().get());
    }

    private Dialog shown(String tag) {
        // Fragment transactions commit on the main looper, so the looper is drained before looking
        // up the tag.
        idle();
        return ((DialogFragment) game.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private Dialog show(DialogFragment alert) {
        alert.show(game.getFragmentManager(), "alert");
        return shown("alert");
    }

    private static String label(Dialog dialog, int id) {
        Button button = (Button) dialog.findViewById(id);
        // Hidden buttons map to null, so labels shows which of the three slots a dialog type uses.
        return button.getVisibility() == View.VISIBLE ? button.getText().toString() : null;
    }

    private static List<String> labels(Dialog dialog) {
        // The order is always OK, No, Cancel, whatever the on-screen layout.
        return Arrays.asList(label(dialog, AppR.id.button_ok), label(dialog, AppR.id.button_no), label(dialog, AppR.id.button_cancel));
    }

    @Test
    public void eachTypeShowsItsDefaultLabelsAndMessage() {
        game.AlertOk("Title", "Hello", "ok", listener);
        Dialog ok = shown("ok");
        assertEquals(Arrays.asList("OK", null, null), labels(ok));
        assertEquals("Hello", ((TextView) ok.findViewById(AppR.id.message)).getText().toString());

        game.AlertOkCancel("Title", "Hello", "okCancel", listener);
        assertEquals(Arrays.asList("OK", null, "Cancel"), labels(shown("okCancel")));

        game.AlertOkNoCancel("Title", "Hello", "okNoCancel", listener);
        Dialog three = shown("okNoCancel");
        assertEquals(Arrays.asList("OK", "No", "Cancel"), labels(three));
        // Off tablets the three buttons stand one above another.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) three.findViewById(AppR.id.button_ok).getParent()).getOrientation());
    }

    @Test
    public void aClickSendsItsEventThenTheDismiss() {
        game.AlertOkNoCancel("Title", "Hello", "alert", listener);
        shown("alert").findViewById(AppR.id.button_no).performClick();
        idle();
        // The No click arrives first and the dismiss follows it once the looper runs.
        assertEquals(Arrays.asList(AppDialogFragment.EventParam.CLICK_NO.ordinal(), AppDialogFragment.EventParam.DIALOG_DISMISS.ordinal()), events);
    }

    @Test
    public void aCustomLayoutOrViewIsShownWithTheTypesLabels() {
        // Message resource 0 with a layout resource; the alertClose type shows only Close, in the
        // cancel slot.
        Dialog layout = show(AppAlertDialogFragment.newInstance(AppAlertDialogFragment.AlertDialogType.alertClose, "Title", 0,
                AppR.layout.file_dialog_header_row, listener));
        ViewGroup custom = (ViewGroup) layout.findViewById(AppR.id.custom_layout);
        assertEquals(View.VISIBLE, custom.getVisibility());
        // The custom area's first child is the inflated row, whose root view has the id dir_path.
        assertEquals(AppR.id.dir_path, custom.getChildAt(0).getId());
        assertEquals(Arrays.asList(null, null, "Close"), labels(layout));
        // Dismissed before the next dialog is shown under the same tag.
        layout.dismiss();

        View view = new View(game);
        Dialog custom2 = show(AppAlertDialogFragment.newInstance(AppAlertDialogFragment.AlertDialogType.alertOpenCancel, "Title", 0, view, listener));
        assertSame(view, ((ViewGroup) custom2.findViewById(AppR.id.custom_layout)).getChildAt(0));
        // The alertOpenCancel type puts Open in the OK slot and Close in the cancel slot.
        assertEquals(Arrays.asList("Open", null, "Close"), labels(custom2));
    }
}
