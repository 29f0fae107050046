package com.zalbemex.burn.utils;

import android.content.Context;

import com.zalbemex.burn.models.ConfigurationsModel;

/** Reads the scheduling system of the stored configuration. */
public class SchedulingSystemHelper {

    public static boolean isAbcFinancial(Context context) {
        return isSchedulingSystem(context, "ABC_FINANCIAL");
    }

    public static boolean isMotionSoft(Context context) {
        return isSchedulingSystem(context, "MOTIONSOFT");
    }

    /** MotionSoft members sign in by email; every other system takes a user name too. */
    public static boolean isUsernameAllowedForLogin(Context context) {
        // With no stored configuration isMotionSoft is false, so user names are allowed.
        return !isMotionSoft(context);
    }

    private static boolean isSchedulingSystem(Context context, String system) {
        ConfigurationsModel config = ConfigurationUtils.getConfig(context);
        // The match ignores case, and a missing configuration or system never matches.
        return config != null && system.equalsIgnoreCase(config.getSCHEDULINGSYSTEM());
    }
}
