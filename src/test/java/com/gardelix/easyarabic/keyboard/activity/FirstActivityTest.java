/*
 * Tests the keyboard setup screen through its steps and its billing callbacks. Each test starts
 * FirstActivity while another package's keyboard is the default. Helpers enable this app's
 * keyboard by giving the input method manager an enabled list and then cycling pause and resume,
 * or make it the default and send a focus change. PickerShadow replaces showInputMethodPicker so a
 * test can see that the picker was asked for.
 */
package com.gardelix.easyarabic.keyboard.activity;

import static com.gardelix.easyarabic.keyboard.activity.SplashActivityTest.nextScreen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;

import com.gardelix.easyarabic.keyboard.R;
import com.gardelix.easyarabic.keyboard.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FirstActivityTest.PickerShadow.class)
public class FirstActivityTest {
    /** Records that the system's input method picker was asked for. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        static boolean shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown = true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This app's keyboard id, in the same package/class form as the other keyboard's id that is
     * set as the default.
     */
    private final String keyboard = app.getPackageName() + "/.ArabicKeyboard";
    private ActivityController<FirstActivity> controller;
    private FirstActivity activity;

    @Before
    public void anotherKeyboardIsDefault() {
        setDefaultKeyboard("com.android.inputmethod.latin/.LatinIME");
        PickerShadow.shown = false;
        controller = Robolectric.buildActivity(FirstActivity.class).setup();
        activity = controller.get();
    }

    private void setDefaultKeyboard(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    private void enableKeyboardInSettings() {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), ".ArabicKeyboard", "Arabic", null)));
        // The pause and resume cycle gives the activity a resume after the enabled list has
        // changed; the step-2 assertion expects the text to match the list after it.
        controller.pause().resume();
    }

    private void chooseKeyboardInPicker() {
        setDefaultKeyboard(keyboard);
        controller.windowFocusChanged(true);
        // The default is changed before the focus event, as when the picker closes. The 100 ms
        // idle then runs any work that was posted to the main looper in response.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void step1ButtonOpensInputMethodSettings() {
        assertEquals(app.getString(R.string.step_1), text(R.id.enable_txt));
        activity.findViewById(R.id.enable_btn).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void enabledKeyboardShowsStep2AndThePicker() {
        enableKeyboardInSettings();
        assertEquals(app.getString(R.string.step_2), text(R.id.enable_txt));
        activity.findViewById(R.id.enable_btn).performClick();
        assertTrue(PickerShadow.shown);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void defaultKeyboardShowsDoneAndOpensMainScreen() {
        enableKeyboardInSettings();
        chooseKeyboardInPicker();
        assertEquals("Done!", text(R.id.enable_btn));
        assertEquals(app.getString(R.string.step_3), text(R.id.enable_txt));
        activity.findViewById(R.id.enable_btn).performClick();
        // Still false from the reset in @Before: on step 3 the button is expected to open the next
        // screen, not the picker.
        assertFalse(PickerShadow.shown);
        assertEquals(Main2Activity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alreadyDefaultOpensMainScreenAtOnce() {
        setDefaultKeyboard(keyboard);
        // A fresh activity is needed because the one from @Before was set up while the other
        // keyboard was the default.
        activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(Main2Activity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyTextOpensPolicyPage() {
        activity.findViewById(R.id.txt_privacy_policy).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(app.getString(R.string.privacy_policy_url)), page.getData());
    }

    @Test
    public void onlyRemoveAdsPurchaseRemovesAds() {
        // purchase records the product and calls onProductPurchased at once; any product other
        // than ITEM_SKU must leave the flag false.
        activity.bp.purchase(activity, "com.gardelix.easyarabic.keyboard.coins");
        assertFalse(new SessionManager(app).getRemoveAds());
        activity.bp.purchase(activity, FirstActivity.ITEM_SKU);
        assertTrue(new SessionManager(app).getRemoveAds());
    }

    @Test
    public void restoredHistorySetsFlagFromOwnedProducts() {
        // The store answered on start with nothing owned.
        assertFalse(new SessionManager(app).getRemoveAds());
        // This puts ITEM_SKU in the owned list. The flag is then cleared by hand, so only the
        // restore callback can set it again.
        activity.bp.purchase(activity, FirstActivity.ITEM_SKU);
        new SessionManager(app).setRemoveAds(false);
        activity.onPurchaseHistoryRestored();
        assertTrue(new SessionManager(app).getRemoveAds());
    }

    @Test
    public void billingErrorsShowListedMessagesOnly() {
        activity.onBillingError(2, null);
        assertEquals("Network connection is down!", ShadowToast.getTextOfLatestToast());
        activity.onBillingError(6, null);
        // A count of one in total shows that code 6 raised no toast of its own.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void resultsBillingDoesNotHandleGoToTheSuperclass() {
        // A one-element array lets the lambda change the count, because captured locals must be
        // effectively final.
        int[] results = {0};
        activity.getActivityResultRegistry()
                .register("settings", new ActivityResultContracts.StartActivityForResult(), result -> results[0]++)
                .launch(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        // handleActivityResult returns false for every request, so the callback can only run if
        // the activity passes the result on to the superclass, as the test expects.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 0, null);
        assertEquals(1, results[0]);
    }
}
