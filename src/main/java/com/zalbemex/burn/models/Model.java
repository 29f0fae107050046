package com.zalbemex.burn.models;

import java.io.Serializable;

/** A server reply: whether it succeeded and the server's message. */
public class Model implements Serializable {
    /**
     * Parsers set this to true. The error Model built in ServerJSONAsyncTask leaves it false.
     */
    private boolean isSuccess;
    private String message;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
