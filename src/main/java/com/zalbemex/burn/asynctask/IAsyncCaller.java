package com.zalbemex.burn.asynctask;

import com.zalbemex.burn.models.Model;

/**
 * Receives the result of a server call on the main thread: the parsed model, a plain Model with
 * the server's error message, or null when no reply came.
 */
public interface IAsyncCaller {
    /**
     * Called once per task on the main thread, after the progress dialog is dismissed.
     */
    void onComplete(Model model);
}
