/*
 * Adapts OkHttp's Callback. A non-2xx status, a parse exception or a null parse result sends the
 * raw body text to onResponseError. Otherwise the parsed object goes to onResponse. Network
 * failures reach onFailure(Call).
 */
package com.bralavo.altsdk.net;

import android.util.Log;

import com.bralavo.altsdk.AltSdk;
import com.bralavo.altsdk.tools.Tools;
import com.bralavo.altsdk.until.Config;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * okhttp Callback that parses the reply into T (the subclass's type argument) and answers on the
 * main thread. Server-wide codes (300, 500, 501, 502) also go to the MyNetGrobl handler.
 */
public abstract class MyNetCall<T> implements Callback {

    /**
     * With SOURCE retention the annotation is dropped at compile time and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Result {
    }

    public interface MyNetGrobl {
        void groblError(int code);
    }

    /**
     * Static, so the one handler set through setMyNetGrobl applies to every call.
     */
    static MyNetGrobl myNetGrobl;

    public static void setMyNetGrobl(MyNetGrobl grobl) {
        myNetGrobl = grobl;
    }

    public abstract void onResponse(@Result int code, T body);

    public abstract void onFailure(Call call);

    public void onResponseError(@Result int code, String body) {
        if (Config.isDebug)
            Log.v("mynetcall", code + ":" + body);
    }

    @Override
    public void onFailure(final Call call, IOException e) {
        Tools.postToMain(new Runnable() {
            @Override
            public void run() {
                onFailure(call);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final int code = response.code();
        // string() reads the whole body and closes it, so it can be consumed only once. This runs
        // on OkHttp's thread, not the main thread.
        final String str = response.body().string();
        if (Config.isDebug)
            Log.v("mynetcall", call.request().url() + " " + code + " " + str);
        T body = null;
        int serverCode = 0;
        if (response.isSuccessful()) {
            try {
                // Needs a subclass declared with a concrete type argument, as in new
                // MyNetCall<Foo>(){}. A raw subclass makes the cast throw, and the catch below
                // treats that like a parse error.
                Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                body = AltSdk.gson.fromJson(str, type);
                if (body instanceof GetData)
                    serverCode = ((GetData) body).getCode();
            } catch (Exception e) {
                body = null;
            }
        }
        // Gson returns null for an empty string, so an empty 2xx reply also ends up in
        // onResponseError.
        if (body == null) {
            Tools.postToMain(new Runnable() {
                @Override
                public void run() {
                    onResponseError(code, str);
                }
            });
            return;
        }
        final T result = body;
        final int grobl = serverCode;
        Tools.postToMain(new Runnable() {
            @Override
            public void run() {
                // The global handler runs first, inside the same main-thread task, and onResponse
                // still fires afterwards for these codes.
                if (myNetGrobl != null && (grobl == 300 || grobl == 500 || grobl == 501 || grobl == 502))
                    myNetGrobl.groblError(grobl);
                onResponse(code, result);
            }
        });
    }
}
