/*
 * Turns an integrator check reply into a successful ExistInIntegratorModel holding its IsExists
 * number.
 */
package com.zalbemex.burn.parser;

import com.zalbemex.burn.models.ExistInIntegratorModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ExistingIntegratorParser implements Parser {
    @Override
    public ExistInIntegratorModel parse(String response) throws JSONException {
        ExistInIntegratorModel model = new ExistInIntegratorModel();
        model.setSuccess(true);
        // getInt throws when IsExists is missing or not a number. A numeric string such as "2" is
        // accepted.
        model.setmNumber(new JSONObject(response).getInt("IsExists"));
        return model;
    }
}
