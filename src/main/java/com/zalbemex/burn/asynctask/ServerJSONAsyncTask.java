/*
 * Runs one HTTP request off the main thread. onPreExecute shows the optional progress dialog, and
 * doInBackground sends the request and builds a Model from the reply. onPostExecute then closes
 * the dialog and calls the IAsyncCaller back on the main thread. The Parser only ever sees 2xx
 * reply bodies; every other outcome is built here.
 */
package com.zalbemex.burn.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zalbemex.burn.models.Model;
import com.zalbemex.burn.parser.Parser;
import com.zalbemex.burn.utils.APIConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Sends one request to the server, with a JSON body when one is given, and hands the caller the
 * parsed 2xx reply, a plain Model with the error reply's message, or null when no reply came.
 */
public class ServerJSONAsyncTask extends AsyncTask<Void, Void, Model> {
    private final String url;
    private final JSONObject body;
    private final APIConstants.REQUEST_TYPE requestType;
    private final IAsyncCaller caller;
    private final Parser parser;
    /**
     * Null when showProgress is false; every use checks for null first.
     */
    private final ProgressDialog progressDialog;

    /** The last parameter says whether the user can cancel the progress dialog. */
    public ServerJSONAsyncTask(Context context, String progressMessage, boolean showProgress, String url, JSONObject body,
                               APIConstants.REQUEST_TYPE requestType, IAsyncCaller caller, Parser parser, boolean cancelable) {
        progressDialog = showProgress ? new ProgressDialog(context) : null;
        if (progressDialog != null) {
            progressDialog.setMessage(progressMessage);
            progressDialog.setCancelable(cancelable);
        }
        this.url = url;
        this.body = body;
        this.requestType = requestType;
        this.caller = caller;
        this.parser = parser;
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    protected Model doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(requestType.name());
            if (body != null) {
                // Output must be enabled before getOutputStream. Without a body nothing is written
                // and no Content-Type header is set.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Codes below 400 are read from the input stream, and 400 and up from the error
            // stream. The \A delimiter makes next() return the whole body as one token.
            String reply = new Scanner(code < 400 ? connection.getInputStream() : connection.getErrorStream(), "UTF-8").useDelimiter("\\A").next();
            // Only 2xx replies reach the parser. A 3xx reply is read from the input stream but
            // still lands in the error branch below.
            if (code / 100 == 2) {
                return parser.parse(reply);
            }
            Model error = new Model();
            // A reply without a message key gives an empty message. A reply that is not a JSON
            // object throws, and the task yields null.
            error.setMessage(new JSONObject(reply).optString("message"));
            return error;
        } catch (IOException | JSONException e) {
            // A failed connection, an unreadable reply or a JSONException from the parser all end
            // here as null.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Model model) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        caller.onComplete(model);
    }
}
