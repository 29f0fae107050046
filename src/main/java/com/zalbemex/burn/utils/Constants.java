/*
 * Holds a mutable static app id and profile picture Uri that any code can set.
 */
package com.zalbemex.burn.utils;

import android.net.Uri;

public class Constants {
    public static String APP_ID = "";
    public static Uri PROFILE_PIC_URI;
}
