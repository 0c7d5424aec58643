/*
 * Decodes and rescales bitmaps. A two-pass decode first reads only the size to choose a
 * power-of-two sample factor, and two scalers either fit a bitmap inside a box or stretch it to
 * fill one.
 */
package com.lorvibex.dancevideomaker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    /**
     * Decodes the image at the path, sampled down by powers of two until it fits width x height.
     * 
     * @return the bitmap, or null if the file can't be read as an image.
     */
    public static Bitmap getBitmap(Context context, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // For a 4000 x 3000 file going into 1080 x 1920, factors 1 and 2 leave it too wide, and 4
        // gives about 1000 x 750.
        while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
            sampleSize *= 2;
        }
        // Fresh options are used, so the bounds-only flag set above is not carried into the real
        // decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales the bitmap to fit inside width x height, keeping its aspect.
     */
    public static Bitmap fitToViewByRect(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Each side is kept at one pixel or more; for example, 200 x 100 fitted into 50 x 50
        // scales by 0.25 to 50 x 25.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Scales the bitmap to fill exactly width x height.
     */
    public static Bitmap scaleToFill(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
