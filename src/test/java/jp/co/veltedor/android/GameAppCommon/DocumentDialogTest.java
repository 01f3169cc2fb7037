/*
 * Tests the document picker opened by the game screen's Open button. It has a samples tab and a
 * documents tab over their folders, and OK is enabled only with a selection. Opening loads the
 * chosen file into the engine and the preferences. New starts an unsaved document, and delete
 * removes a document only after confirmation. Each test starts with one document, mine.rail, in
 * the documents folder and the picker showing, which stops drawing.
 */
package jp.co.veltedor.android.GameAppCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import jp.co.veltedor.android.common.AppPreferences;
import jp.co.veltedor.android.common.AppR;
import jp.co.veltedor.android.gles2.GLES2IF;
import jp.co.veltedor.android.gles2App.GLES2IFAppActivity;
import jp.co.veltedor.android.shadows.ShadowGLES2IF;

public class DocumentDialogTest extends GameAppTestBase {
    private GLES2IFAppActivity game;
    private File document;
    private Dialog dialog;

    @Before
    public void openDialog() throws Exception {
        game = startGame().get();
        document = new File(GameAppFileDirPath.getAppDocumentDirPath(game), "mine.rail");
        // One line of content; once the file is opened, the engine's recorded lines must equal it.
        Files.write(document.toPath(), Arrays.asList("track 5"));
        press(game, "Open");
        idle();
        dialog = AppDocumentFileListDialogFragment.getInstance().getDialog();
        assertTrue(GLES2IF.isDrawStop());
    }

    private AppFileOpenListView list(int id) {
        return (AppFileOpenListView) dialog.findViewById(id);
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void tabsListTheirFoldersAndOpenTheSelectedFile() {
        // list1 holds the samples folder and list2 the documents folder; only the active tab's
        // list is visible.
        AppFileOpenListView samples = list(AppR.id.list1), documents = list(AppR.id.list2);
        Button ok = (Button) dialog.findViewById(AppR.id.button_ok);
        assertEquals(View.VISIBLE, samples.getVisibility());
        assertEquals(View.INVISIBLE, documents.getVisibility());
        assertEquals("sample.rail", samples.getFileInfo(0).name);
        assertEquals(1, samples.getFileInfoList().length);
        // There is no selection yet, so OK is disabled.
        assertFalse(ok.isEnabled());

        samples.performItemClick(null, 0, 0);
        assertTrue(ok.isEnabled());
        click(AppR.id.button_documents);
        assertEquals(View.VISIBLE, documents.getVisibility());
        assertEquals(View.INVISIBLE, samples.getVisibility());
        // Switching tabs disables OK again until an item in the new list is picked.
        assertFalse(ok.isEnabled());
        assertEquals("mine.rail", documents.getFileInfo(0).name);

        documents.performItemClick(null, 0, 0);
        assertTrue(ok.isEnabled());
        press(game, "Open");
        // Pressing Open while the picker is showing does not add a second fragment.
        assertEquals(1, game.getFragmentManager().getFragments().size());

        click(AppR.id.button_ok);
        // OK loads the selected file into the engine, stores its path in the preferences, clears
        // the picker's instance and resumes drawing.
        assertEquals(document.getAbsolutePath(), GLES2IF.AppFilePath());
        assertEquals(Arrays.asList("track 5"), ShadowGLES2IF.lines);
        assertEquals(document.getAbsolutePath(), AppPreferences.getDocumentFilePath(game));
        assertNull(AppDocumentFileListDialogFragment.getInstance());
        assertFalse(GLES2IF.isDrawStop());
    }

    @Test
    public void newStartsAnUnsavedDocument() {
        click(AppR.id.button_new);
        // New leaves no file path in the engine or the preferences.
        assertNull(GLES2IF.AppFilePath());
        assertNull(AppPreferences.getDocumentFilePath(game));
        assertFalse(GLES2IF.isDrawStop());
    }

    @Test
    public void theSelectedDocumentIsDeletedAfterTheConfirmation() {
        click(AppR.id.button_documents);
        AppFileOpenListView documents = list(AppR.id.list2);
        documents.performItemClick(null, 0, 0);
        // The row view is built from the adapter so its delete button can be reached; it is
        // visible for the selected row.
        View row = documents.getAdapter().getView(0, null, documents);
        Button delete = (Button) row.findViewById(AppR.id.delete_button);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling the confirmation keeps the file, while confirming deletes it and empties the
        // list.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(document.exists());
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(document.exists());
        assertEquals(0, documents.getFileInfoList().length);
    }
}
