/*
 * Reads a login reply into a LoginModel marked as successful.
 */
package com.zalbemex.burn.parser;

import com.zalbemex.burn.models.LoginModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser implements Parser {
    @Override
    public LoginModel parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        LoginModel model = new LoginModel();
        model.setSuccess(true);
        // optString leaves a missing message or ProfileId as an empty string instead of failing,
        // unlike the other parsers.
        model.setMessage(json.optString("message"));
        model.setProfileid(json.optString("ProfileId"));
        return model;
    }
}
