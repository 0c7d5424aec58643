/*
 * Lets the crop screen ask any image source for a bitmap within the given size limits.
 */
package com.lorvibex.dancevideomaker.crop;

import android.graphics.Bitmap;

/**
 * An image that can give its bitmap at full size, bounded by a side and a pixel count.
 */
public interface IImage {
    Bitmap fullSizeBitmap(int minSideLength, int maxNumberOfPixels);
}
