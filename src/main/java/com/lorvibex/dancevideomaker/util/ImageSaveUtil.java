package com.lorvibex.dancevideomaker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.lorvibex.dancevideomaker.bean.AppConstant;
import com.lorvibex.dancevideomaker.crop.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageSaveUtil {

    /**
     * Get standard size
     * 
     * @param context
     * @return standard video size.
     */
    public static Point getStandardVideoSize(Context context) {
        // Fixed 640x360 whatever the context.
        return new Point(640, 360);
    }

    /**
     * This will manage the dimension of bitmap. If provided point has more than
     * 1000 dimension then reduce it.
     * 
     * @param outputSize
     */
    private static void manageDimension(Point outputSize) {
        // Caps each side at 1000 while keeping aspect ratio and mutates the given Point. Example:
        // 1500x3000 becomes 1000x2000, then 500x1000.
        if (outputSize.x > 1000) {
            float ratioHeight = (float) outputSize.y / (float) outputSize.x;
            outputSize.x = 1000;
            outputSize.y = (int) (outputSize.x * ratioHeight);
        }
        if (outputSize.y > 1000) {

            float ratioWidth = (float) outputSize.x / (float) outputSize.y;
            outputSize.y = 1000;
            outputSize.x = (int) (outputSize.y * ratioWidth);
        }
    }

    /**
     * This will prepare output directory.
     */
    public static File getFrameOutputDirectory(Context context) {
        File mediaStorageDir = new File(AppConstant.IMAGES);
        // Create the storage directory if it does not exist
        if (mediaStorageDir == null || !mediaStorageDir.exists()) {
            // The mkdirs result is not checked; the File is returned either way.
            mediaStorageDir.mkdirs();
        }
        return mediaStorageDir;
    }

    /**
     * Copy a file to the destination, creating it if needed.
     * 
     * @return true if the copy completed.
     */
    public static boolean copyFile(String sourceLocation, String destLocation) {
        File destFile = new File(destLocation);
        if (destFile == null || !destFile.exists()) {
            try {
                destFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(sourceLocation);
            // FileOutputStream truncates an existing destination, so its old contents are
            // replaced.
            out = new FileOutputStream(destLocation);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            IOUtilities.closeStream(in);
            return false;
        }
        byte[] buf = new byte[1024];
        try {
            int len;
            // read returns -1 at end of stream; data is copied in 1 KB chunks.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            IOUtilities.closeStream(in);
            IOUtilities.closeStream(out);
        }
        return false;
    }

    /**
     * Save frames as png. Creating multiple bitmap. Memory intensive
     * operations.
     * */
    public static void saveFrameImages(Context mContext, int[] imageList, int width, int height, int categoryIndex,
            FramesSaveAsync.ProgressUpdate progressUpdate) {

        // null when no image can be opened at the stored path.
        final Bitmap croppedBitmap = getBitmapFromPath(mContext, PreferenceUtil.getCroppedBitmapPath(mContext));
        float totalSize = imageList.length;

        Point standardSize = getStandardVideoSize(mContext);
        if (null == standardSize || standardSize.x <= 0 || standardSize.y <= 0) {
            return;
        }

        String firstImageLocation = getFirstFrameLocationWithoutExtension(mContext);

        for (int i = 0; i < imageList.length; i++) {
            // Create a new bitmap
            Bitmap newColoredBitmap;
            Bitmap mFrameBmp = BitmapFactory.decodeResource(mContext.getResources(), imageList[i]);

            // These arrays are indexed by frame position, and i is also passed as the category
            // index below. Every AppConstant array used must have at least imageList.length
            // entries.
            float centerXForImage = AppConstant.TEMP_BG_CATEGORY_CENTER_X[i];
            float centerYForImage = AppConstant.TEMP_BG_CATEGORY_CENTER_Y[i];

            float degree = 0;
            newColoredBitmap = getFramedPicture(croppedBitmap, mFrameBmp, degree, centerXForImage, centerYForImage, i);

            newColoredBitmap = BitmapUtil.fitToViewByRect(newColoredBitmap, width, height);

            FileOutputStream out = null;
            try {
                // Writes Final_<i>.png with three digits, e.g. Final_003.png for i = 3 and
                // Final_012.png for i = 12, as FFmpegCommandUtil's Final_%3d.png reads them.
                out = new FileOutputStream(firstImageLocation + String.format("%03d", i) + ".png");
                newColoredBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtilities.closeStream(out);
            }
            if (newColoredBitmap != null) {
                // Frees each frame's pixels before the next one is built, keeping peak memory near
                // one frame.
                newColoredBitmap.recycle();
                newColoredBitmap = null;
                System.gc();
            }
            // Computed before the next frame, so 4 frames report 0, 25, 50, 75. This loop never
            // reports 100.
            progressUpdate.onProgressUpdate((int) ((i / totalSize) * 100));
        }

    }

    /**
     * Get first image of frame.
     * 
     * @return Returns path prior to index variable.
     */
    public static String getFirstFrameLocationWithoutExtension(Context context) {
        // Callers append the three-digit frame index and ".png" to this path.
        File file = new File(getFrameOutputDirectory(context), "Final_");
        return file.getPath();
    }

    /**
     * 
     * Load bitmap from path.
     * 
     * @param mContext
     * @param resultpath
     * @return loaded bitmap, or null if the file is missing.
     */
    public static Bitmap getBitmapFromPath(Context mContext, String resultpath) {
        Bitmap mBitmap = null;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = Util.getDisplaySize(display);
        InputStream is = null;
        try {
            is = new FileInputStream(resultpath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First decode reads only the dimensions without allocating pixels. It consumes the
            // stream, so the file is reopened before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            BitmapFactory.Options o2 = new BitmapFactory.Options();

            // Halve images larger than the display.
            if (options.outHeight > point.y || options.outWidth > point.x) {
                // Halves each side once, e.g. 4000x3000 decodes to 2000x1500 at a quarter of the
                // memory. The result can still exceed the display.
                o2.inSampleSize = 2;
            }
            IOUtilities.closeStream(is);
            is = new FileInputStream(resultpath);
            mBitmap = BitmapFactory.decodeStream(is, null, o2);
        } catch (FileNotFoundException e1) {
            // No image at this path.
        } finally {
            IOUtilities.closeStream(is);
        }
        return mBitmap;
    }

    /**
     * Pasting image on transparent mask.
     * 
     * @param pictureBitmap
     * @param templateBitmap
     * @param degree
     * @param centerX
     * @param centerY
     * @return framed picture.
     */
    public static Bitmap getFramedPicture(Bitmap pictureBitmap, Bitmap templateBitmap, float degree, float centerX,
            float centerY, int categoryIndex) {
        Bitmap tempBitmap = Bitmap.createBitmap(templateBitmap.getWidth(), templateBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        // TRANSPARENT_* and the center values are given for a 480x610 template and are rescaled to
        // the actual template. Example: for a 960x1220 template the ratios are 2, so a center of
        // 240 lands at 480.
        float heightRatio = AppConstant.TRANSPARENT_HEIGHT[categoryIndex] / AppConstant.FRAME_SIZE_HEIGHT;
        float widthRatio = AppConstant.TRANSPARENT_WIDTH[categoryIndex] / AppConstant.FRAME_SIZE_WIDTH;

        float centerXRatios = templateBitmap.getWidth() / AppConstant.FRAME_SIZE_WIDTH;
        float centerYRatios = templateBitmap.getHeight() / AppConstant.FRAME_SIZE_HEIGHT;

        // we need to come up with center of places point
        Canvas tempCanvas = new Canvas(tempBitmap);

        // The picture is scaled to the template's hole size and centered on the scaled center
        // point.
        Bitmap tempPicBmp1 = BitmapUtil.scaleToFill(pictureBitmap, (int) (templateBitmap.getWidth() * widthRatio),
                (int) (templateBitmap.getHeight() * heightRatio));
        // save/restore limits the rotation to the picture, so the template is drawn unrotated.
        tempCanvas.save();
        tempCanvas.rotate(degree, centerX * centerXRatios, centerY * centerYRatios);

        tempCanvas.drawBitmap(tempPicBmp1, centerX * centerXRatios - tempPicBmp1.getWidth() / 2, centerY
                * centerYRatios - tempPicBmp1.getHeight() / 2,
                null);

        tempCanvas.restore();

        // Drawn last so the template's opaque parts cover the picture and only its transparent
        // area shows it.
        tempCanvas.drawBitmap(templateBitmap, 0, 0, null);
        return tempBitmap;
    }
}
