package com.SolsaTra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plain decoding of asset pictures, subsampled to about the size they are shown at.
 */
public class BitmapLoader {

    /**
     * The largest power of two that keeps the decoded picture at least width x height.
     */
    static int sampleSize(Context context, String path, int width, int height) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getAssets().open(path);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int sampleSize = 1;
        while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height)
            sampleSize *= 2;
        return sampleSize;
    }

    /**
     * Decodes with a sample size only; null when the asset cannot be read.
     */
    public static Bitmap loadBitmap(Context context, String path, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(context, path, width, height);
            InputStream in = context.getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The picture that the game cuts into pieces, fitted to width x height; null when unreadable.
     */
    public static Bitmap loadPuzzleBitmap(Context context, String path, int width, int height) {
        Bitmap bitmap = loadBitmap(context, path, width, height);
        return bitmap == null ? null : BitmapHelper.scale(bitmap, width, height);
    }
}
