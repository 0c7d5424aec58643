/*
 * Runs small helpers from the util and videoutils packages under Robolectric and checks their
 * results with known input. Most tests only need plain files, bitmaps and log records. The last
 * test builds MainActivity, because the ffmpeg task needs a context for its dialog and its cache
 * folder.
 */
package com.lorvibex.dancevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.lorvibex.dancevideomaker.util.BitmapEffectUtil;
import com.lorvibex.dancevideomaker.videoutils.FFmpegAsyncTask;
import com.lorvibex.dancevideomaker.videoutils.FileUtils;
import com.lorvibex.dancevideomaker.videoutils.LogConfig;
import com.lorvibex.dancevideomaker.videoutils.ProgressUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void edgesFadeOverTheRampAndTheMiddleStaysOpaque() {
        // A 200x200 opaque field means every sampled pixel starts at alpha 255, so any lower alpha
        // comes from the fade.
        Bitmap opaque = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        opaque.eraseColor(Color.BLUE);
        Bitmap faded = BitmapEffectUtil.getGraduallyTransparentEdgesBitmap(opaque);
        int[] expected = { 0, 10, 16, 21, 251, 255 };
        // Distances from an edge, paired by index with the expected alpha: 0 to 16 give an alpha
        // equal to the distance, 17 jumps to 21, 63 is still 251 and 64 is the first fully opaque
        // step, so the ramp spans 64 pixels from each edge.
        int[] distance = { 0, 10, 16, 17, 63, 64 };
        for (int i = 0; i < distance.length; i++) {
            // Each distance is checked on all four edges along the centre row or column; 199 - d
            // mirrors d because the last index of a 200-pixel side is 199.
            assertEquals(expected[i], Color.alpha(faded.getPixel(100, distance[i])));
            assertEquals(expected[i], Color.alpha(faded.getPixel(100, 199 - distance[i])));
            assertEquals(expected[i], Color.alpha(faded.getPixel(distance[i], 100)));
            assertEquals(expected[i], Color.alpha(faded.getPixel(199 - distance[i], 100)));
        }
        // A full colour comparison: the middle keeps blue as well as its alpha.
        assertEquals(Color.BLUE, faded.getPixel(100, 100));
    }

    @Test
    public void foldersAreEmptiedDeletedAndCreated() throws Exception {
        // This class sets no fixed storage, so the tree lies wherever Environment reports external
        // storage for this test.
        File root = new File(Environment.getExternalStorageDirectory(), "tree");
        // The same tree is built twice: round 0 empties it in place, round 1 removes the folder
        // itself.
        for (int round = 0; round < 2; round++) {
            new File(root, "a/b").mkdirs();
            new File(root, "a/b/c.txt").createNewFile();
            new File(root, "d.txt").createNewFile();
            if (round == 0) {
                // deleteFileInDirectory must remove nested folders and files yet keep root itself.
                assertTrue(FileUtils.deleteFileInDirectory(root.getPath()));
                assertTrue(root.isDirectory());
                assertEquals(0, root.list().length);
            } else {
                assertTrue(FileUtils.deleteFolder(root.getPath()));
                assertFalse(root.exists());
            }
        }
        // Deleting a folder that is already gone reports false.
        assertFalse(FileUtils.deleteFolder(root.getPath()));
        // The named folder is made directly under the public Pictures directory and returned.
        File videos = FileUtils.getExtStoragePicturesFolder("videos");
        assertTrue(videos.isDirectory());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                videos.getParentFile());
    }

    @Test
    public void aLongTextIsLoggedIn4000CharacterPieces() {
        StringBuilder text = new StringBuilder();
        // 9500 letters cycling through the alphabet: two full 4000-character pieces and a last one
        // of 1500, each with distinct content.
        for (int i = 0; i < 9500; i++) {
            text.append((char) ('a' + i % 26));
        }
        LogConfig.longInfo("long", text.toString());
        // ShadowLog keeps every log call by tag, so the pieces can be read back in order.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("long");
        assertEquals(3, logs.size());
        assertEquals(text.substring(0, 4000), logs.get(0).msg);
        assertEquals(text.substring(4000, 8000), logs.get(1).msg);
        assertEquals(text.substring(8000), logs.get(2).msg);
    }

    @Test
    public void ffmpegStatusLinesGiveTheirTime() {
        // Worked value: time=00:01:29.53 is 60000 + 29000 + 530 = 89530 ms, whatever else the
        // status line holds.
        assertEquals(89530, ProgressUtil.parseTimeProgress(
                "frame=  100 fps=0.0 q=-1.0 size=     512kB time=00:01:29.53 bitrate= 46.8kbits/s speed=9x"));
        // A line with no time= field gives -1.
        assertEquals(-1, ProgressUtil.parseTimeProgress("Input #0, lavfi, from 'color':"));
    }

    @Test
    public void ffmpegRunsBehindADialogAndReportsTheFile() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File out = new File(activity.getCacheDir(), "red.mp4");
        // A one-element array lets the anonymous listener store the result despite the
        // effectively-final rule; null means not done yet.
        final String[] completed = new String[1];
        FFmpegAsyncTask task = new FFmpegAsyncTask(activity, new FFmpegAsyncTask.OnFFmpegCompleteListener() {
            public void onFFmpegCompleted(String filePath) {
                completed[0] = filePath;
            }

            public void onError() {
            }
        });
        // The first element is the program path in the cache folder; lavfi's color source makes a
        // one second 32x32 red clip, and -y overwrites out.
        task.setCommandStrings(new String[] { new File(activity.getCacheDir(), "ffmpeg").getPath(), "-f", "lavfi",
                "-i", "color=c=red:s=32x32:d=1", "-y", out.getPath() });
        // The path that onFFmpegCompleted must report, as the asserts below check.
        task.setFilePath(out.getPath());
        task.execute();
        // Read right after execute without idling the looper, so the dialog must be shown
        // synchronously.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idles the main looper while waiting, so a completion callback posted to it can run.
        TestUtil.waitFor(() -> completed[0], true);
        assertEquals(out.getPath(), completed[0]);
        assertTrue(out.length() > 0);
        // The same dialog is dismissed once the task has finished.
        assertFalse(dialog.isShowing());

        // An input ffmpeg cannot open is an error, not a made file.
        completed[0] = null;
        // A second task, without setFilePath, whose onError marks the array so the wait ends.
        task = new FFmpegAsyncTask(activity, new FFmpegAsyncTask.OnFFmpegCompleteListener() {
            public void onFFmpegCompleted(String filePath) {
                completed[0] = filePath;
            }

            public void onError() {
                completed[0] = "error";
            }
        });
        task.setCommandStrings(new String[] { new File(activity.getCacheDir(), "ffmpeg").getPath(), "-i",
                new File(activity.getCacheDir(), "none.mp4").getPath(), "-y", out.getPath() });
        task.execute();
        TestUtil.waitFor(() -> completed[0], true);
        assertEquals("error", completed[0]);
        // getLatestDialog now gives the second task's dialog, which must be closed after the error
        // too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
