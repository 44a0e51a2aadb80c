/*
 * Builds OkHttp POST calls on one shared client. The optional RequestBefore hook runs first, then
 * the SendCode is serialized to JSON with the shared Gson, and each non-null entry of the head map
 * becomes a header. The caller enqueues or executes the Call that is returned.
 */
package com.bralavo.altsdk.net;

import com.bralavo.altsdk.AltSdk;
import com.bralavo.altsdk.until.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the POST calls of the app: the SendCode as JSON with the common headers.
 */
public class AltRequest {
    static OkHttpClient client = new OkHttpClient();
    static Map<String, String> head = new HashMap<>();
    /**
     * Invoked on the calling thread before the headers are read, so any change it makes to the
     * head map applies to this call.
     */
    static RequestBefore requestBefore;

    public interface RequestBefore {
        void before();
    }

    public static void setRequestBefore(RequestBefore before) {
        requestBefore = before;
    }

    public static void setHead(Map<String, String> map) {
        head = map;
    }

    public static Call getCall(String url, SendCode send) {
        if (requestBefore != null)
            requestBefore.before();
        // A null SendCode is sent as an empty wrapper, giving the body {"data":{}}.
        if (send == null)
            send = new SendCode();
        RequestBody body = RequestBody.create(MediaType.parse(Config.ContentType), AltSdk.gson.toJson(send));
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (head != null) {
            for (Map.Entry<String, String> e : head.entrySet()) {
                // Entries with null values are skipped, and builder.header replaces any earlier
                // value of the same name.
                if (e.getValue() != null)
                    builder.header(e.getKey(), e.getValue());
            }
        }
        return client.newCall(builder.build());
    }
}
