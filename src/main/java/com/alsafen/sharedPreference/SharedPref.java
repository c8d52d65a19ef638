/*
 * Persists two boolean flags in one private preferences file. A single editor is created per
 * instance and reused by every setter, and each write is committed synchronously.
 */
package com.alsafen.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "KComedyNightsPref";

    // Shared Preferences variables names
    public static final String IS_SHOWN = "is_shown";
    public static final String DAILY_WALLPAPER = "daily_wallpaper";

    public SharedPref(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // This one editor is shared by all setters, so pending edits accumulate on it until each
        // commit.
        editor = pref.edit();
    }

    public void setDialogShown() {
        editor.putBoolean(IS_SHOWN, true);
        editor.commit();
    }

    public boolean chkDialogShown() {
        // Reads false until setDialogShown runs; only clearStoredData turns it back to false.
        return pref.getBoolean(IS_SHOWN, false);
    }

    public void setShowWallpaper(boolean isShow) {
        editor.putBoolean(DAILY_WALLPAPER, isShow);
        editor.commit();
    }

    public boolean chkShowWallpaper() {
        // Defaults to true, so wallpaper showing is on until explicitly disabled.
        return pref.getBoolean(DAILY_WALLPAPER, true);
    }

    public void clearStoredData() {
        // Removes every key in this file, so the two checks fall back to their defaults, false and
        // true.
        editor.clear();
        editor.commit();
    }
}
