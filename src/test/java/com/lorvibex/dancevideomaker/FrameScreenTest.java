/*
 * Robolectric tests of FrameScreen, driven through its public handlers. Each test starts from
 * fixed storage and a media player shadow, and most of them open the screen on a fresh 200 x 200
 * picture. They check the frames and video written to disk, that the preview matches the saved
 * frame, that errors are reported by toast, that the sound is released when the screen goes away,
 * and the figures in the progress dialog.
 */
package com.lorvibex.dancevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.lorvibex.dancevideomaker.bean.AppConstant;
import com.lorvibex.dancevideomaker.videoutils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameScreenTest {

    @Before
    public void setUp() {
        TestUtil.useFixedStorage();
        // Every data source reports a duration of 12000 ms and no preparation delay, so preparing
        // a player needs no real media.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(12000, 0));
    }

    private FrameScreen open() throws Exception {
        // Deleting the root folder first stops frames and videos left by an earlier test from
        // satisfying this test's checks.
        FileUtils.deleteFolder(AppConstant.ROOT_FOLDER_NAME);
        File picture = TestUtil.photo(new File(AppConstant.CUT, "picture.png"), 200, 200);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameScreen.class)
                .putExtra("editimagepath", picture.getAbsolutePath());
        return Robolectric.buildActivity(FrameScreen.class, intent).setup().get();
    }

    @Test
    public void makesTheVideoFromThePictureAndASoundOfTheList() throws Exception {
        FrameScreen screen = open();
        screen.onClickAddMusic(null);
        screen.onMusicOurList(null);
        ListView sounds = screen.findViewById(R.id.listView_sounds);
        // The built-in sound list is expected to hold three entries, and picking the second one
        // should show the playback seek bar.
        assertEquals(3, sounds.getAdapter().getCount());
        shadowOf(sounds).performItemClick(1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.seekbar_playSound).getVisibility());
        screen.onDoneMusicListClick(null);

        screen.onClickCreateVideo(null);
        File images = new File(AppConstant.IMAGES);
        // Waits for the last of the 27 frames before checking that none of them is missing.
        TestUtil.waitFor(() -> new File(images, "Final_026.png").exists(), false);
        for (int i = 0; i < 27; i++) {
            assertTrue(new File(images, String.format("Final_%03d.png", i)).exists());
        }
        // The screen showed the picture in the first frame as it was saved: the picture's red middle
        // in the head, the frame's own colour in the body.
        View frameView = screen.findViewById(R.id.photoView);
        Bitmap shown = Bitmap.createBitmap(frameView.getWidth(), frameView.getHeight(), Bitmap.Config.ARGB_8888);
        frameView.draw(new Canvas(shown));
        Bitmap saved = BitmapFactory.decodeFile(new File(images, "Final_000.png").getPath());
        // Ratio of the saved frame's width to the template's width, used to turn template
        // coordinates into saved-frame pixels.
        float scale = saved.getWidth() / AppConstant.FRAME_SIZE_WIDTH;
        // The preview draws its bitmap centred, so these offsets line up a saved-frame pixel with
        // the same place on screen, as long as the saved frame is the same size as the bitmap the
        // view fitted.
        int left = (shown.getWidth() - saved.getWidth()) / 2;
        int top = (shown.getHeight() - saved.getHeight()) / 2;
        // Both points are scaled from template coordinates; only the first has a fixed colour,
        // while the second just has to match between the saved frame and the preview.
        int[][] points = { { (int) (AppConstant.BACKGROUND_FRAME_CATEGORY1_CENTER_X[0] * scale),
                (int) (AppConstant.BACKGROUND_FRAME_CATEGORY1_CENTER_Y[0] * scale) }, { (int) (240 * scale), (int) (450 * scale) } };
        assertEquals(Color.RED, saved.getPixel(points[0][0], points[0][1]));
        for (int[] point : points) {
            assertEquals(saved.getPixel(point[0], point[1]), shown.getPixel(left + point[0], top + point[1]));
        }
        // The player starts some time after the frames appear, so the test waits for that as well.
        Intent player = TestUtil.waitFor(() -> shadowOf(screen).getNextStartedActivity(), true);

        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        File video = new File(player.getStringExtra("videoPath"));
        // The finished video is expected in a subfolder, given here, of the public Pictures
        // folder.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "liveOakVideos/DanceVideoMaker"), video.getParentFile());
        // Runs the ffprobe installed on the machine running the tests to read the real container
        // duration, which it prints as a bare number.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of",
                "csv=p=0", video.getPath()).start();
        double seconds = Double.parseDouble(new BufferedReader(new InputStreamReader(probe.getInputStream())).readLine());
        assertEquals(20.0, seconds, 0.5);
        assertFalse(new File(AppConstant.ROOT_FOLDER_NAME).exists());
    }

    @Test
    public void aSoundFfmpegCannotReadEndsInAnErrorNotAVideo() throws Exception {
        FrameScreen screen = open();
        File broken = new File(AppConstant.MUSIC, "broken.mp3");
        broken.getParentFile().mkdirs();
        // Plain text bytes under an audio file name, so only decoding the sound can fail.
        Files.write(broken.toPath(), "not a sound".getBytes());
        screen.onMusicPhone(null);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(broken)));
        screen.onClickCreateVideo(null);
        // The failure shows up only as this toast, so the test waits for it before checking the
        // dialog, the counter and that no player was started.
        TestUtil.waitFor(() -> "Error ".equals(ShadowToast.getTextOfLatestToast()), true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, AppConstant.process);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void leavingTheScreenLetsTheSoundGo() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer the screen creates, so the first one's state can be checked
        // after the screen is destroyed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<FrameScreen> controller = Robolectric.buildActivity(FrameScreen.class).setup();
        shadowOf((ListView) controller.get().findViewById(R.id.listView_sounds)).performItemClick(0);
        controller.pause().stop().destroy();
        // Counts the seek-bar update log lines so far; three idle seconds on the main looper must
        // add none, which shows the update loop stopped along with the screen.
        int updates = ShadowLog.getLogsForTag("test seekUpdation()").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(updates, ShadowLog.getLogsForTag("test seekUpdation()").size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void createWithoutASoundAsksForOne() throws Exception {
        FrameScreen screen = open();
        screen.onClickCreateVideo(null);
        assertEquals(screen.getString(R.string.msg_add_sound), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPickedFileThatIsNotASoundIsToldOf() throws Exception {
        FrameScreen screen = open();
        screen.onMusicPhone(null);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("audio/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/sdcard/notes.txt"))));
        assertEquals(screen.getString(R.string.msg_sound_error), ShadowToast.getTextOfLatestToast());

        // Clears the earlier toast so that null below means the .mp3 path raised none; the file
        // does not exist, so it can only be accepted by its path.
        ShadowToast.reset();
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/sdcard/song.mp3"))));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDialogShowsTheStageAndPercentageWhileItIsOpen() throws Exception {
        FrameScreen screen = open();
        // Progress reported before the dialog exists is not carried over: the dialog opens at 0
        // and "1/3".
        screen.onProgress(2, 3, 40);
        screen.showVideoCreationProcessDialog();
        ArcProgress arc = ShadowDialog.getLatestDialog().findViewById(R.id.arc_progress);
        assertEquals(0, arc.getProgress());
        assertEquals("1/3", arc.getBottomText());
        // Frame saving and onProgress both drive the arc, and the later onProgress call also moves
        // the stage label to "2/3".
        screen.onFrameSavingProgress(1, 3, 25);
        assertEquals(25, arc.getProgress());
        screen.onProgress(2, 3, 40);
        assertEquals(40, arc.getProgress());
        assertEquals("2/3", arc.getBottomText());
    }
}
