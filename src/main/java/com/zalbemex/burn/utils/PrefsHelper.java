/*
 * Reads and writes values in the private "burn_prefs" file, which is reopened through the given
 * Context on every call.
 */
package com.zalbemex.burn.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one SharedPreferences file. */
public class PrefsHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("burn_prefs", Context.MODE_PRIVATE);
    }

    public static String getSharedPrefStringData(Context context, String key) {
        // A missing key reads as an empty string, never null.
        return prefs(context).getString(key, "");
    }

    public static void setSharedPrefData(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes the file later, so a following
        // read already sees the value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setSharedPrefData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setProfileId(Context context, String profileId) {
        setSharedPrefData(context, "PROFILE_ID", profileId);
    }
}
