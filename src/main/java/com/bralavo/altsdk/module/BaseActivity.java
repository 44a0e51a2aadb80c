package com.bralavo.altsdk.module;

import android.support.v7.app.AppCompatActivity;

/**
 * Base screen; subclasses call initData()/initView() themselves.
 */
public class BaseActivity extends AppCompatActivity {

    public void initView() {
    }

    public void initData() {
    }
}
