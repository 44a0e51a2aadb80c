/*
 * Layout that wraps a single MyWebView filling it. initWeb builds the web view, installs a
 * WebViewClient that loads each navigated URL in the same view and forwards page-finish and
 * resource-load events to an optional OnPage listener, applies the settings, turns off long
 * presses and adds the view. The remaining public methods delegate to wbZm, and destroy should be
 * the last call made on it.
 */
package com.bralavo.altsdk.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.bralavo.altsdk.until.Config;

public class MyWeb extends LinearLayout {
    /**
     * Public, so callers can reach the web view directly as well as through the delegating
     * methods.
     */
    public MyWebView wbZm;
    Context context;
    public MyWeb(Context context) {
        super(context);
        initWeb(context);
    }

    public MyWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWeb(context);
    }

    public MyWeb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWeb(context);
    }

    void initWeb(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutParams ls = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Weight 1 with MATCH_PARENT makes the web view take the whole horizontal layout.
        ls.weight = 1;
        wbZm = new MyWebView(context);
        // Both overrides only call super, so behavior matches a plain WebChromeClient.
        wbZm.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        wbZm.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Config.isDebug)
                    Log.v("myweb", url);
                // Loads the URL in this same view and returns true, so every link navigation stays
                // inside this WebView.
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPage is optional and checked on each event, so a listener set later still gets
                // subsequent events.
                if (onPage != null)
                    onPage.onPageFinish(view);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Logs every resource URL regardless of Config.isDebug, unlike the other logging
                // here.
                Log.v("url", url);
                super.onLoadResource(view, url);
                if (onPage != null)
                    onPage.onLoadResource(view, url);
            }
        });

        // Must follow the creation of wbZm, since it reads wbZm's settings.
        setDefault();
        wbZm.setLongClickable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the app's debuggable flag; the call is static in WebView,
            // so it applies to every WebView in the process.
            wbZm.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // Returning true consumes the long press, which together with setLongClickable(false)
        // keeps the default long-press handling from starting.
        wbZm.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        addView(wbZm, ls);
    }

    private void setDefault() {
        WebSettings webSettings = wbZm.getSettings();
        webSettings.setDomStorageEnabled(true);
        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        // Superseded by the NARROW_COLUMNS call at the end of this method; the last setting wins.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setAllowFileAccess(true);  //设置可以访问文件
        webSettings.setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放  
        webSettings.setSupportZoom(false); //不支持缩放
        webSettings.setLoadWithOverviewMode(true); //大视图模式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }

    public void loadUrl(String url) {
        if (Config.isDebug)
            Log.v("myweb", url + "");
        wbZm.loadUrl(url);
    }

    OnPage onPage;

    public void setOnPage(OnPage onPage) {
        this.onPage = onPage;
    }

    public interface OnPage {
        public void onPageFinish(WebView view);

        public void onLoadResource(WebView view, String url);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout sr) {
        // Hands the refresh layout to wbZm.
        wbZm.setSwipeRefreshLayout(sr);
    }

    public void setJsBack(Object jsBack, String jsName) {
        // Exposes jsBack's methods to page scripts under jsName; on API 17 and later only methods
        // marked @JavascriptInterface are reachable, and the object appears to pages loaded after
        // this call.
        wbZm.addJavascriptInterface(jsBack, jsName);
    }

    public void destroy() {
        // wbZm must not be used after this.
        wbZm.destroy();
    }
}
