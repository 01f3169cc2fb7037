/*
 * Checks that lockScreenOrientation pins the requested orientation to the one matching the
 * display's current rotation, for each of the four rotations. It also checks that passing false
 * releases the lock.
 */
package jp.co.veltedor.android.GameAppCommon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrientationTest {
    @Test
    public void locksToTheCurrentRotationAndUnlocks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each row pairs a display rotation with the orientation the lock must request. The 180
        // and 270 rows need the reverse variants, not plain portrait or landscape.
        int[][] expected = {
                {Surface.ROTATION_0, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT},
                {Surface.ROTATION_90, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE},
                {Surface.ROTATION_180, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT},
                {Surface.ROTATION_270, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE}};
        for (int[] rotation : expected) {
            shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(rotation[0]);
            GameAppCommonActivity.lockScreenOrientation(activity, true);
            assertEquals(rotation[1], activity.getRequestedOrientation());
        }
        // Unlocking resets the request to unspecified, whatever rotation was locked last.
        GameAppCommonActivity.lockScreenOrientation(activity, false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }
}
