package com.zalbemex.burn.utils;

import android.content.Context;

import com.zalbemex.burn.models.ConfigurationsModel;
import com.zalbemex.burn.parser.ConfigurationsParser;

import org.json.JSONException;

/** Keeps each region's configuration in the preferences, under the region's app id. */
public class ConfigurationUtils {

    /** @return the configuration stored for the chosen region ("appid"), or null when there is none */
    public static ConfigurationsModel getConfig(Context context) {
        // The stored region id builds the key, so app id "7" reads "CONFIGURATION_7".
        String json = PrefsHelper.getSharedPrefStringData(context, key(PrefsHelper.getSharedPrefStringData(context, "appid")));
        try {
            // A stored reply that fails to parse gives null, the same as no stored reply.
            return Utility.isValueNullOrEmpty(json) ? null : new ConfigurationsParser().parse(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Package-private so that the writer in ConfigurationsServiceCallValidation and this reader
     * share one key format.
     */
    static String key(String appId) {
        return "CONFIGURATION_" + appId;
    }
}
