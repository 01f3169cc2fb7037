/*
 * Checks checkPermissions on the game activity. A held permission runs the success callback, a
 * missing one is requested, and the answer given to onRequestPermissionsResult picks the success
 * or failure callback. Each callback appends its name to calls, so the tests read back which ran
 * and in what order. idle() follows each step so that anything posted to the main looper has run
 * before calls is read.
 */
package jp.co.veltedor.android.GameAppCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.veltedor.android.gles2App.GLES2IFAppActivity;

public class PermissionsTest extends GameAppTestBase {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private GLES2IFAppActivity game;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void startActivity() {
        game = track(Robolectric.buildActivity(GLES2IFAppActivity.class).setup().get());
    }

    private Runnable note(String call) {
        return () -> calls.add(call);
    }

    /**
     * Asks for the camera with request code 7 and the rationale, success and failure callbacks in
     * that order. It returns whether the permission was already held.
     */
    private boolean check() {
        return game.checkPermissions(CAMERA, 7, note("rationale"), note("granted"), note("denied"));
    }

    private void answer(int requestCode, int grant) {
        game.onRequestPermissionsResult(requestCode, new String[] {CAMERA}, new int[] {grant});
        idle();
    }

    @Test
    public void aHeldPermissionRunsTheSuccessCallback() {
        shadowOf(game.getApplication()).grantPermissions(CAMERA);
        assertTrue(check());
        idle();
        assertEquals(Arrays.asList("granted"), calls);
        // No request is made for a permission that is already held.
        assertNull(shadowOf(game).getLastRequestedPermission());
    }

    @Test
    public void theAnswerToTheRequestRunsTheSuccessOrFailureCallback() {
        assertFalse(check());
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertEquals(CAMERA, request.requestedPermissions[0]);

        // An answer to code 8 is not for this request and runs nothing.
        answer(8, PackageManager.PERMISSION_GRANTED);
        assertTrue(calls.isEmpty());
        answer(7, PackageManager.PERMISSION_DENIED);
        answer(7, PackageManager.PERMISSION_GRANTED);
        // An answer with empty arrays counts as a denial, which gives the final "denied".
        game.onRequestPermissionsResult(7, new String[0], new int[0]);
        idle();
        assertEquals(Arrays.asList("denied", "granted", "denied"), calls);
    }

    @Test
    public void theRationaleDialogsOkAsksAgain() {
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        // With the rationale flag set, this overload shows the explanation dialog first instead of
        // requesting.
        game.checkPermissions(CAMERA, "The camera takes screenshots", note("granted"));
        idle();
        assertNull(shadowOf(game).getLastRequestedPermission());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's OK button then makes the request, with code 2000.
        assertEquals(2000, shadowOf(game).getLastRequestedPermission().requestCode);
    }
}
