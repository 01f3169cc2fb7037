/*
 * Drives the game view's touch handling with synthetic MotionEvents and checks what reaches the
 * engine's touch natives, as ShadowGLES2IF records them in lastTouch and touchCount. Each test
 * takes the view from the started game and sends events through event() and touch(). It then
 * compares lastTouch with last(), which rebuilds the shadow's text from the view's current width
 * and height and the expected points.
 */
package jp.co.veltedor.android.gles2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;

import jp.co.veltedor.android.GameAppCommon.GameAppTestBase;
import jp.co.veltedor.android.GameAppCommon.GameAppView;
import jp.co.veltedor.android.shadows.ShadowGLES2IF;

public class TouchTest extends GameAppTestBase {
    private GameAppView view;

    @Before
    public void showGame() throws Exception {
        view = (GameAppView) ((ViewGroup) startGame().get().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Reads the values in pairs as x, y per pointer and gives pointer ids 0, 1 and so on; an odd
     * trailing value is dropped, so (10, 20, 50) makes a single pointer at 10, 20.
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private boolean touch(int action, float... xy) {
        return view.dispatchTouchEvent(event(action, xy));
    }

    private String last(String kind, float... points) {
        // Width and height are cast to float so they print as, for example, 1080.0, matching the
        // shadow's Arrays.toString of its float arguments; points are appended with the same ", "
        // separator.
        StringBuilder text = new StringBuilder(kind + " [" + (float) view.getWidth() + ", " + (float) view.getHeight());
        for (float p : points) {
            text.append(", ").append(p);
        }
        return text.append("]").toString();
    }

    @Test
    public void oneFingerIsForwardedWithTheViewSizeAndARepeatedMoveOnce() {
        assertTrue(touch(MotionEvent.ACTION_DOWN, 10, 20));
        assertEquals(last("began", 10, 20), ShadowGLES2IF.lastTouch);
        touch(MotionEvent.ACTION_MOVE, 30, 40);
        assertEquals(last("move", 30, 40), ShadowGLES2IF.lastTouch);
        // A second move to the same point must not reach the engine, so touchCount has to stay
        // where the first move left it.
        int count = ShadowGLES2IF.touchCount;
        touch(MotionEvent.ACTION_MOVE, 30, 40);
        assertEquals(count, ShadowGLES2IF.touchCount);
        touch(MotionEvent.ACTION_UP, 30, 40);
        assertEquals(last("end", 30, 40), ShadowGLES2IF.lastTouch);
    }

    @Test
    public void twoFingersAreForwardedAsAMultiTouch() {
        touch(MotionEvent.ACTION_DOWN, 10, 20);
        // Pointer index 1 goes into the action's index bits, which marks the second finger as the
        // one that went down while both points are reported.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20, 50, 60);
        assertEquals(last("multiBegan", 10, 20, 50, 60), ShadowGLES2IF.lastTouch);
        touch(MotionEvent.ACTION_MOVE, 15, 25, 55, 65);
        assertEquals(last("multiMove", 15, 25, 55, 65), ShadowGLES2IF.lastTouch);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 15, 25, 55, 65);
        assertEquals(last("multiEnd", 15, 25, 55, 65), ShadowGLES2IF.lastTouch);
    }

    @Test
    public void nothingIsForwardedWhileTouchesAreOff() {
        // With touches disabled, the view reports the event as unhandled and no touch native is
        // called.
        view._enabledTouches = false;
        assertFalse(touch(MotionEvent.ACTION_DOWN, 10, 20));
        assertEquals(0, ShadowGLES2IF.touchCount);
    }
}
