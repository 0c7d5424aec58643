/*
 * Robolectric checks of how the app starts. One test checks that the ffmpeg binary in the cache
 * folder can run. The other checks that the launcher's two buttons send the right intents,
 * including following a picked photo's content URI through a fake media provider to the file path
 * handed to CropImage.
 */
package com.lorvibex.dancevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.ViewGroup;

import com.lorvibex.dancevideomaker.crop.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theStartInstallsAnFfmpegThatRuns() throws Exception {
        // Expects the file to be already installed and executable in the app's cache folder; this
        // test installs nothing itself.
        File ffmpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ffmpeg");
        assertTrue(ffmpeg.canExecute());
        Process process = new ProcessBuilder(ffmpeg.getPath(), "-version").start();
        // Reads the first line of output before waitFor, then checks both the version banner and a
        // zero exit status.
        String firstLine = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        assertTrue(firstLine, firstLine.startsWith("ffmpeg version"));
        assertEquals(0, process.waitFor());
    }

    @Test
    public void theLauncherCropsAPickedPhotoOrListsTheVideos() {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup buttons = launcher.findViewById(android.R.id.content);
        // The buttons are taken by position from the layout's root: the first picks a photo and
        // the second opens the video list.
        buttons = (ViewGroup) buttons.getChildAt(0);

        buttons.getChildAt(0).performClick();
        Intent chooser = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // The started intent is the chooser, and the actual pick request is wrapped in its
        // EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Registered before the result is delivered, so the query AudioUtil.getPath makes for the
        // content URI is answered by this fake provider.
        ShadowContentResolver.registerProviderInternal("media", new MediaProvider());
        shadowOf(launcher).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/photo.jpg", crop.getStringExtra("image-path"));

        buttons.getChildAt(1).performClick();
        assertEquals(ViewVideoListActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** The media provider of the phone, which knows the file of each picture. */
    public static class MediaProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Returns one row with one value whatever is asked, which lines up with the single
            // data column AudioUtil.getPath requests.
            cursor.addRow(new Object[] { "/sdcard/DCIM/photo.jpg" });
            return cursor;
        }

        /**
         * The rest of the ContentProvider contract is stubbed; only query matters for these tests.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
