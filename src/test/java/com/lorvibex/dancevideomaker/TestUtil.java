/*
 * Shared test helpers: one points external storage at one folder, one polls a condition while
 * pumping the main looper, and one writes a known two-colour PNG for the image tests.
 */
package com.lorvibex.dancevideomaker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/** Helpers shared by the tests. */
public class TestUtil {

    /**
     * AppConstant keeps the storage paths of the first test that loads it, so every test is given
     * the same external storage folder.
     */
    public static void useFixedStorage() {
        // Resolved against the working directory, so the folder is target/sdcard of wherever the
        // tests are run from.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "sdcard").toAbsolutePath());
    }

    /** Runs the main looper until the value is there; background threads go on meanwhile. */
    public static <T> T waitFor(Callable<T> value, boolean idleMainLooper) throws Exception {
        // A two-minute deadline, polled every 50 ms.
        long end = System.currentTimeMillis() + 120000;
        while (System.currentTimeMillis() < end) {
            if (idleMainLooper) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            T result = value.call();
            // Both null and Boolean.FALSE mean not ready, so a condition giving a boolean works as
            // well as one giving an object.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(50);
        }
        // fail throws, so the return after it is never reached.
        fail("timed out");
        return null;
    }

    /** A PNG photo: a green field with a red square in its middle. */
    public static File photo(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GREEN);
        // The red square covers the middle half of each side: for 400x300 that is x 100 to 300 and
        // y 75 to 225.
        canvas.clipRect(width / 4, height / 4, width * 3 / 4, height * 3 / 4);
        canvas.drawColor(Color.RED);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
