/*
 * Checks the save prompt raised when Menu is pressed after the sample layout was edited, and the
 * three answers to it. Setup adds one track in edit mode, so the engine holds the three lines of
 * EDITED when the alert appears. click() presses a button in the alert found by its fragment tag,
 * then idles so the answer is handled before the checks.
 */
package jp.co.veltedor.android.GameAppCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DialogFragment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import jp.co.veltedor.android.common.AppPreferences;
import jp.co.veltedor.android.common.AppR;
import jp.co.veltedor.android.gles2.GLES2IF;
import jp.co.veltedor.android.gles2App.GLES2IFAppActivity;
import jp.co.veltedor.android.shadows.ShadowGLES2IF;

public class SaveConfirmTest extends GameAppTestBase {
    /**
     * The sample's two lines plus the track added in setup.
     */
    private static final List<String> EDITED = Arrays.asList("track 0", "train 0", "track 0");
    private GLES2IFAppActivity game;

    @Before
    public void editAndConfirm() throws Exception {
        game = startGame().get();
        press(game, "Edit");
        press(game, "Track");
        press(game, "Menu");
        idle();
    }

    private Dialog alert() {
        return ((DialogFragment) game.getFragmentManager().findFragmentByTag("AppAlertDialogFragment")).getDialog();
    }

    private void click(int id) {
        alert().findViewById(id).performClick();
        idle();
    }

    @Test
    public void okSavesIntoDocumentsShowsTheSavedNameAndGoesToTheMenu() throws Exception {
        assertEquals("Save the changes to this layout?", ((TextView) alert().findViewById(AppR.id.message)).getText().toString());
        click(AppR.id.button_ok);

        // OK saves the edit as sample.rail in the documents folder, not back into the sample
        // folder. That path becomes both the open document and the stored preference.
        File saved = new File(GameAppFileDirPath.getAppDocumentDirPath(game), "sample.rail");
        assertEquals(EDITED, Files.readAllLines(saved.toPath()));
        assertEquals(saved.getAbsolutePath(), GLES2IF.AppFilePath());
        assertEquals(saved.getAbsolutePath(), AppPreferences.getDocumentFilePath(game));
        assertFalse(GLES2IF.IsModified());
        assertFalse(GLES2IF.GetEditMode());
        assertEquals(GameAppCommonActivity.GameInfoView_GameMenu, game._gameInfoViewState);
        // The alert under the same tag then shows the saved name on a second line.
        assertEquals("Saved\nsample.rail", ((TextView) alert().findViewById(AppR.id.message)).getText().toString());
    }

    @Test
    public void noReloadsTheDocumentAndGoesToTheMenu() {
        click(AppR.id.button_no);
        // No reloads the file, so the added track is dropped and only the sample's two lines
        // remain.
        assertEquals(Arrays.asList("track 0", "train 0"), ShadowGLES2IF.lines);
        assertFalse(GLES2IF.IsModified());
        assertFalse(GLES2IF.GetEditMode());
        assertEquals(GameAppCommonActivity.GameInfoView_GameMenu, game._gameInfoViewState);
    }

    @Test
    public void cancelStaysInEditMode() {
        // Cancel changes and writes nothing: the edit, the modified flag and edit mode all stay,
        // and drawing is not left stopped by the dialog.
        click(AppR.id.button_cancel);
        assertEquals(EDITED, ShadowGLES2IF.lines);
        assertTrue(GLES2IF.IsModified());
        assertTrue(GLES2IF.GetEditMode());
        assertEquals(GameAppCommonActivity.GameInfoView_GameEditing, game._gameInfoViewState);
        assertFalse(new File(GameAppFileDirPath.getAppDocumentDirPath(game), "sample.rail").exists());
        assertFalse(GLES2IF.isDrawStop());
    }
}
