/*
 * Drives the GLES2 game activity against the shadowed engine and checks what it loads and how its
 * state moves. Each test starts the game, acts through menu buttons or lifecycle calls, and reads
 * the outcome from GLES2IF and ShadowGLES2IF. ShadowGLES2IF.lines holds the layout the engine has
 * loaded. The document test and the recreation test both cross a newProcess() call, so what they
 * expect afterwards has to come from preferences, files or the saved Bundle.
 */
package jp.co.veltedor.android.GameAppCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import jp.co.veltedor.android.common.AppPreferences;
import jp.co.veltedor.android.gles2.GLES2IF;
import jp.co.veltedor.android.gles2App.GLES2IFAppActivity;
import jp.co.veltedor.android.shadows.ShadowGLES2IF;

public class GameScreenTest extends GameAppTestBase {
    /**
     * Writes the lines into a file of that name in the app's document folder, creating or
     * overwriting it. It returns the absolute path so the test can store that path as the current
     * document.
     */
    private static String documentsFile(String name, String... lines) throws Exception {
        File file = new File(GameAppFileDirPath.getAppDocumentDirPath(RuntimeEnvironment.getApplication()), name);
        Files.write(file.toPath(), Arrays.asList(lines));
        return file.getAbsolutePath();
    }

    @Test
    public void opensTheSampleShowsTheGLViewAndSetsTheEngineUp() throws Exception {
        GLES2IFAppActivity game = startGame().get();

        assertSame(game.mGLView, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        // With no stored document the sample is opened, and its two lines reach the engine.
        assertEquals(GLES2IF.AppDefaultFilePath(), GLES2IF.AppFilePath());
        assertEquals(Arrays.asList("track 0", "train 0"), ShadowGLES2IF.lines);
        assertTrue(GLES2IF.IsSetuped());
        assertFalse(GLES2IF.isDrawStop());
        assertFalse(ShadowGLES2IF.worldPaused);
        game.mGLES2IF.onDrawFrame(null);
        // The frame size is reported as float width and height, so a 480 by 800 view gives
        // "480.0x800.0". The test builds the string the same way rather than fixing the numbers.
        assertEquals((float) game.mGLView.getWidth() + "x" + (float) game.mGLView.getHeight(), ShadowGLES2IF.frameSize);
    }

    @Test
    public void opensTheStoredDocumentOrTheSampleWhenItIsGone() throws Exception {
        String stored = documentsFile("stored.rail", "track 7");
        AppPreferences.setDocumentFilePath(RuntimeEnvironment.getApplication(), stored);
        startGame();
        assertEquals(stored, GLES2IF.AppFilePath());

        // The process is reset before the delete, so the second start has to read the stored path
        // again and find the file gone.
        newProcess();
        assertTrue(new File(stored).delete());
        startGame();
        assertEquals(GLES2IF.AppDefaultFilePath(), GLES2IF.AppFilePath());
    }

    @Test
    public void menuPlayAndEditButtonsSwitchViewStateAndEditModeAndBackFinishes() throws Exception {
        GLES2IFAppActivity game = startGame().get();
        press(game, "Edit");
        assertEquals(GameAppCommonActivity.GameInfoView_GameEditing, game._gameInfoViewState);
        assertTrue(GLES2IF.GetEditMode());
        press(game, "Play");
        assertEquals(GameAppCommonActivity.GameInfoView_GamePlaying, game._gameInfoViewState);
        assertFalse(GLES2IF.GetEditMode());
        press(game, "Edit");
        // Nothing was changed in edit mode, so Menu switches state directly. After a change it
        // asks to save first, as SaveConfirmTest shows.
        press(game, "Menu");
        assertEquals(GameAppCommonActivity.GameInfoView_GameMenu, game._gameInfoViewState);
        assertFalse(GLES2IF.GetEditMode());

        game.setDrawStop(true);
        assertTrue(GLES2IF.isDrawStop());
        game.setDrawStop(false);
        assertFalse(GLES2IF.isDrawStop());
        // Back from the menu ends the activity.
        press(game, "Back");
        assertTrue(game.isFinishing());
    }

    @Test
    public void gameStateComesBackAfterTheProcessIsRecreated() throws Exception {
        ActivityController<GLES2IFAppActivity> controller = startGame();
        GLES2IFAppActivity game = controller.get();
        press(game, "Edit");
        press(game, "Track");
        GLES2IF.SetViewType(2);
        Bundle saved = new Bundle();
        controller.pause().saveInstanceState(saved).stop().destroy();

        // A new process: the engine and the app's static state start empty.
        Parcel parcel = Parcel.obtain();
        // Writing the Bundle to a Parcel and reading it back puts the restored state through the
        // same serialisation as a real process death, so anything that cannot be parcelled fails
        // here.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // The resource folder is read before newProcess() clears the engine and is handed back
        // afterwards. The game activity is rebuilt directly, without the launcher that passes
        // folders on in LaunchTest.
        String resources = ShadowGLES2IF.resourceFolder;
        newProcess();
        GLES2IF.SetAppResourceFolderPath(resources);
        ActivityController<GLES2IFAppActivity> again = Robolectric.buildActivity(GLES2IFAppActivity.class).setup(restored);
        track(again.get());
        idle();

        // The third "track 0" is the edit made before saving. The layout therefore comes from the
        // saved state, not from reloading the sample, which still has two lines.
        assertEquals(Arrays.asList("track 0", "train 0", "track 0"), ShadowGLES2IF.lines);
        assertEquals(GLES2IF.AppDefaultFilePath(), GLES2IF.AppFilePath());
        assertTrue(GLES2IF.GetEditMode());
        assertTrue(GLES2IF.IsModified());
        assertEquals(2, GLES2IF.GetViewType());
        assertEquals(GameAppCommonActivity.GameInfoView_GameEditing, again.get()._gameInfoViewState);
        // After the restore the test expects mGameAppState to be left null.
        assertNull(again.get().mGameAppState);
    }
}
