/*
 * Makes an activity's status bar translucent by adding a window flag.
 */
package com.zalbemex.burn.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ToolbarUtils {
    public static void setTranslateStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
