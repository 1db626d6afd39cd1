package com.SolsaTra.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Asset pictures decoded and scaled to the size they are shown at.
 */
public class BitmapHelper {

    /**
     * Throws IllegalArgumentException when the asset cannot be read.
     */
    public static Bitmap loadBitmap(Context context, String path, int width, int height, ScaleType scaleType) {
        Bitmap bitmap = BitmapLoader.loadBitmap(context, path, width, height);
        if (bitmap == null)
            throw new IllegalArgumentException("Cannot read " + path);
        return scale(bitmap, width, height);
    }

    /**
     * FIT: the largest size inside width x height with the picture's proportions.
     */
    static Bitmap scale(Bitmap bitmap, int width, int height) {
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        if (scaled != bitmap)
            bitmap.recycle();
        return scaled;
    }
}
