package com.gardelix.easyarabic.keyboard.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.gardelix.easyarabic.keyboard.R;

/**
 * Flags shared between screens, and small checks the activities make.
 */
public class Helper {
    /**
     * Set by SplashActivity when it hands over to FirstActivity.
     */
    public static boolean isFromSplash = false;
    /**
     * Set by the keyboard's settings (part of the larger program) when it opens ThemesMain.
     */
    public static boolean isFromKeyboardSetting = false;

    /**
     * True only when there is an active network and it is connected; no active network gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the privacy policy page in the browser.
     */
    public static void checkPolicy(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an activity. A device with no
        // browser throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy_url))));
    }
}
