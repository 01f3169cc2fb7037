/*
 * Tests which game-screen buttons reach the engine, read back through ShadowGLES2IF's recorded
 * state and GLES2IF's getters. Train and view controls are checked before setup, after setup and
 * in edit mode. Layout-editing buttons are checked outside and inside edit mode. Buttons are
 * clicked by their visible label through GameAppTestBase.press.
 */
package jp.co.veltedor.android.GameAppCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;

import jp.co.veltedor.android.gles2.GLES2IF;
import jp.co.veltedor.android.gles2App.GLES2IFAppActivity;
import jp.co.veltedor.android.shadows.ShadowGLES2IF;

public class ControlsTest extends GameAppTestBase {
    /**
     * Move is expected to toggle touch-move and View to change the view type, once the engine is
     * set up.
     */
    private static void pressTrainAndViewControls(GLES2IFAppActivity game) {
        press(game, "Start");
        press(game, "Stop");
        press(game, "Forward");
        press(game, "Backward");
        press(game, "Move");
        press(game, "View");
    }

    @Test
    public void trainControlsAndViewChangeAreIgnoredBeforeSetup() throws Exception {
        // Created and resumed but never shown, so the surface and the engine are not set up.
        GLES2IFAppActivity game = track(Robolectric.buildActivity(GLES2IFAppActivity.class).create().start().resume().get());
        pressTrainAndViewControls(game);
        // The base class resets the shadow before each test, so empty or false state means no
        // press got through.
        assertFalse(ShadowGLES2IF.trainsStarted);
        assertTrue(ShadowGLES2IF.userControls.isEmpty());
        assertFalse(GLES2IF.GetToucheMove());
        // The view type keeps its starting value of 0.
        assertEquals(0, GLES2IF.GetViewType());
    }

    @Test
    public void trainControlsAndViewChangeReachTheEngineOnceSetUp() throws Exception {
        GLES2IFAppActivity game = startGame().get();
        pressTrainAndViewControls(game);
        assertTrue(ShadowGLES2IF.trainsStarted);
        // Start sets trainsStarted, while Forward, Backward and Stop each leave their own control
        // type as a key; Move and View add none.
        assertEquals(new HashSet<>(Arrays.asList(GameAppCommonActivity.eAppUserControlType_trainForward,
                GameAppCommonActivity.eAppUserControlType_trainBackward,
                GameAppCommonActivity.eAppUserControlType_trainStop)), ShadowGLES2IF.userControls.keySet());
        assertTrue(GLES2IF.GetToucheMove());
        // One View press moves the view type from 0 to 1.
        assertEquals(1, GLES2IF.GetViewType());
        press(game, "Move");
        // A second Move press turns touch-move off again, so it works as a toggle.
        assertFalse(GLES2IF.GetToucheMove());
    }

    @Test
    public void trainControlsAreIgnoredInEditMode() throws Exception {
        GLES2IFAppActivity game = startGame().get();
        press(game, "Edit");
        press(game, "Stop");
        // In edit mode, Stop records no train control.
        assertTrue(ShadowGLES2IF.userControls.isEmpty());
    }

    private static void editLayout(GLES2IFAppActivity game) {
        press(game, "Track");
        press(game, "Structure");
        press(game, "Train");
        press(game, "Switch");
        press(game, "Terrain");
        // Adding a track item goes through onAddTrackItem directly, with a new View standing for
        // the tapped item.
        game.onAddTrackItem(new View(game));
        press(game, "Rotate");
        press(game, "Copy");
        press(game, "Pier");
        press(game, "Truss");
        press(game, "Tunnel");
        press(game, "Ground");
        press(game, "Track");
        press(game, "Remove");
    }

    @Test
    public void layoutEditingChangesTheDocumentOnlyInEditMode() throws Exception {
        GLES2IFAppActivity game = startGame().get();
        editLayout(game);
        assertEquals(Arrays.asList("track 0", "train 0"), ShadowGLES2IF.lines);
        // Outside edit mode, the presses leave only these two lines and do not mark the document
        // as modified.
        assertFalse(GLES2IF.IsModified());

        press(game, "Edit");
        editLayout(game);
        assertEquals(Arrays.asList("track 0", "train 0", "track 0", "structure 0", "train 0", "switch 0", "terrain 0",
                "rotate", "rotate", "bridgePier", "trussBridge", "tunnel", "groundTexture"), ShadowGLES2IF.lines);
        // In edit mode the editing buttons add their own lines after the two kept from before, and
        // the document is marked as modified.
        assertTrue(GLES2IF.IsModified());
    }
}
