/*
 * Checks the launcher activity. Its first start empties the temp folder, unpacks the bundled
 * resources, passes the resulting folders to the engine and starts the game activity for a result.
 * The start() helper builds a fresh launcher and returns the game request it made. Between starts,
 * newProcess() makes a test see only what survives through files and preferences.
 */
package jp.co.veltedor.android.GameAppCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import jp.co.veltedor.android.common.AppConstants;
import jp.co.veltedor.android.gles2App.GLES2IFAppActivity;
import jp.co.veltedor.android.gles2App.GLES2IFAppMainActivity;
import jp.co.veltedor.android.shadows.ShadowGLES2IF;

public class LaunchTest extends GameAppTestBase {
    private Activity launcher;

    /**
     * The launcher is kept in a field because the tests read its folders and deliver results to it
     * after the start.
     */
    private ShadowActivity.IntentForResult start() throws InterruptedException {
        launcher = Robolectric.buildActivity(GLES2IFAppMainActivity.class).setup().get();
        return launch(launcher);
    }

    @Test
    public void firstStartUnpacksResourcesHandsFoldersOnAndLaunchesGame() throws Exception {
        File junk = new File(GameAppFileDirPath.getTempDirPath(RuntimeEnvironment.getApplication()), "junk");
        assertTrue(junk.createNewFile());

        ShadowActivity.IntentForResult request = start();

        // The junk file made before the start is gone, so a first start empties the temp folder.
        assertFalse(junk.exists());
        String resources = GameAppFileDirPath.getAppResourceDirPath(launcher);
        assertTrue(new File(resources, "sample/sample_data/sample.rail").isFile());
        assertTrue(new File(resources, "Shaders").isDirectory());
        // The unpacked tree stays, but the zip copy in the files folder does not.
        assertFalse(new File(launcher.getFilesDir(), "Resources.zip").exists());
        assertEquals(resources, ShadowGLES2IF.resourceFolder);
        assertEquals(resources + File.separator + "Shaders", ShadowGLES2IF.shaderFolder);
        assertEquals(GameAppFileDirPath.getTempDirPath(launcher), ShadowGLES2IF.tempFolder);
        assertEquals(GameAppFileDirPath.getAppDocumentDirPath(launcher), ShadowGLES2IF.documentFolder);
        assertEquals(AppConstants.LAUNCH_GAMEAPP_ACTIVITY, request.requestCode);
        assertEquals(GLES2IFAppActivity.class.getName(), request.intent.getComponent().getClassName());

        assertFalse(launcher.isFinishing());
        // A RESULT_OK answer to the game request is what ends the launcher.
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void resourcesAreUnpackedAgainOnlyWhenTheZipLengthChanges() throws Exception {
        start();
        File sample = new File(GameAppFileDirPath.getAppSampleDirPath(launcher), "sample.rail");
        assertTrue(sample.delete());

        newProcess();
        start();
        // The deleted sample is not restored, so the second start skipped unpacking because the
        // stored zip length still matched.
        assertFalse(sample.exists());

        // A stored length of 1 does not match the real zip, so the next start unpacks again and
        // brings the sample back.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putLong("PREF_RESOURCE_ZIP_FILE_LENGTH", 1).commit();
        newProcess();
        start();
        assertTrue(sample.exists());
    }

    @Test
    public void aLauncherRecreatedWhileSetupRunsStillLaunchesTheGame() throws Exception {
        // The first instance's setup thread is started by hand, so that it ends after the re-creation.
        GameAppMainActivity.sProcessFirstFlg = false;
        ActivityController<GLES2IFAppMainActivity> controller = Robolectric.buildActivity(GLES2IFAppMainActivity.class).setup();
        GameAppMainActivity first = controller.get();
        controller.recreate();
        // The controller already holds the recreated instance when the old one's setup thread
        // runs. The launch request must still come from the launcher read below.
        first.startSetupTread();

        launcher = controller.get();
        assertEquals(GLES2IFAppActivity.class.getName(), launch(launcher).intent.getComponent().getClassName());
    }
}
