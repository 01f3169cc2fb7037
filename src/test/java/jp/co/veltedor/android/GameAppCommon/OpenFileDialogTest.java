/*
 * Exercises the open-file dialog and its AppFileOpenListView against a small folder tree built
 * before each test in the game's files folder. Folders are listed with a trailing slash and the
 * parent as "../". Plain files show only when they match the "_1.rail" filter, so x_1.rail and
 * sub/b_1.rail appear while a.rail never does. The open() helper shows the dialog with a listener
 * that records each event as "number param". AppOpenFileDialogFragment keeps the last entered
 * folder in a static field that later opens use.
 */
package jp.co.veltedor.android.GameAppCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.veltedor.android.common.AppR;
import jp.co.veltedor.android.gles2App.GLES2IFAppActivity;

public class OpenFileDialogTest extends GameAppTestBase {
    /**
     * Only names ending in this string are listed as files; a.rail fails it and serves as the
     * negative case.
     */
    private static final String[] FILTER = {"_1.rail"};
    private GLES2IFAppActivity game;
    private File top;
    /**
     * Filled by the dialog listener with one string per event, in the order the events arrive.
     */
    private final List<String> events = new ArrayList<>();
    private AppOpenFileDialogFragment dialog;

    @Before
    public void makeFolders() throws Exception {
        game = startGame().get();
        top = new File(game.getFilesDir(), "open");
        assertTrue(new File(top, "sub").mkdirs());
        assertTrue(new File(top, "empty").mkdirs());
        for (String name : new String[] {"x_1.rail", "a.rail", "sub/b_1.rail"}) {
            assertTrue(new File(top, name).createNewFile());
        }
    }

    /**
     * Runs idle() after showing, so the fragment's dialog and list exist before the list view is
     * looked up.
     */
    private AppFileOpenListView open(File folder) {
        dialog = AppOpenFileDialogFragment.newInstance("Open", folder.getAbsolutePath(), FILTER, true,
                (DialogFragment d, int event, Object param) -> events.add(event + " " + param));
        dialog.show(game.getFragmentManager(), "AppOpenFileDialogFragment");
        idle();
        return (AppFileOpenListView) dialog.getDialog().findViewById(AppR.id.list1);
    }

    /**
     * Uses a set because the tests check which names are present, not the order of the rows.
     */
    private static Set<String> names(AppFileOpenListView list) {
        Set<String> names = new HashSet<>();
        for (AppFileOpenListView.FileInfo info : list.getFileInfoList()) {
            names.add(info.name);
        }
        return names;
    }

    // The list shows its folder in a header row, so item positions start at 1.
    private static void clickItem(AppFileOpenListView list, String name) {
        AppFileOpenListView.FileInfo[] infos = list.getFileInfoList();
        for (int i = 0; i < infos.length; i++) {
            if (infos[i].name.equals(name)) {
                list.performItemClick(null, i + 1, 0);
                return;
            }
        }
        // Failing here stops a renamed or filtered-out entry from passing as a click that did
        // nothing.
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void listsThroughTheFilterEntersFoldersAndRemembersTheLastOne() {
        AppFileOpenListView list = open(top);
        assertEquals(new HashSet<>(Arrays.asList("empty/", "sub/", "x_1.rail")), names(list));
        // The toolbar row is hidden in this dialog.
        assertEquals(View.GONE, dialog.getDialog().findViewById(AppR.id.file_dialog_toolbar_layout).getVisibility());

        clickItem(list, "sub/");
        // Inside sub the parent entry appears, and b_1.rail passes the filter.
        assertEquals(new HashSet<>(Arrays.asList("../", "b_1.rail")), names(list));
        dialog.dismiss();

        // Reopening on top lands in sub, the folder entered last time.
        assertEquals(new File(top, "sub"), open(top).getDirectory());
        dialog.dismiss();

        File sample = new File(GameAppFileDirPath.getAppSampleDirPath(game));
        // Asked for a different folder, the dialog shows that folder, and merely opening it leaves
        // the remembered path at sub.
        assertEquals(sample, open(sample).getDirectory());
        assertEquals(new File(top, "sub").getAbsolutePath(), AppOpenFileDialogFragment.sLastOpenDirPath);
    }

    @Test
    public void okIsDisabledOnAnEmptyFolderAndSendsTheChosenPath() {
        AppFileOpenListView list = open(top);
        clickItem(list, "x_1.rail");
        View ok = dialog.getDialog().findViewById(AppR.id.button_ok);
        assertTrue(ok.isEnabled());
        events.clear();
        ok.performClick();
        idle();
        // The open event number is the custom-event base ordinal plus the EVENT_OPEN ordinal,
        // followed by the chosen path. The dismiss event comes after it with a null param.
        int open = AppDialogFragment.EventParam.CUSTUM_EVENT.ordinal() + AppDocumentFileListDialogFragment.EventNum.EVENT_OPEN.ordinal();
        assertEquals(Arrays.asList(open + " " + new File(top, "x_1.rail").getAbsolutePath(),
                AppDialogFragment.EventParam.DIALOG_DISMISS.ordinal() + " null"), events);

        open(new File(top, "empty"));
        // With no file to pick in the empty folder, OK starts disabled.
        assertFalse(dialog.getDialog().findViewById(AppR.id.button_ok).isEnabled());
    }

    @Test
    public void aRowReusedForAFileShowsItsSizeAndTime() {
        AppFileOpenListView list = open(top);
        // Adapter position 0 is the folder header, so 1 is a folder row and 3, past both folders,
        // is x_1.rail.
        View folderRow = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, folderRow.findViewById(AppR.id.file_size).getVisibility());
        // Passing the folder row as the recycled view checks that the file-only size and time
        // fields are turned back on.
        View fileRow = list.getAdapter().getView(3, folderRow, list);
        assertEquals("x_1.rail", ((TextView) fileRow.findViewById(AppR.id.file_name)).getText().toString());
        assertEquals(View.VISIBLE, fileRow.findViewById(AppR.id.file_size).getVisibility());
        assertEquals(View.VISIBLE, fileRow.findViewById(AppR.id.create_time).getVisibility());
    }

    @Test
    public void aListWithNoTopFolderGoesNoHigherThanTheRoot() {
        // Built directly, the list has no top folder set, so only the file system root stops the
        // climb to the parent.
        AppFileOpenListView list = new AppFileOpenListView(game);
        list.setEnableOpenDirectoryFlg(true);
        list.setDirectory(top);
        assertTrue(names(list).contains("../"));
        list.setDirectory(new File("/"));
        assertFalse(names(list).contains("../"));
    }
}
