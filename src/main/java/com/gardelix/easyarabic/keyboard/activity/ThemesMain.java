/*
 * Shows theme choices as two tabbed fragment pages in a ViewPager, with the navigation bar hidden.
 * During scrolling, each page the pager reports is asked to mark the chosen theme. Back and the
 * toolbar's up button both go through onBackPressed. When Helper.isFromKeyboardSetting is set,
 * back shows a loaded interstitial unless ads were removed and then ends the whole task. Otherwise
 * back just finishes this screen.
 */
package com.gardelix.easyarabic.keyboard.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.gardelix.easyarabic.keyboard.R;
import com.gardelix.easyarabic.keyboard.ThemePage;
import com.gardelix.easyarabic.keyboard.adapter.ViewPagerAdapter;
import com.gardelix.easyarabic.keyboard.fragments.ColorThemeFrag;
import com.gardelix.easyarabic.keyboard.fragments.NewClassicThemes;
import com.gardelix.easyarabic.keyboard.utils.Helper;
import com.gardelix.easyarabic.keyboard.utils.SessionManager;

public class ThemesMain extends AppCompatActivity {
    private Toolbar toolbar;
    private ActionBar actionBar;
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    /**
     * Filled in addTabs before the page-change listener is registered, which reads it on every
     * scroll.
     */
    ViewPagerAdapter adapter;
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes_main);
        // Needs the layout set first, because it looks up the toolbar by id.
        initToolbar();
        FullScreencall();
        sessionManager=new SessionManager(ThemesMain.this);

        mViewPager = findViewById(R.id.view_pager);
        // The adapter is attached before setupWithViewPager so the tab layout has pages to build
        // its tabs from.
        addTabs(mViewPager);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(mViewPager);

        // Must exist before initInterstitial, which configures it and starts loading.
        mInterstitialAd = new InterstitialAd(this);
        initInterstitial();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // instantiateItem returns the fragment the adapter already holds for that
                // position, so each scroll event notifies that fragment again. Every page must
                // implement ThemePage or the cast fails.
                ThemePage myFragment = (ThemePage) adapter.instantiateItem(mViewPager, position);
                if (myFragment != null) {
                    myFragment.markChosenTheme();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Only logs; marking the theme happens in onPageScrolled.
                Log.d("fragment", "onPageSelected: ");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void addTabs(ViewPager viewPager) {

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Page 0 is the colour themes and page 1 the classic themes. Their positions are the ones
        // passed to instantiateItem above.
        adapter.addFrag(new ColorThemeFrag(), "Color Themes");
        adapter.addFrag(new NewClassicThemes(), "Classic Themes");
        viewPager.setAdapter(adapter);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Themes");
        // Routes the up arrow through onBackPressed so it follows the same ad and exit rules.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Hides the navigation bar. Immersive-sticky mode needs API 19; older versions fall back to
     * hiding the navigation bar alone.
     */
    public void FullScreencall() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    private InterstitialAd mInterstitialAd;
    /**
     * The ad loads even when ads were removed; that choice is made only at show time in
     * onBackPressed. Closing the ad requests a fresh one and then ends the task.
     */
    private void initInterstitial() {


        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                // finishAffinity needs API 16. Older versions finish this activity and then end
                // the process with System.exit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    finishAffinity();
                else {
                    finish();
                    System.exit(0);

                }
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
    @Override
    public void onBackPressed() {
        // Worked case: with the flag set, a loaded ad and no remove-ads, the ad is shown and its
        // close handler ends the task. With no loaded ad, or with ads removed, the task ends at
        // once. With the flag clear, only this activity finishes.
        if (Helper.isFromKeyboardSetting) {

            if (mInterstitialAd.isLoaded()) {
                // The stored value is read at each back press rather than kept in a field.
                if (!sessionManager.getRemoveAds()) {
                    mInterstitialAd.show();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        finishAffinity();
                    else {
                        finish();
                        System.exit(0);

                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    finishAffinity();
                else {
                    finish();
                    System.exit(0);

                }
            }
        } else {
            finish();
        }
    }

}
