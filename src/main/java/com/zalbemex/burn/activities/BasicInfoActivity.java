package com.zalbemex.burn.activities;

import com.zalbemex.burn.app.BaseActivity;

/**
 * A screen of the larger program that the login and region screens open. It receives their
 * extras; its own content is not part of this project.
 */
public class BasicInfoActivity extends BaseActivity {
}
