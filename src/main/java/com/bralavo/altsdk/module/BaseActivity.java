package com.bralavo.altsdk.module;

import android.app.Activity;

/**
 * Base screen; subclasses call initData()/initView() themselves. A plain Activity: InfoActivity
 * passes view ids, wider than 16 bits, as camera request codes, which FragmentActivity refuses.
 */
public class BaseActivity extends Activity {

    /**
     * An empty hook. Subclasses override it and call it from their own onCreate.
     */
    public void initView() {
    }

    public void initData() {
    }
}
