/*
 * Shared base class for the game tests. Before each test, newProcess resets the launcher, game
 * screen, ad, dialog and engine statics and the engine shadow. Each activity a test creates
 * through launch, startGame or track is added to started, so stopTimers can stop its update timer
 * afterwards. idle, press, launch and startGame let tests drain the main looper, click by label,
 * and reach a running game screen opened as the launcher opens it.
 */
package jp.co.veltedor.android.GameAppCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import jp.co.veltedor.android.gles2.GLES2IF;
import jp.co.veltedor.android.gles2App.GLES2IFAppActivity;
import jp.co.veltedor.android.gles2App.GLES2IFAppMainActivity;
import jp.co.veltedor.android.shadows.ShadowGLES2IF;

/**
 * Starts the app as the manifest does, and gives each test a new process: the app's static state
 * is reset before it and its update timers are stopped after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameAppTestBase {
    /**
     * Holds both launchers and game screens; stopTimers chooses which stopUpdateTimer to call by
     * type.
     */
    private final List<Activity> started = new ArrayList<>();

    @Before
    public void newProcess() {
        // These statics live for the whole JVM, so they are reset to make each test see a first
        // launch.
        GameAppMainActivity.sProcessFirstFlg = true;
        GameAppMainActivity.sGameAppLaunched = false;
        GameAppMainActivity.mStartupThreadEnded = false;
        GameAppMainActivity.mKillProcessFlg = false;
        GameAppCommonActivity.sFirstTime = true;
        GameAppCommonActivity._initedAdFlg = false;
        GameAppCommonActivity.sFirstUpdateTimeSec = 0;
        GameAppAdmob.sInterstitialAdSaveTime = 0;
        AppDocumentFileListDialogFragment.sInstance = null;
        AppDocumentFileListDialogFragment.mTabIndex = 0;
        AppDocumentFileListDialogFragment.mSelectedFilePath = null;
        AppWebViewDialogFragment.sInstance = null;
        AppOpenFileDialogFragment.sLastOpenDirPath = null;
        // The engine is destroyed before the shadow reset, so no recorded lines, controls or paths
        // carry over.
        GLES2IF.Destroy();
        ShadowGLES2IF.reset();
    }

    @After
    public void stopTimers() {
        for (Activity activity : started) {
            if (activity instanceof GameAppMainActivity) {
                ((GameAppMainActivity) activity).stopUpdateTimer();
            } else {
                ((GameAppCommonActivity) activity).stopUpdateTimer();
            }
        }
    }

    public static void idle() {
        // Runs every task that is due on Robolectric's paused main looper, including posts from
        // other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the game screen's button with this text, or this description for an icon. */
    public static void press(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // findViewsWithText matches case-insensitive substrings, so only views whose text or
        // description equals the label exactly are kept.
        found.removeIf(view -> !label.contentEquals(view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription()));
        // Exactly one match is required, and the label is used as the failure message.
        assertEquals(label, 1, found.size());
        found.get(0).performClick();
    }

    /** Runs the launcher's setup thread and timer until it asks for the game activity. */
    public ShadowActivity.IntentForResult launch(Activity launcher) throws InterruptedException {
        started.add(launcher);
        ShadowActivity.IntentForResult request = null;
        // The launcher's setup runs on another thread and posts back, so this polls every 20 ms
        // for up to 20 seconds, draining the looper each time.
        for (long end = System.currentTimeMillis() + 20000; request == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
            request = shadowOf(launcher).getNextStartedActivityForResult();
        }
        assertNotNull("the launcher never asked for the game activity", request);
        return request;
    }

    /** The launcher's start, then the game activity it asks for, with its surface up. */
    public ActivityController<GLES2IFAppActivity> startGame() throws InterruptedException {
        ShadowActivity.IntentForResult request = launch(Robolectric.buildActivity(GLES2IFAppMainActivity.class).setup().get());
        // The game is built with the launcher's own intent, so it starts as the launcher would
        // start it.
        ActivityController<GLES2IFAppActivity> game = Robolectric.buildActivity(GLES2IFAppActivity.class, request.intent).setup();
        started.add(game.get());
        // Drains the work the game posted during setup before returning.
        idle();
        return game;
    }

    /** Keeps the activity's timers for stopTimers. */
    public <T extends Activity> T track(T activity) {
        started.add(activity);
        return activity;
    }
}
