/*
 * Checks how a KeyDownBool reaches the engine. SetUserKeyPress sets the flagged keys in
 * ShadowGLES2IF.pressedKeys, SetUserKeyUp releases the flagged ones, and a null release clears
 * them all.
 */
package jp.co.veltedor.android.gles2;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jp.co.veltedor.android.GameAppCommon.GameAppTestBase;
import jp.co.veltedor.android.shadows.ShadowGLES2IF;

public class KeyInputTest extends GameAppTestBase {
    /**
     * Builds the expected 14-slot key array with the given positions set.
     */
    private static boolean[] pressed(int... keys) {
        boolean[] expected = new boolean[14];
        for (int key : keys) {
            expected[key] = true;
        }
        return expected;
    }

    @Test
    public void pressedKeysReachTheEngineInOrderAndAreReleasedAndCleared() {
        GLES2IF.KeyDownBool keys = new GLES2IF(RuntimeEnvironment.getApplication(), null).createKeyDownBool();
        keys.up = true;
        keys.stepright = true;
        keys.action[GLES2IF.KeyDownBool.eAction_L][1] = true;
        keys.action[GLES2IF.KeyDownBool.eAction_R][3] = true;
        GLES2IF.SetUserKeyPress(keys);
        // The four flags set above land at positions 0, 5, 7 and 13.
        assertArrayEquals(pressed(0, 5, 7, 13), ShadowGLES2IF.pressedKeys);

        keys.clear();
        keys.action[GLES2IF.KeyDownBool.eAction_R][3] = true;
        GLES2IF.SetUserKeyUp(keys);
        // Only the flag set for release is cleared; the others stay held.
        assertArrayEquals(pressed(0, 5, 7), ShadowGLES2IF.pressedKeys);

        keys.clear();
        GLES2IF.SetUserKeyPress(keys);
        // Pressing an empty set changes nothing.
        assertArrayEquals(pressed(0, 5, 7), ShadowGLES2IF.pressedKeys);
        GLES2IF.SetUserKeyUp(null);
        // Releasing with null clears every key.
        assertArrayEquals(pressed(), ShadowGLES2IF.pressedKeys);
    }
}
