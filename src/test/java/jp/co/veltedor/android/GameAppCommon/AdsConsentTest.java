/*
 * Robolectric tests of the game screen's ad and consent wiring. They check that ads are enabled
 * only once the queued consent update runs on the main looper, and that the banner is created
 * once, after a start delay and outside edit mode. They also check that interstitials keep a
 * minimum interval, that the engine's show-ad report leads to a show, and that the Firebase
 * collection flags reach the analytics and crash services. Callbacks are recorded through note, so
 * each test can count how often the code under test ran them.
 */
package jp.co.veltedor.android.GameAppCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import jp.co.veltedor.android.gles2.GLES2IF;
import jp.co.veltedor.android.gles2App.GLES2IFAppActivity;

public class AdsConsentTest extends GameAppTestBase {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Returns a runnable that appends its label to calls each time it runs.
     */
    private Runnable note(String call) {
        return () -> calls.add(call);
    }

    @Test
    public void theConsentUpdateEnablesAds() {
        GLES2IFAppActivity game = track(Robolectric.buildActivity(GLES2IFAppActivity.class).create().get());
        // The consent update is queued, so ads stay off until the main looper is drained.
        assertFalse(game.getGameAppAdmob().isEnableAdmob());
        idle();
        assertTrue(game.getGameAppAdmob().isEnableAdmob());
    }

    @Test
    public void theAdViewStartsOnceAfterTheDelayOutsideEditModeAndLoads() throws Exception {
        GLES2IFAppActivity game = startGame().get();
        game.stopUpdateTimer();
        game.getGameAppAdmob().setUpdateAdviewLayoutCallback(note("banner loaded"));
        // A zero start time makes the first updateFIRAppAdMob record the current time instead of
        // showing anything.
        GameAppCommonActivity.sFirstUpdateTimeSec = 0;
        game.updateFIRAppAdMob();
        assertTrue(GameAppCommonActivity.sFirstUpdateTimeSec > 0);
        // At 4 seconds elapsed there is no banner. At 6 seconds there is still none in edit mode,
        // but back on the menu it is created, so the delay falls between those two values.
        GameAppCommonActivity.sFirstUpdateTimeSec = Misc.ClockTimeSecond() - 4;
        game.updateFIRAppAdMob();
        assertNull(game.mAdView);

        GameAppCommonActivity.sFirstUpdateTimeSec = Misc.ClockTimeSecond() - 6;
        press(game, "Edit");
        game.updateFIRAppAdMob();
        assertNull(game.mAdView);
        press(game, "Menu");
        game.updateFIRAppAdMob();
        assertNotNull(game.mAdView);
        assertSame(game.findViewById(android.R.id.content), game.mAdView.getParent());

        game.updateFIRAppAdMob();
        // A further update adds no second banner: the content frame holds the GL view, the control
        // layout and the banner, three children.
        assertEquals(3, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
        idle();
        // Once the looper is drained, the load callback has run exactly once.
        assertEquals(1, calls.size());
    }

    @Test
    public void theInterstitialIsShownAgainOnlyAfterTheInterval() throws Exception {
        GLES2IFAppActivity game = startGame().get();
        game.initAdview();
        idle();
        GameAppAdmob admob = game.getGameAppAdmob();
        assertTrue(admob.showAdMobInterstitialAd(game, game.mHandler, note("shown")));
        assertFalse(admob.showAdMobInterstitialAd(game, game.mHandler, note("shown")));
        // Moves the saved show time back by the interval plus one second, in milliseconds, so the
        // next request is past the interval.
        GameAppAdmob.sInterstitialAdSaveTime -= (GameAppAdmob.getInterstitialAdIntervalTime() + 1) * 1000;
        assertTrue(admob.showAdMobInterstitialAd(game, game.mHandler, note("shown")));
        idle();
        // Two successful shows give two callbacks; the refused request gives none.
        assertEquals(2, calls.size());
    }

    @Test
    public void theEnginesShowAdReportShowsTheInterstitial() throws Exception {
        GLES2IFAppActivity game = startGame().get();
        game.initAdview();
        idle();
        GLES2IF.NativeCallbackFunc(1, null, 0, 0); // showAd
        // The report is posted to the main thread, so nothing is shown and the saved time is still
        // 0 until the looper runs.
        assertEquals(0, GameAppAdmob.sInterstitialAdSaveTime, 0);
        idle();
        assertTrue(GameAppAdmob.sInterstitialAdSaveTime > 0);
    }

    @Test
    public void theConsentButtonShowsTheFormAndUpdatesAds() throws Exception {
        GLES2IFAppActivity game = startGame().get();
        // Ads are turned off first so the later assertion shows the consent flow turning them back
        // on.
        game.getGameAppAdmob().setEnableAdmob(false);
        game.mGameAppGDPR.setClosedConsentFormCallback(note("closed"));
        press(game, "Consent");
        idle();
        assertNotNull(game.mGameAppGDPR.mConsentForm);
        assertTrue(game.getGameAppAdmob().isEnableAdmob());
        assertEquals(1, calls.size());
    }

    @Test
    public void analyticsAndCrashFlagsReachTheServices() {
        GLES2IFAppActivity game = track(Robolectric.buildActivity(GLES2IFAppActivity.class).create().get());
        game.getGameAppFirebase().setAnalyticsCollectionEnabled(false);
        game.getGameAppFirebase().setCrashCollectionEnabled(false);
        assertFalse(FirebaseAnalytics.getInstance(game).analyticsCollectionEnabled);
        assertFalse(FirebaseCrashlytics.getInstance().crashlyticsCollectionEnabled);
        // Turning crash collection back on checks that the flag reaches the service in both
        // directions, not just false.
        game.getGameAppFirebase().setCrashCollectionEnabled(true);
        assertTrue(FirebaseCrashlytics.getInstance().crashlyticsCollectionEnabled);
    }
}
