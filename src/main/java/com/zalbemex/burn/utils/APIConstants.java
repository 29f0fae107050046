/*
 * Lists the HTTP verbs; ServerJSONAsyncTask sends each constant's name as the request method.
 */
package com.zalbemex.burn.utils;

public class APIConstants {
    public enum REQUEST_TYPE {
        GET, POST
    }
}
