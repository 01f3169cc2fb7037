/*
 * Checks that engine reports sent through GLES2IF.NativeCallbackFunc from a non-main thread reach
 * the activity's handlers only on the main thread, in the order they were sent. ReportedActivity
 * overrides each handler to log a short name, tagged when it ran off the main looper.
 */
package jp.co.veltedor.android.GameAppCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.veltedor.android.gles2.GLES2IF;
import jp.co.veltedor.android.gles2App.GLES2IFAppActivity;

public class EngineReportsTest extends GameAppTestBase {
    /** The game activity, noting each handler the engine's reports reach, on the main thread. */
    public static class ReportedActivity extends GLES2IFAppActivity {
        final List<String> reports = new ArrayList<>();

        private void report(String report) {
            // The suffix flags any handler run off the main looper; the expected list has no such
            // entry.
            reports.add(report + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
        }

        @Override protected void updateControl() { report("updateControl"); }
        @Override protected void gameAppCallbackShowAd() { report("showAd"); }
        @Override protected void gameAppCallbackGameFinished(int score) { report("finished " + score); }
        @Override protected void gameAppCallbackProgerssMessage(String message, float progress) { report(message + " " + progress); }
        @Override protected void gameAppCallbackSetupGLFinished() { report("setup"); }
        @Override protected void gameAppCallbackGameDocumentOpened(String name) { report("opened " + name); }
        @Override protected void gameAppCallbackGameDocumentSaved(String name) { report("saved " + name); }
    }

    @Test
    public void engineReportsReachTheHandlersOnTheMainThreadInOrder() throws Exception {
        ReportedActivity game = track(Robolectric.buildActivity(ReportedActivity.class).setup().get());
        idle();
        // Draining the looper and then clearing drops any reports caused by setup.
        game.reports.clear();

        Thread engine = new Thread(() -> {
            for (int type = 0; type <= 8; type++) {
                // Each type from 0 to 8 sends "doc" plus the type, progress 0.5 and the number 10
                // plus the type.
                GLES2IF.NativeCallbackFunc(type, "doc" + type, 0.5f, 10 + type);
            }
        });
        engine.start();
        engine.join();
        // Nothing has run yet, so reports are queued for the main looper rather than handled on
        // the sending thread.
        assertTrue(game.reports.isEmpty());

        idle();
        // Seven reports for nine types. Type 2 gives "finished 12" (10+2), type 4 the progress
        // "doc4 0.5", and types 6 and 7 the open and save. Types 0 and 8 reach none of these
        // handlers.
        assertEquals(Arrays.asList("showAd", "finished 12", "updateControl", "doc4 0.5", "setup",
                "opened doc6", "saved doc7"), game.reports);
    }
}
