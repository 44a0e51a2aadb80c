package com.bralavo.altsdk.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;

/**
 * WebView of MyWeb: the refresh layout may pull only while the page is at its top.
 */
public class MyWebView extends WebView {
    SwipeRefreshLayout sr;

    public MyWebView(Context context) {
        super(context);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout sr) {
        this.sr = sr;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Refresh is enabled only at scrollY 0, so a downward swipe on a scrolled page scrolls the
        // page. Nothing happens until sr is set.
        if (sr != null)
            sr.setEnabled(getScrollY() == 0);
    }
}
