package com.zalbemex.burn.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zalbemex.burn.models.Model;
import com.zalbemex.burn.parser.Parser;
import com.zalbemex.burn.utils.APIConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one request to the server, with a JSON body when one is given, and hands the caller the
 * parsed 2xx reply, a plain Model with the error reply's message, or null when no reply came.
 */
public class ServerJSONAsyncTask extends AsyncTask<Void, Void, Model> {
    private final Context context;
    private final String progressMessage;
    private final boolean showProgress;
    private final String url;
    private final JSONObject body;
    private final APIConstants.REQUEST_TYPE requestType;
    private final IAsyncCaller caller;
    private final Parser parser;
    private final boolean cancelable;
    private ProgressDialog progressDialog;

    /**
     * @param cancelable whether the user can cancel the progress dialog
     */
    public ServerJSONAsyncTask(Context context, String progressMessage, boolean showProgress, String url, JSONObject body,
                               APIConstants.REQUEST_TYPE requestType, IAsyncCaller caller, Parser parser, boolean cancelable) {
        this.context = context;
        this.progressMessage = progressMessage;
        this.showProgress = showProgress;
        this.url = url;
        this.body = body;
        this.requestType = requestType;
        this.caller = caller;
        this.parser = parser;
        this.cancelable = cancelable;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, null, progressMessage, true, cancelable);
        }
    }

    @Override
    protected Model doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(requestType.name());
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            String reply = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (code / 100 == 2) {
                return parser.parse(reply);
            }
            Model error = new Model();
            error.setMessage(new JSONObject(reply).optString("message"));
            return error;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toString("UTF-8");
    }

    @Override
    protected void onPostExecute(Model model) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        caller.onComplete(model);
    }
}
