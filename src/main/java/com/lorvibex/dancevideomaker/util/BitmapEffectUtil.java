/*
 * Gives a bitmap soft, fading edges by lowering pixel alpha near each border. The source is copied
 * into a new ARGB_8888 bitmap and then recycled, so callers must not use it afterwards. Four scans
 * then run over the copy: down and up each column, then right and left along each row. Each scan
 * raises a ramp value from zero and stops once the ramp passes 255. Because a pixel's alpha is
 * only ever lowered, pixels near corners keep the smallest value from the scans that reach them.
 */
package com.lorvibex.dancevideomaker.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BitmapEffectUtil {

    /**
     * Get Bitmap with transparent edges.
     * 
     * @param srcBitmap
     * @return Bitmap with transparent edges.
     */
    public static Bitmap getGraduallyTransparentEdgesBitmap(Bitmap srcBitmap) {

        final Bitmap bmpWithBorder = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bmpWithBorder);
        final Paint paint = new Paint();
        paint.setAlpha(255);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        // The source is recycled right after copying, so the caller's bitmap is unusable once this
        // method returns.
        srcBitmap.recycle();

        int rampAlpha = 0;
        int maxAllowedAlpha = 255;
        int alphaStep = 5;
        // When a pixel is fully opaque, this lets the second test still catch it when the ramp
        // reaches exactly 255, although the alpha it writes stays the same.
        int alphaCompare = 255;
        int iMax = bmpWithBorder.getWidth();
        int jMax = bmpWithBorder.getHeight();
        for (int i = 0; i < iMax; i++) {
            // Every column starts opaque-free at the edge: the ramp resets to zero so the first
            // non-transparent pixel in each line becomes fully transparent.
            rampAlpha = 0;
            for (int j = 0; j < jMax; j++) {

                if (rampAlpha <= maxAllowedAlpha) {
                    final int intPixel = bmpWithBorder.getPixel(i, j);
                    final float alphaPixel = Color.alpha(intPixel);
                    // Fully transparent pixels are skipped without advancing the ramp, so the fade
                    // begins at the first visible pixel rather than the bitmap border.
                    if (alphaPixel == 0x00000000) {
                        continue;
                    }
                    // Pixels already fainter than the ramp are left alone, so an earlier pass's
                    // lower alpha is never raised again.
                    if (alphaPixel > rampAlpha || alphaPixel == alphaCompare)
                        bmpWithBorder.setPixel(i, j, Color.argb(rampAlpha, Color.red(intPixel),
                                Color.green(intPixel), Color.blue(intPixel)));

                    // The ramp climbs by 1 for 0..16 (17 pixels), then by 5 for 21..251 (47
                    // pixels), then 256 ends the scan, so the fade is 64 visible pixels deep.
                    if (rampAlpha > 15) {
                        rampAlpha = rampAlpha + alphaStep;
                    } else {
                        rampAlpha++;
                    }
                } else {
                    break;
                }
            }
        }
        rampAlpha = 0;
        for (int i = 0; i < iMax; i++) {
            rampAlpha = 0;
            // Same ramp as the first pass, but each column is scanned from its bottom row upwards.
            for (int j = jMax - 1; j >= 0; j--) {

                if (rampAlpha <= maxAllowedAlpha) {
                    final int intPixel = bmpWithBorder.getPixel(i, j);
                    final float alphaPixel = Color.alpha(intPixel);
                    if (alphaPixel == 0x00000000) {
                        continue;
                    }
                    if (alphaPixel > rampAlpha || alphaPixel == alphaCompare)
                        bmpWithBorder.setPixel(i, j, Color.argb(rampAlpha, Color.red(intPixel),
                                Color.green(intPixel), Color.blue(intPixel)));

                    if (rampAlpha > 15) {
                        rampAlpha = rampAlpha + alphaStep;
                    } else {
                        rampAlpha++;
                    }
                } else {
                    break;
                }

            }
        }
        rampAlpha = 0;
        for (int j = 0; j < jMax; j++) {
            rampAlpha = 0;
            // Each row is scanned from its left edge, fading the left side.
            for (int i = 0; i < iMax; i++) {

                if (rampAlpha <= maxAllowedAlpha) {
                    final int intPixel = bmpWithBorder.getPixel(i, j);
                    final float alphaPixel = Color.alpha(intPixel);
                    if (alphaPixel == 0x00000000) {
                        continue;
                    }
                    if (alphaPixel > rampAlpha || alphaPixel == alphaCompare)
                        bmpWithBorder.setPixel(i, j, Color.argb(rampAlpha, Color.red(intPixel),
                                Color.green(intPixel), Color.blue(intPixel)));

                    if (rampAlpha > 15) {
                        rampAlpha = rampAlpha + alphaStep;
                    } else {
                        rampAlpha++;
                    }
                } else {
                    break;
                }

            }
        }
        rampAlpha = 0;
        for (int j = 0; j < jMax; j++) {
            rampAlpha = 0;
            // Each row is scanned from its right edge, fading the right side.
            for (int i = iMax - 1; i >= 0; i--) {

                if (rampAlpha <= maxAllowedAlpha) {
                    final int intPixel = bmpWithBorder.getPixel(i, j);
                    final float alphaPixel = Color.alpha(intPixel);
                    if (alphaPixel == 0x00000000) {
                        continue;
                    }
                    if (alphaPixel > rampAlpha || alphaPixel == alphaCompare)
                        bmpWithBorder.setPixel(i, j, Color.argb(rampAlpha, Color.red(intPixel),
                                Color.green(intPixel), Color.blue(intPixel)));

                    if (rampAlpha > 15) {
                        rampAlpha = rampAlpha + alphaStep;
                    } else {
                        rampAlpha++;
                    }
                } else {
                    break;
                }

            }
        }
        return bmpWithBorder;
    }
}
