/*
 * Marks a fresh container as successful and fills only its list; the container's own region fields
 * stay null.
 */
package com.zalbemex.burn.parser;

import com.zalbemex.burn.models.AppIdsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The region list: one AppIdsModel per entry, gathered in the reply's getList_ids(). */
public class AppIdsParser implements Parser {
    @Override
    public AppIdsModel parse(String response) throws JSONException {
        // A reply that is not a top-level array throws JSONException, which ServerJSONAsyncTask
        // turns into null.
        JSONArray array = new JSONArray(response);
        AppIdsModel model = new AppIdsModel();
        model.setSuccess(true);
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            AppIdsModel entry = new AppIdsModel();
            // getString throws on a missing key, so one incomplete entry fails the whole list. An
            // empty array gives an empty list.
            entry.setAppId(json.getString("AppId"));
            entry.setLocationName(json.getString("LocationName"));
            entry.setCOUNTRY(json.getString("COUNTRY"));
            model.getList_ids().add(entry);
        }
        return model;
    }
}
