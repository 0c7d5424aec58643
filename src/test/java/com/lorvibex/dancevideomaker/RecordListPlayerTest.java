/*
 * Drives screens end to end under Robolectric with full activity lifecycles. A sound recorded in
 * StartRecording travels back to FrameScreen, which then starts making the video. Saved videos are
 * read from the Pictures folder, listed newest first with thumbnails, and a tap opens
 * VideoPlayerActivity. Activity results are carried between screens by hand through the shadows.
 */
package com.lorvibex.dancevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorvibex.dancevideomaker.bean.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RecordListPlayerTest {

    @Before
    public void setUp() {
        // Keeps AppConstant.CUT and MUSIC under the same root as in the other test classes.
        TestUtil.useFixedStorage();
    }

    @Test
    public void aRecordingIsHandedToTheFrameScreen() throws Exception {
        // Create's tasks are held, so no frames or ffmpeg run on into the next test.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        // FrameScreen opens on a 100x100 picture saved in the folder of cut images.
        File picture = TestUtil.photo(new File(AppConstant.CUT, "picture.png"), 100, 100);
        FrameScreen screen = Robolectric.buildActivity(FrameScreen.class, new Intent(RuntimeEnvironment.getApplication(),
                FrameScreen.class).putExtra("editimagepath", picture.getPath())).setup().get();
        // Starts the recorder for a result; that intent is taken from the shadow to build
        // StartRecording and, later, to route its result back.
        screen.onMusicRecord(null);
        Intent record = shadowOf(screen).getNextStartedActivityForResult().intent;
        StartRecording recorder = Robolectric.buildActivity(StartRecording.class, record).setup().get();

        // Done before any recording only shows a toast and keeps the screen open.
        recorder.onDone(null);
        assertEquals("Please Record Audio", ShadowToast.getTextOfLatestToast());
        assertFalse(recorder.isFinishing());
        TextView label = recorder.findViewById(R.id.textView_recorder);
        // The first click starts recording and the second stops it; the looper is idled after each
        // so any pending main-thread work, such as the label update, runs.
        recorder.findViewById(R.id.imageView_recorder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Recording....", label.getText().toString());
        recorder.findViewById(R.id.imageView_recorder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Press to start recording", label.getText().toString());
        // After a recording, Done finishes with RESULT_OK and the sound's path in audio_path.
        recorder.onDone(null);
        Intent result = shadowOf(recorder).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        assertEquals(new File(AppConstant.MUSIC, "sound.3gp").getPath(), result.getStringExtra("audio_path"));

        // receiveResult matches record against the earlier startActivityForResult and hands result
        // to FrameScreen.
        shadowOf(screen).receiveResult(record, Activity.RESULT_OK, result);
        screen.onClickCreateVideo(null);
        // With a sound present, create no longer asks for one and shows a dialog; the paused
        // executor keeps the tasks it starts from running.
        assertNotEquals(screen.getString(R.string.msg_add_sound), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theListShowsTheVideosNewestFirstAndPlaysATappedOne() throws Exception {
        // Each file is named by its epoch milliseconds and given that same time as last-modified,
        // so ordering by either gives the same result.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "liveOakVideos/DanceVideoMaker");
        folder.mkdirs();
        File older = new File(folder, "1400000000000.mp4");
        File newer = new File(folder, "1500000000000.mp4");
        older.createNewFile();
        newer.createNewFile();
        older.setLastModified(1400000000000L);
        newer.setLastModified(1500000000000L);
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.MAGENTA);
        // Only the newer video gets a frame at time 0, which its thumbnail must show.
        ShadowMediaMetadataRetriever.addFrame(newer.getPath(), 0, frame);

        ViewVideoListActivity list = Robolectric.buildActivity(ViewVideoListActivity.class).setup().get();
        assertEquals(View.GONE, list.findViewById(R.id.textViewNoVideoMSG).getVisibility());
        GridView grid = list.findViewById(R.id.gridview_books);
        // Two items, and their views are already laid out after the full setup.
        assertEquals(2, grid.getAdapter().getCount());
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        // The label is the file time in this pattern with the default locale and time zone, so the
        // expected text is built the same way.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd hh:mm aaa");
        assertEquals(format.format(new Date(1500000000000L)),
                ((TextView) first.findViewById(R.id.textView_filename)).getText().toString());
        assertEquals(format.format(new Date(1400000000000L)),
                ((TextView) second.findViewById(R.id.textView_filename)).getText().toString());
        ImageView thumbnail = first.findViewById(R.id.imageView1);
        // The thumbnail arrives later, so the wait polls until the image view holds a bitmap with
        // the same pixels as frame.
        TestUtil.waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().sameAs(frame), true);

        // Position 0 is the newer video.
        grid.performItemClick(first, 0, 0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newer.getPath(), play.getStringExtra("videoPath"));
    }

    @Test
    public void anEmptyListSaysSo() {
        ViewVideoListActivity list = Robolectric.buildActivity(ViewVideoListActivity.class).setup().get();
        // With no videos the message shows and no adapter is set.
        assertEquals(View.VISIBLE, list.findViewById(R.id.textViewNoVideoMSG).getVisibility());
        assertEquals(null, ((GridView) list.findViewById(R.id.gridview_books)).getAdapter());
    }

    @Test
    public void thePlayerPlaysTheGivenVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoPath", "file:///sdcard/video.mp4");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // The player's content is the VideoView itself, as the first child under
        // android.R.id.content.
        VideoView video = (VideoView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("file:///sdcard/video.mp4", shadow.getVideoURIString());
        // START means playback was started, not only the URI set.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
