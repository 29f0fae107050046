/*
 * Fetches one region's configuration in the background. The parser lambda stores the raw reply
 * before onComplete runs. If the "appid" preference names the same region, StyleUtils therefore
 * already sees the new colour.
 */
package com.zalbemex.burn.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.zalbemex.burn.R;
import com.zalbemex.burn.activities.LoginActivity;
import com.zalbemex.burn.asynctask.IAsyncCaller;
import com.zalbemex.burn.asynctask.ServerJSONAsyncTask;
import com.zalbemex.burn.models.ConfigurationsModel;
import com.zalbemex.burn.models.Model;
import com.zalbemex.burn.parser.ConfigurationsParser;

/**
 * Fetches the chosen region's configuration, stores the valid reply, shows the region's theme
 * colour and opens the login screen.
 */
public class ConfigurationsServiceCallValidation implements IAsyncCaller {
    /**
     * Both fields are set by getConfiguration and read in onComplete, so getConfiguration must run
     * first on each instance.
     */
    private Activity activity;
    private ImageView imageView;

    public void getConfiguration(String appId, Activity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
        Utility.execute(new ServerJSONAsyncTask(activity, Utility.getResourcesString(activity, R.string.please_wait), true,
                APIUrls.HOME_URL + appId + "/configurations", null, APIConstants.REQUEST_TYPE.GET, this, response -> {
                    // Parsing comes before storing, so a malformed reply throws, nothing is saved
                    // and the task yields null.
                    ConfigurationsModel model = new ConfigurationsParser().parse(response);
                    // Runs on the background thread. The key is CONFIGURATION_ plus the app id,
                    // which ConfigurationUtils.getConfig reads back.
                    PrefsHelper.setSharedPrefData(activity, ConfigurationUtils.key(appId), response);
                    return model;
                }, false));
    }

    @Override
    public void onComplete(Model model) {
        if (model instanceof ConfigurationsModel) {
            StyleUtilsKt.applyThemeColor(imageView);
            // The login screen opens without extras, and this activity is not finished.
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            Utility.showCustomOKOnlyDialog(activity, model != null ? model.getMessage() : Utility.getResourcesString(activity, R.string.no_server_answer));
        }
    }
}
