/*
 * Runs the app's launch path end to end without assertions and prints each stage: the launcher
 * activity, the resources it unpacks, the intent it sends for the game, and the game activity with
 * the engine state the shadow reports. It then presses back and shows the launcher's response to
 * the cancelled result, so the test fails only if a step throws.
 */
package jp.co.veltedor.android.gles2App;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import jp.co.veltedor.android.GameAppCommon.GameAppTestBase;
import jp.co.veltedor.android.gles2.GLES2IF;

/**
 * README's start command: runs the app under Robolectric as Android starts the manifest's
 * launcher, and prints what it sees at each step.
 */
public class StartApp extends GameAppTestBase {
    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(GLES2IFAppMainActivity.class).setup().get();
        System.out.println("Launcher started: " + launcher.getClass().getSimpleName());

        // The setup thread unpacks the resources; the launcher's timer then asks for the game.
        ShadowActivity.IntentForResult request = launch(launcher);
        File resources = new File(launcher.getFilesDir(), "Resources");
        // Files.walk keeps directory handles open, so the stream is closed by try-with-resources;
        // it throws if the Resources folder was not created.
        try (Stream<java.nio.file.Path> files = Files.walk(resources.toPath())) {
            files.forEach(path -> System.out.println("Unpacked: " + path));
        }
        System.out.println("Launcher asks for " + request.intent.getComponent().getClassName() + " (request code " + request.requestCode + ")");

        Activity game = track(Robolectric.buildActivity(GLES2IFAppActivity.class, request.intent).setup().get());
        idle();
        System.out.println("Game activity: " + game.getClass().getSimpleName() + " showing " + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        System.out.println("Document opened by the engine: " + GLES2IF.AppFilePath());
        System.out.println("Engine set up: " + GLES2IF.IsSetuped() + ", drawing stopped: " + GLES2IF.isDrawStop());

        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("Back pressed: game activity finishing " + game.isFinishing());
        // Hands the launcher a cancelled result for its request, as if the game activity had
        // returned, so the launcher's onActivityResult runs.
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        System.out.println("Launcher finishing: " + launcher.isFinishing());
    }
}
