package com.zalbemex.burn.activities;

import com.zalbemex.burn.app.BaseActivity;

/** A screen of the larger program, opened with its extras; its content is not in this project. */
public class BasicInfoActivity extends BaseActivity {
}
