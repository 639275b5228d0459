/*
 * Tests where the launch screen goes. On the first run it goes straight to setup; on later runs it
 * goes to an interstitial ad after a delay and then to setup; with ads removed or no network it
 * goes straight to setup. launch resets Helper.isFromSplash, so any true value seen afterwards was
 * set by that launch.
 */
package com.gardelix.easyarabic.keyboard.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.gardelix.easyarabic.keyboard.utils.Helper;
import com.gardelix.easyarabic.keyboard.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity launch() {
        Helper.isFromSplash = false;
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /**
     * Robolectric returns started intents latest first and removes each one it hands back, so
     * repeated calls walk backwards through them and give null once they are used up.
     */
    static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Activity laterRun() {
        // Building Main2Activity stores first_run as false, so the launch that follows counts as a
        // later run.
        Robolectric.buildActivity(Main2Activity.class).setup();
        Activity splash = launch();
        // Nothing may start by 3900 ms, and the splash must have moved on by 4000 ms, which pins
        // the delay between those two points.
        wait(3900);
        assertNull(nextScreen(splash));
        wait(100);
        return splash;
    }

    @Test
    public void firstRunOpensSetupAtOnce() {
        Activity splash = launch();
        assertEquals(FirstActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunShowsInterstitialAndClosingItOpensSetup() {
        Activity splash = laterRun();
        // Started screens come back latest first: the ad, once closed, opened FirstActivity.
        assertEquals(FirstActivity.class.getName(), nextScreen(splash));
        assertEquals("com.google.android.gms.ads.AdActivity", nextScreen(splash));
        assertTrue(Helper.isFromSplash);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noAdWhenAdsRemovedOrOffline() {
        new SessionManager(app).setRemoveAds(true);
        Activity splash = laterRun();
        assertEquals(FirstActivity.class.getName(), nextScreen(splash));
        assertNull(nextScreen(splash));
        assertTrue(Helper.isFromSplash);

        new SessionManager(app).setRemoveAds(false);
        // With no active network, Helper.isNetworkAvailable returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash = laterRun();
        assertEquals(FirstActivity.class.getName(), nextScreen(splash));
        assertNull(nextScreen(splash));
    }
}
