package com.bralavo.altsdk.module;

import android.app.Fragment;

/**
 * Base page; subclasses call initData()/initView() themselves.
 */
public class BaseFragment extends Fragment {

    /**
     * An empty hook. Subclasses override it and call it from their own code.
     */
    public void initView() {
    }

    public void initData() {
    }
}
