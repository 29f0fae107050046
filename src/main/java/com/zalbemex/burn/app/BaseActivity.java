package com.zalbemex.burn.app;

import android.app.Activity;

/** The app's activity base, which every screen extends. */
public class BaseActivity extends Activity {
}
