/*
 * Starts the app by requesting the region list in the background. ServerJSONAsyncTask calls
 * onComplete on the main thread, which either opens SelectRegionActivity with the parsed list or
 * leaves the user here with a dialog.
 */
package com.zalbemex.burn.activities;

import android.content.Intent;
import android.os.Bundle;

import com.zalbemex.burn.R;
import com.zalbemex.burn.app.BaseActivity;
import com.zalbemex.burn.asynctask.IAsyncCaller;
import com.zalbemex.burn.asynctask.ServerJSONAsyncTask;
import com.zalbemex.burn.models.AppIdsModel;
import com.zalbemex.burn.models.Model;
import com.zalbemex.burn.parser.AppIdsParser;
import com.zalbemex.burn.utils.APIConstants;
import com.zalbemex.burn.utils.APIUrls;
import com.zalbemex.burn.utils.Utility;

/** The app's start: fetches the region list and opens the region choice with it. */
public class SplashActivity extends BaseActivity implements IAsyncCaller {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The please_wait dialog cannot be cancelled because the last argument is false.
        // AppIdsParser expects the reply to be a JSON array.
        Utility.execute(new ServerJSONAsyncTask(this, Utility.getResourcesString(this, R.string.please_wait), true,
                APIUrls.HOME_URL + "app-ids", null, APIConstants.REQUEST_TYPE.GET, this, new AppIdsParser(), false));
    }

    @Override
    public void onComplete(Model model) {
        if (model instanceof AppIdsModel) {
            Intent intent = new Intent(this, SelectRegionActivity.class);
            intent.putExtra("list_app_ids", model);
            startActivity(intent);
            // Finishing keeps the splash off the back stack, so Back from the region screen does
            // not return here.
            finish();
        } else {
            Utility.showCustomOKOnlyDialog(this, model != null ? model.getMessage() : Utility.getResourcesString(this, R.string.no_server_answer));
        }
    }
}
