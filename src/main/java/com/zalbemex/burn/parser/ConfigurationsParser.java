/*
 * Reads a configuration object, both from a fresh reply and from the copy ConfigurationUtils keeps
 * in preferences.
 */
package com.zalbemex.burn.parser;

import com.zalbemex.burn.models.ConfigurationsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationsParser implements Parser {
    @Override
    public ConfigurationsModel parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        ConfigurationsModel model = new ConfigurationsModel();
        model.setSuccess(true);
        // All three keys are required. getBoolean also accepts the strings "true" and "false".
        model.setSHOWREGISTERBUTTON(json.getBoolean("SHOWREGISTERBUTTON"));
        model.setSCHEDULINGSYSTEM(json.getString("SCHEDULINGSYSTEM"));
        model.setTHEMECOLOR(json.getString("THEMECOLOR"));
        return model;
    }
}
