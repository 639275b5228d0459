/*
 * Shows a splash screen and then opens FirstActivity. On first run, per SessionManager, it goes
 * there at once. Otherwise it waits TIME_OUT and shows a loaded interstitial, and the ad listener
 * opens FirstActivity when the ad closes. If no ad is loaded, or ads were removed, it opens
 * FirstActivity directly. Helper.isFromSplash is set only on the delayed path.
 */
package com.gardelix.easyarabic.keyboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gardelix.easyarabic.keyboard.R;
import com.gardelix.easyarabic.keyboard.utils.Helper;
import com.gardelix.easyarabic.keyboard.utils.SessionManager;

public class SplashActivity extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    /**
     * Delay in milliseconds before the splash decides where to go.
     */
    private static int TIME_OUT = 4000; //Time to launch the another activity
    SessionManager sessionManager;

    Boolean removeAds;
    /**
     * Kept in a field so onDestroy can cancel the pending runnable on this same handler.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.activity_splash);

        sessionManager=new SessionManager(this);
        removeAds=sessionManager.getRemoveAds();

        // Created even when no ad will be requested, so isLoaded can still be called. It then
        // returns false and the runnable opens FirstActivity directly.
        mInterstitialAd = new InterstitialAd(this);

        if (Helper.isNetworkAvailable(SplashActivity.this)){
            if (!removeAds){
                initInterstitial();
            }
        }
        if (sessionManager.getFirstRun()){
            startActivity(new Intent(SplashActivity.this,FirstActivity.class));
            finish();
        }else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Worked case: with removeAds true no load is started, so isLoaded is false
                    // and the outer else runs.
                    if (mInterstitialAd.isLoaded()) {
                        if (!removeAds) {
                            mInterstitialAd.show();
                        }else {
                            Helper.isFromSplash = true;
                            startActivity(new Intent(SplashActivity.this, FirstActivity.class));
                            finish();
                        }
                    } else {
                        Helper.isFromSplash = true;
                        startActivity(new Intent(SplashActivity.this, FirstActivity.class));
                        finish();
                    }
                }
            }, TIME_OUT);
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the pending 4000 ms runnable so a splash closed early does not start FirstActivity
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initInterstitial() {


        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        // When the ad is shown, closing it is the only way forward, so this listener performs the
        // navigation.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                Helper.isFromSplash = true;
                startActivity(new Intent(SplashActivity.this, FirstActivity.class));
                finish();
            }
        });
        requestNewInterstitial();
    }
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
