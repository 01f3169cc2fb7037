package jp.co.veltedor.android.GameAppCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jp.co.veltedor.android.GameAppCommon.GameScreenTest.tagged;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;

import jp.co.veltedor.android.gles2.GLES2IF;
import jp.co.veltedor.android.gles2App.GLES2IFAppActivity;
import jp.co.veltedor.android.shadows.ShadowGLES2IF;

public class ControlsTest extends GameAppTestBase {
    private static void pressTrainAndViewControls(GLES2IFAppActivity game) {
        game.onStartTrain(null);
        game.onStopTrain(null);
        game.onStartForwardTrain(null);
        game.onStartBacwardTrain(null);
        game.onTouchMove(null);
        game.onChangeView(null);
    }

    @Test
    public void trainControlsAndViewChangeAreIgnoredBeforeSetup() throws Exception {
        // Created and resumed but never shown, so the surface and the engine are not set up.
        GLES2IFAppActivity game = track(Robolectric.buildActivity(GLES2IFAppActivity.class).create().start().resume().get());
        pressTrainAndViewControls(game);
        assertFalse(ShadowGLES2IF.trainsStarted);
        assertTrue(ShadowGLES2IF.userControls.isEmpty());
        assertFalse(GLES2IF.GetToucheMove());
        assertEquals(0, GLES2IF.GetViewType());
    }

    @Test
    public void trainControlsAndViewChangeReachTheEngineOnceSetUp() throws Exception {
        GLES2IFAppActivity game = startGame().get();
        pressTrainAndViewControls(game);
        assertTrue(ShadowGLES2IF.trainsStarted);
        assertEquals(new HashSet<>(Arrays.asList(GameAppCommonActivity.eAppUserControlType_trainForward,
                GameAppCommonActivity.eAppUserControlType_trainBackward,
                GameAppCommonActivity.eAppUserControlType_trainStop)), ShadowGLES2IF.userControls.keySet());
        assertTrue(GLES2IF.GetToucheMove());
        assertEquals(1, GLES2IF.GetViewType());
        game.onTouchMove(null);
        assertFalse(GLES2IF.GetToucheMove());
    }

    @Test
    public void trainControlsAreIgnoredInEditMode() throws Exception {
        GLES2IFAppActivity game = startGame().get();
        game.onEdit(null);
        game.onStopTrain(null);
        assertTrue(ShadowGLES2IF.userControls.isEmpty());
    }

    private static void editLayout(GLES2IFAppActivity game) {
        game.onAddTrackItem(tagged("1"));
        game.onAddStructureItem(tagged("2"));
        game.onAddTrainItem(tagged("3"));
        game.onAddSwitchItem(tagged("4"));
        game.onAddTerrainItem(tagged("5"));
        game.onAddTrackItem(new View(game));
        game.onRotateItem(null);
        game.onCopyItem(null);
        game.onTrackBridgePier(null);
        game.onTrackTrussBridge(null);
        game.onTrackTunnel(null);
        game.onGroundTexture(null);
        game.onAddTrackItem(tagged("9"));
        game.onRemoveItem(null);
    }

    @Test
    public void layoutEditingChangesTheDocumentOnlyInEditMode() throws Exception {
        GLES2IFAppActivity game = startGame().get();
        editLayout(game);
        assertEquals(Arrays.asList("track 0", "train 0"), ShadowGLES2IF.lines);
        assertFalse(GLES2IF.IsModified());

        game.onEdit(null);
        editLayout(game);
        assertEquals(Arrays.asList("track 0", "train 0", "track 1", "structure 2", "train 3", "switch 4", "terrain 5",
                "rotate", "rotate", "bridgePier", "trussBridge", "tunnel", "groundTexture"), ShadowGLES2IF.lines);
        assertTrue(GLES2IF.IsModified());
    }
}
