/*
 * A Thread that uploads one local file with the Qiniu UploadManager. run() checks that the file
 * exists, then fetches an upload token with a blocking POST to Config.getQiNiu() through
 * AltRequest, then puts the file with a null key. Callers must start() it rather than call run()
 * on the main thread, because the token request blocks.
 */
package com.bralavo.altsdk.net;

import android.text.TextUtils;

import com.bralavo.altsdk.AltSdk;
import com.bralavo.altsdk.until.Config;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import okhttp3.Response;

/**
 * Uploads one file to Qiniu: gets a token from Config.getQiNiu(), then puts the file.
 */
public class QiNiu extends Thread {
    /**
     * Static, so one setConfiguration call affects every later upload; null means the library
     * defaults.
     */
    static Configuration configuration;

    String filePath;
    UploadOptions options;
    UpCompletionHandler handler;
    onError error;

    public interface onError {
        void error();
    }

    public static void setConfiguration(Configuration config) {
        configuration = config;
    }

    public QiNiu(String filePath, UploadOptions options, UpCompletionHandler handler, onError error) {
        this.filePath = filePath;
        this.options = options;
        this.handler = handler;
        this.error = error;
    }

    @Override
    public void run() {
        File file = new File(filePath);
        if (!file.exists()) {
            // error must be non-null. It is called on this worker thread, not on the main thread.
            error.error();
            return;
        }
        String token = null;
        try {
            Response response = AltRequest.getCall(Config.getQiNiu(), null).execute();
            GetData<String> data = AltSdk.gson.fromJson(response.body().string(),
                    new TypeToken<GetData<String>>() {
                    }.getType());
            // Only a reply with code 0 supplies the token. A bad body, bad JSON or any other code
            // leaves it null, which leads to error.
            if (data != null && data.getCode() == 0)
                token = data.getData();
        } catch (Exception e) {
            token = null;
        }
        if (TextUtils.isEmpty(token)) {
            error.error();
            return;
        }
        UploadManager uploadManager = configuration == null ? new UploadManager() : new UploadManager(configuration);
        // From here on, the result of the upload, success or failure, reaches handler and not
        // error.
        uploadManager.put(file, null, token, handler, options);
    }
}
