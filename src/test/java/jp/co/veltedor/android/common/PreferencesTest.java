/*
 * Checks AppPreferences' defaults and that each setter's value reads back. It also checks that an
 * out-of-range value or null removes a stored setting, so the getter returns its default again.
 */
package jp.co.veltedor.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsBeforeAnythingIsStored() {
        // The default stage index is -1, sound effects default to on, the document path to null
        // and the quality to 2.
        assertEquals(-1, AppPreferences.getLastClearGameStageIndex(context));
        assertTrue(AppPreferences.getSoundEffect(context));
        assertNull(AppPreferences.getDocumentFilePath(context));
        assertEquals(2, AppPreferences.getDisplayQuality(context));
    }

    @Test
    public void storedValuesAreReadBack() {
        // 0 is kept as a stage index, which separates a stored value from the -1 default.
        AppPreferences.setLastClearGameStageIndex(context, 0);
        AppPreferences.setSoundEffect(context, false);
        AppPreferences.setDocumentFilePath(context, "/data/a.rail");
        AppPreferences.setDisplayQuality(context, 3);
        assertEquals(0, AppPreferences.getLastClearGameStageIndex(context));
        assertFalse(AppPreferences.getSoundEffect(context));
        assertEquals("/data/a.rail", AppPreferences.getDocumentFilePath(context));
        assertEquals(3, AppPreferences.getDisplayQuality(context));
    }

    @Test
    public void outOfRangeValuesAndNullRemoveTheSetting() {
        AppPreferences.setLastClearGameStageIndex(context, 4);
        // Whether or not 4 was kept, -2 removes the value and the default -1 returns.
        AppPreferences.setLastClearGameStageIndex(context, -2);
        assertEquals(-1, AppPreferences.getLastClearGameStageIndex(context));
        AppPreferences.setDisplayQuality(context, 0);
        // 0 and 4 leave the quality at its default 2.
        AppPreferences.setDisplayQuality(context, 4);
        assertEquals(2, AppPreferences.getDisplayQuality(context));
        AppPreferences.setDisplayQuality(context, 1);
        // -1 removes the value stored just before it, so the default 2 returns.
        AppPreferences.setDisplayQuality(context, -1);
        assertEquals(2, AppPreferences.getDisplayQuality(context));
        AppPreferences.setDocumentFilePath(context, "/data/a.rail");
        // Storing null removes the path, so the getter goes back to null.
        AppPreferences.setDocumentFilePath(context, null);
        assertNull(AppPreferences.getDocumentFilePath(context));
    }
}
