/*
 * Small helpers: posting work to the main thread, a hex MD5 of a string, and launching the camera
 * so it writes a photo into app-specific storage through a FileProvider URI.
 */
package com.bralavo.altsdk.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.security.MessageDigest;

public class Tools {
    public static void postToMain(Runnable runnable) {
        // Creates a new Handler on the main looper on each call. The runnables run in post order
        // on the UI thread, so this can be called from OkHttp or worker threads.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    //MD5, 32 lowercase hex chars
    public static String getMD5(String str) {
        try {
            // Hashes the UTF-8 bytes, so non-ASCII input gives the same digest on every device.
            byte[] bs = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bs) {
                // b & 0xff turns the signed byte into 0 to 255, which prints as exactly two hex
                // digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null str, returns an empty string instead of throwing.
            return "";
        }
    }

    //拍照: the photo goes to a new file in getExternalFilesDir(Pictures), shared by <package>.fileprovider
    public static File selectPicFromCamera(Activity activity, int requestCode) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a provider declared as <package>.fileprovider in the manifest,
        // or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        // The file is returned so the caller can read it in onActivityResult once the camera has
        // written it.
        return file;
    }
}
