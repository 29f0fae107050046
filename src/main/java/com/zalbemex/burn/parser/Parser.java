package com.zalbemex.burn.parser;

import com.zalbemex.burn.models.Model;

import org.json.JSONException;

/** Turns a successful server reply into its model. */
public interface Parser {
    /**
     * Throw JSONException for a malformed reply, and the task then hands the caller null.
     */
    Model parse(String response) throws JSONException;
}
