/*
 * Tests that the main screen ends the first run and opens themes, and tests the themes screen: its
 * toolbar and two titled tabs, how a picked tile is stored and shown across pages, and what back
 * does. Behaviour on back depends on Helper.isFromKeyboardSetting. That flag is static and shared
 * between tests, so @Before clears it.
 */
package com.gardelix.easyarabic.keyboard.activity;

import static com.gardelix.easyarabic.keyboard.activity.SplashActivityTest.nextScreen;
import static org.junit.Assert.*;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.gardelix.easyarabic.keyboard.R;
import com.gardelix.easyarabic.keyboard.utils.Helper;
import com.gardelix.easyarabic.keyboard.utils.SessionManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemesMainTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void openedInsideTheApp() {
        Helper.isFromKeyboardSetting = false;
    }

    private ThemesMain open() {
        return Robolectric.buildActivity(ThemesMain.class).setup().get();
    }

    private static View firstTile(ThemesMain themes, int page) {
        // The adapter gives back the page fragment. Its view is the ScrollView built by
        // ThemeTilesFrag, and that view's only child is the tile column, so child 0 of the column
        // is the first tile.
        ViewGroup scroll = (ViewGroup) themes.adapter.getItem(page).getView();
        return ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void mainScreenEndsFirstRunAndOpensThemes() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertFalse(new SessionManager(app).getFirstRun());
        main.findViewById(R.id.themes_btn).performClick();
        assertEquals(ThemesMain.class.getName(), nextScreen(main));
    }

    @Test
    public void themesScreenHasToolbarAndTwoTitledTabs() {
        ThemesMain themes = open();
        ActionBar bar = themes.getSupportActionBar();
        assertEquals("Themes", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        TabLayout tabs = themes.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Color Themes", tabs.getTabAt(0).getText());
        assertEquals("Classic Themes", tabs.getTabAt(1).getText());
    }

    @Test
    public void pickedThemeIsStoredAndOtherTabShowsItWhenScrolledTo() {
        ThemesMain themes = open();
        ViewPager pager = themes.findViewById(R.id.view_pager);
        View color = firstTile(themes, 0);
        View classic = firstTile(themes, 1);
        color.performClick();
        // The stored value is the tile's tag, which is the resource entry name of the first item
        // in the colour array.
        assertEquals("theme_blue", new SessionManager(app).getTheme());
        assertTrue(color.isSelected());

        pager.setCurrentItem(1, false);
        // Scrolling to the classic page has ThemesMain call markChosenTheme there, and its tile
        // stays unticked because the stored theme came from the colour page.
        assertFalse(classic.isSelected());
        classic.performClick();
        assertEquals("classic_wood", new SessionManager(app).getTheme());
        assertTrue(classic.isSelected());

        pager.setCurrentItem(0, false);
        // The click on the classic page updated only its own tiles; scrolling back makes the
        // colour page re-read the stored theme and clear its tick.
        assertFalse(color.isSelected());
    }

    @Test
    public void backFromInsideTheAppJustCloses() {
        ThemesMain themes = open();
        themes.onBackPressed();
        assertTrue(themes.isFinishing());
        assertNull(nextScreen(themes));
    }

    @Test
    public void backFromKeyboardSettingsShowsAdUnlessRemovedThenClosesTask() {
        Helper.isFromKeyboardSetting = true;
        ThemesMain themes = open();
        themes.onBackPressed();
        // Opened from keyboard settings, back is expected to show the ad before the screen closes.
        // show() starts the ad screen and calls onAdClosed straight away.
        assertEquals("com.google.android.gms.ads.AdActivity", nextScreen(themes));
        assertTrue(themes.isFinishing());

        new SessionManager(app).setRemoveAds(true);
        themes = open();
        themes.onBackPressed();
        // With ads removed no ad screen starts, and the screen still finishes.
        assertNull(nextScreen(themes));
        assertTrue(themes.isFinishing());
    }
}
