/*
 * Checks GameAppDB's per-day game records. UpdateGameRecord keeps one row per day string and
 * replaces any earlier row for that day. QueryGameRecord reads one day, and QueryGameRecordSum
 * totals all days.
 */
package jp.co.veltedor.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameAppDBTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Starts from CreateGameRecord, so unset fields keep its defaults, then fills the four values
     * under test.
     */
    private GameAppDB.GameRecord record(String day, int rounds, int wins, int seconds) {
        GameAppDB.GameRecord record = GameAppDB.CreateGameRecord(context);
        record.tody_datetime = day;
        record.round_count = rounds;
        record.win_sum = wins;
        record.playing_time_sec = seconds;
        return record;
    }

    @Test
    public void aDayIsInsertedThenReplacedAndQueried() {
        assertTrue(GameAppDB.UpdateGameRecord(context, record("2026-12-01", 3, 1, 60)));
        // The second write for the same day replaces the first, so the query returns 5, 2 and 90
        // rather than added values.
        assertTrue(GameAppDB.UpdateGameRecord(context, record("2026-12-01", 5, 2, 90)));
        GameAppDB.GameRecord day = GameAppDB.QueryGameRecord(context, "2026-12-01");
        assertEquals("2026-12-01", day.tody_datetime);
        assertEquals(5, day.round_count);
        assertEquals(2, day.win_sum);
        assertEquals(90, day.playing_time_sec);
    }

    @Test
    public void theSumAddsEveryDayAndADayWithNoRecordIsEmpty() {
        GameAppDB.UpdateGameRecord(context, record("2026-12-01", 3, 1, 60));
        GameAppDB.UpdateGameRecord(context, record("2026-12-02", 4, 2, 30));
        GameAppDB.UpdateGameRecord(context, record("O'Brien day", 1, 1, 1));
        GameAppDB.GameRecord sum = GameAppDB.QueryGameRecordSum(context);
        // The sum record carries the day string of the apostrophe row, which also shows such a key
        // is stored and read like any other.
        assertEquals("O'Brien day", sum.tody_datetime);
        // Totals over all three rows: 3+4+1 rounds, 1+2+1 wins and 60+30+1 seconds.
        assertEquals(8, sum.round_count);
        assertEquals(4, sum.win_sum);
        assertEquals(91, sum.playing_time_sec);

        // A day with no row gives a record holding the asked day and zero counts, not null.
        GameAppDB.GameRecord none = GameAppDB.QueryGameRecord(context, "2026-11-30");
        assertEquals("2026-11-30", none.tody_datetime);
        assertEquals(0, none.round_count);
    }
}
