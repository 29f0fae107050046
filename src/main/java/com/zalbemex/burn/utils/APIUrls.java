package com.zalbemex.burn.utils;

/**
 * HOME_URL is not final, so tests can point it at a local server before each call.
 */
public class APIUrls {
    /** The server's base address, ending in "/". The system property "burn.home_url" overrides it. */
    public static String HOME_URL = System.getProperty("burn.home_url", "http://localhost:8080/");
    public static String APP_ID = "";
}
