/*
 * Stateless static helpers for screens and tasks. requestFocusError and RegistrationTextWatcher
 * work as a pair on a field's tint, and execute starts background tasks such as
 * ServerJSONAsyncTask.
 */
package com.zalbemex.burn.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zalbemex.burn.R;

public class Utility {

    public static Typeface getOswaldLight(Context context) {
        // Each call loads the font file again from assets.
        return Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Light.ttf");
    }

    public static Typeface getOswaldRegular(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Regular.ttf");
    }

    public static String getResourcesString(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static boolean isValueNullOrEmpty(String value) {
        // Whitespace-only text counts as empty, so " " is treated like null.
        return value == null || value.trim().isEmpty();
    }

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showCustomOKOnlyDialog(Context context, String message) {
        // The only button is OK, which just closes the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Marks the field in the error colour and focuses it; RegistrationTextWatcher clears the mark. */
    public static void requestFocusError(EditText editText, Context context) {
        editText.setBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.error)));
        editText.requestFocus();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as unavailable.
        return info != null && info.isConnected();
    }

    public static void execute(AsyncTask<Void, ?, ?> task) {
        // THREAD_POOL_EXECUTOR lets tasks run in parallel instead of queuing on AsyncTask's
        // default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Gives the dialog nine tenths of the screen's width. */
    public static void setDialogProperties(Dialog dialog, Context context) {
        if (dialog.getWindow() != null) {
            // A 1080-pixel-wide screen gives (int)(1080 * 0.9) = 972 pixels, and the height wraps
            // the content. Without a window nothing changes.
            dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
