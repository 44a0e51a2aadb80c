/*
 * Routes results to a target only if it implements DoInView. Any other object, or null, is
 * silently ignored.
 */
package com.bralavo.altsdk.net;

import okhttp3.Call;

/**
 * Hands network results to the view (activity or fragment) that implements DoInView.
 */
public class BackRest {

    public interface DoInView {
        void netDone(String mark, int code, Object arg);

        void netFail(Call call);
    }

    public static void doInView(Object context, String mark, int code) {
        // Without an argument, the view receives null as arg.
        doInView(context, mark, code, null);
    }

    public static void doInView(Object context, String mark, int code, Object arg) {
        if (context instanceof DoInView)
            ((DoInView) context).netDone(mark, code, arg);
    }

    public static void doFail(Object context, Call call) {
        if (context instanceof DoInView)
            ((DoInView) context).netFail(call);
    }
}
