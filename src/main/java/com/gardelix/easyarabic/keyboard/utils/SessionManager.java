package com.gardelix.easyarabic.keyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, kept across launches.
 */
public class SessionManager {
    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        // Every instance uses the same "session" file, so a value set through one is seen by all.
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public boolean getRemoveAds() {
        return preferences.getBoolean("remove_ads", false);
    }

    public void setRemoveAds(boolean removeAds) {
        // apply() writes to disk in the background, but a read made right afterwards already sees
        // the new value.
        preferences.edit().putBoolean("remove_ads", removeAds).apply();
    }

    /**
     * True until the keyboard setup has been completed once.
     */
    public boolean getFirstRun() {
        // Defaults to true, so a fresh install counts as a first run.
        return preferences.getBoolean("first_run", true);
    }

    public void setFirstRun(boolean firstRun) {
        preferences.edit().putBoolean("first_run", firstRun).apply();
    }

    /**
     * The keyboard's theme, as the themes screen stores it; null until one is picked.
     */
    public String getTheme() {
        return preferences.getString("theme", null);
    }

    public void setTheme(String theme) {
        // Storing null removes the key, and getTheme then gives null again.
        preferences.edit().putString("theme", theme).apply();
    }
}
