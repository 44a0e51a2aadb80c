/*
 * Rasterises a drawable resource into a new w by h ARGB bitmap and wraps it in a BitmapDrawable of
 * the same size.
 */
package com.bralavo.altsdk.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class MyDrawable {

    //the drawable resId drawn at w x h
    public static Drawable getNewDrawable(Context context, int resId, int w, int h) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // w and h must be positive, since createBitmap throws otherwise.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, because the drawable paints only inside its bounds.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        BitmapDrawable result = new BitmapDrawable(context.getResources(), bitmap);
        // The result carries its own bounds, so it already has a size wherever it is drawn.
        result.setBounds(0, 0, w, h);
        return result;
    }
}
