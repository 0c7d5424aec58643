/*
 * An editing screen that shows a cropped photo in a FrameView, lets the user pick a backing sound
 * and one of two background videos, and renders a dance video in stages. Creating a video copies
 * the chosen background video out of raw resources, then saves frames with FramesSaveAsync, which
 * calls back through onFrameSaved. The first ffmpeg pass writes temp.mp4 under
 * AppConstant.ROOT_FOLDER_NAME and the second concatenates the entries in vdoPath.txt into a
 * timestamped public file. The static AppConstant.process tells onFFmpegCompleted which pass just
 * finished. The working folder is then deleted and VideoPlayerActivity opens with the result.
 */
package com.lorvibex.dancevideomaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lorvibex.dancevideomaker.adapter.SingleListAdapter;
import com.lorvibex.dancevideomaker.bean.AppConstant;
import com.lorvibex.dancevideomaker.listener.OnViewLoadListener;
import com.lorvibex.dancevideomaker.util.AudioUtil;
import com.lorvibex.dancevideomaker.util.FramesSaveAsync;
import com.lorvibex.dancevideomaker.util.ImageSaveUtil;
import com.lorvibex.dancevideomaker.util.PreferenceUtil;
import com.lorvibex.dancevideomaker.videoutils.FFmpegAsyncTask_new;
import com.lorvibex.dancevideomaker.videoutils.FFmpegCommandUtil;
import com.lorvibex.dancevideomaker.videoutils.FileUtils;
import com.lorvibex.dancevideomaker.videoutils.LogConfig;
import com.lorvibex.dancevideomaker.view.FrameView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives frame-saving callbacks from FramesSaveAsync and completion, progress and error
 * callbacks from FFmpegAsyncTask_new.
 */
public class FrameScreen extends Activity implements OnViewLoadListener,
		FFmpegAsyncTask_new.OnFFmpegCompleteListener,
		FramesSaveAsync.FrameSavedListener {

	private FrameView mFrameView;

	private RelativeLayout layout_parrent;

	private LinearLayout listOurMusic;
	private RelativeLayout left_sub_Menu_music;
	private RelativeLayout left_sub_Menu_bg_video;
	private TextView audio_playing_track_tv;
	/**
	 * Preview player for the built-in sounds; it is null whenever nothing is loaded, and each
	 * release path sets it back to null.
	 */
	private MediaPlayer mediaPlayer;
	private SeekBar seekbar_playSound;
	/**
	 * Created while the activity is built on the main thread, so the posted seek-bar updates run
	 * on the UI thread.
	 */
	private Handler seekHandler = new Handler();

	/**
	 * Request codes that onActivityResult uses to tell a recording result from a picked audio
	 * file.
	 */
	private static final int OPEN_RECORD_AUDIO = 1;
	private static final int OPEN_SELECT_MUSIC = 2;
	private Dialog dialog;

	private ArcProgress mArcProgress;

	private SingleListAdapter adapter;
	private List<String> data;
	private ListView listView;

	/**
	 * Stays null until a sound is recorded, picked or confirmed with Done; onClickCreateVideo
	 * refuses to start while it is null.
	 */
	private String mAudioPath;
	private String bgVideoPath;

	private Bitmap bitmap;

	private String resultPath;
	private String videopath;
	String mFilePath;

	private FFmpegAsyncTask_new ffmpegAsyncTask;

	/**
	 * Milliseconds handed to FFmpegAsyncTask_new, computed in generateDanceVideo and reused by the
	 * concat pass.
	 */
	private int duration;

	/**
	 * Index-matched to SOUND_RES_ARRAY; the list rows come from SOUND_NAME_ARRAY in the same
	 * order, so a row position picks the matching resource.
	 */
	private int rawMusicResId;

	/**
	 * Background video resource; onVideoBg1Click and onVideoBg2Click switch it, and
	 * onClickCreateVideo copies it to bg_video.mp4.
	 */
	private int rawVideoResId;

	/**
	 * Passed as the last argument to FramesSaveAsync.
	 */
	private int selectedCategoryIndex;

	/**
	 * Stores the incoming image path in preferences before the views are bound, so the FrameView
	 * can load it later in onViewInflated.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_paste);

		Intent i = getIntent();
		// Without an intent, the stored path is cleared to an empty string and resultPath stays
		// null, so onViewInflated loads no bitmap.
		if (i != null) {
			resultPath = i.getStringExtra("editimagepath");
			PreferenceUtil.setCroppedBitmapPath(this, resultPath);
		} else {
			PreferenceUtil.setCroppedBitmapPath(this, "");
		}
		initViews();

		seekbar_playSound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Only drags by the user seek the player; the periodic setProgress calls from
				// seekUpdation come back here with fromUser false and are ignored. Progress is in
				// milliseconds because playSound sets the maximum to the track duration.
				if (fromUser) {
					if (mediaPlayer != null) {
						LogConfig.logE(
								"test",
								"mediaPlayer.getCurrentPosition() "
										+ mediaPlayer.getCurrentPosition());
						LogConfig.logE("test", "progress" + progress);
						mediaPlayer.seekTo(progress);
					}
				}
			}
		});
		mFrameView.setLoadListener(this);

		mFrameView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						mFrameView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});

		data = new ArrayList<String>();
		fillData();
		// Defaults match the first list row and the first background, so Done or Create works
		// before anything is tapped.
		rawMusicResId = AppConstant.SOUND_RES_ARRAY[0];
		rawVideoResId = AppConstant.BG_VIDEO_RES_ARRAY[0];
		// adapter gets created now
		adapter = new SingleListAdapter(FrameScreen.this, data);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap selects the sound and previews it at once; Done later copies that same
				// resource to storage.
				rawMusicResId = AppConstant.SOUND_RES_ARRAY[position];
				playSound(rawMusicResId);
			}
		});

		// Shared static state: onClickCreateVideo reads TEMP_BG_CATEGORY to decide whether frames
		// are saved at all.
		AppConstant.TEMP_BG_CATEGORY = AppConstant.BACKGROUND_FRAME_CATEGORY1;
		AppConstant.TEMP_BG_CATEGORY_CENTER_X = AppConstant.BACKGROUND_FRAME_CATEGORY1_CENTER_X;
		AppConstant.TEMP_BG_CATEGORY_CENTER_Y = AppConstant.BACKGROUND_FRAME_CATEGORY1_CENTER_Y;

		Tracker t = ((ApplicationController) getApplication()).getTracker();
		t.setScreenName("FrameScreen");
		t.send(new HitBuilders.AppViewBuilder().build());
		if (AdMobManager.isReady(getApplication())) {
			AdMobManager.show();
		}
	}

	/**
	 * When an ad is ready, Back shows it and closes the screen outright, skipping the menu-closing
	 * steps in onBackPressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& AdMobManager.isReady(getApplication())) {
			AdMobManager.show();
			finish();
			value = true;
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}

	private void initViews() {
		layout_parrent = findViewById(R.id.layout_parrent);
		left_sub_Menu_music = findViewById(R.id.left_sub_Menu_music);
		left_sub_Menu_bg_video = findViewById(R.id.left_sub_Menu_bg_video);
		audio_playing_track_tv = findViewById(R.id.audio_playing_track_tv);
		listOurMusic = findViewById(R.id.listOurMusic);
		listView = findViewById(R.id.listView_sounds);
		mFrameView = findViewById(R.id.photoView);
		seekbar_playSound = findViewById(R.id.seekbar_playSound);

	}

	/**
	 * One shared instance, so removeCallbacks(run) can cancel exactly the update that was posted.
	 */
	Runnable run = new Runnable() {

		@Override
		public void run() {
			seekUpdation();
		}
	};

	/**
	 * Length value for the selected background: 10 for the first and 9 for the second. It goes to
	 * the ffmpeg command as is, and times 1000 it becomes duration, e.g. 9 gives 9000.
	 */
	int videoBGTime = 10;

	// Moves the seek bar with playback every second and frees the player once the track has ended
	private void seekUpdation() {

		if (mediaPlayer != null) {
			LogConfig.logE("test seekUpdation()",
					"mediaPlayer.getCurrentPosition()"
							+ mediaPlayer.getCurrentPosition());
			seekbar_playSound.setProgress(mediaPlayer.getCurrentPosition());
			// Reschedules itself every second while a player exists. The end check needs the
			// position to equal the duration exactly, and on a match it removes the callback just
			// posted; otherwise the player's completion listener ends it.
			seekHandler.postDelayed(run, 1000);

			if (mediaPlayer.getCurrentPosition() == mediaPlayer.getDuration()) {
				LogConfig.logE("test seekUpdation()", "completed");
				seekbar_playSound.setProgress(0);
				mediaPlayer.release();
				mediaPlayer = null;
				seekHandler.removeCallbacks(run);
			}
		}
	}

	/**
	 * Opening the music submenu always hides the background submenu first, so at most one of the
	 * two is shown.
	 */
	public void onClickAddMusic(View v) {
		left_sub_Menu_bg_video.setVisibility(View.GONE);
		if (left_sub_Menu_music.isShown()) {
			left_sub_Menu_music.setVisibility(View.GONE);
		} else {
			left_sub_Menu_music.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Mirrors onClickAddMusic with the roles swapped.
	 */
	public void onClickChangeBG(View v) {
		left_sub_Menu_music.setVisibility(View.GONE);
		if (left_sub_Menu_bg_video.isShown()) {
			left_sub_Menu_bg_video.setVisibility(View.GONE);
		} else {
			left_sub_Menu_bg_video.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the resource, the length and the matching still background together; onVideoBg2Click
	 * does the same for the second entry.
	 */
	public void onVideoBg1Click(View v) {
		rawVideoResId = AppConstant.BG_VIDEO_RES_ARRAY[0];
		left_sub_Menu_bg_video.setVisibility(View.GONE);
		videoBGTime = 10;
		layout_parrent.setBackgroundResource(R.drawable.bg1_large); 
	}

	public void onVideoBg2Click(View v) {
		rawVideoResId = AppConstant.BG_VIDEO_RES_ARRAY[1];
		left_sub_Menu_bg_video.setVisibility(View.GONE);
		videoBGTime = 9;
		layout_parrent.setBackgroundResource(R.drawable.bg2_large);
	}

	public void onMusicOurList(View v) {
		if (listOurMusic.isShown()) {
			listOurMusic.setVisibility(View.GONE);
		} else {
			listOurMusic.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Any audio content may be picked; onActivityResult turns the returned Uri into a file path.
	 */
	public void onMusicPhone(View v) {
		Intent intent = new Intent();
		intent.setType("audio/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Audio"),
				OPEN_SELECT_MUSIC);
	}

	/**
	 * StartRecording is expected to return the file path in the "audio_path" extra.
	 */
	public void onMusicRecord(View v) {
		Intent intent = new Intent(this, StartRecording.class);
		startActivityForResult(intent, OPEN_RECORD_AUDIO);

	}

	/**
	 * Creation runs in this order: copy the background video, show the progress dialog, save
	 * frames, and then two ffmpeg passes start from onFrameSaved.
	 */
	public void onClickCreateVideo(View v) {
		LogConfig.logE("test  onClickCreateVideo",
				"AppConstant.TEMP_BG_CATEGORY "
						+ AppConstant.TEMP_BG_CATEGORY.length);
		if (mAudioPath == null) {
			Toast.makeText(this, getString(R.string.msg_add_sound),
					Toast.LENGTH_SHORT).show();
		} else {
			// Copies the selected background video to bg_video.mp4 and sets bgVideoPath before any
			// frames are saved.
			saveRawFolderMediaFileOnSDCard(false);
			// With an empty category array, no dialog is shown and no frames are saved, so no
			// video is started.
			if (AppConstant.TEMP_BG_CATEGORY.length > 0) {
				showVideoCreationProcessDialog();
				new FramesSaveAsync(this, AppConstant.TEMP_BG_CATEGORY, FrameScreen.this,
						mFrameView.getWidth(), mFrameView.getHeight(),
						selectedCategoryIndex).execute();
			}
		}
	}

	/**
	 * Runs when FramesSaveAsync finishes; it starts the first ffmpeg pass.
	 */
	@Override
	public void onFrameSaved() {
		generateDanceVideo(videopath);
	}

	@Override
	public void onFrameSavingProgress(int processPart, int totalProcess,
			int progress) {
		setProgressToArcProgress(processPart, totalProcess, progress);
	}

	@Override
	protected void onDestroy() {
		// The seek bar updates stop and the player is let go with the screen.
		seekHandler.removeCallbacks(run);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public void onViewInflated() {
		// on view loaded set bitmap to FrameView
		if (resultPath != null) {
			if (bitmap != null)
				bitmap.recycle();

			bitmap = ImageSaveUtil.getBitmapFromPath(this, resultPath);

			if (bitmap != null) {
				mFrameView.setBitmapFirst(bitmap);
			}
		}
	}

	/**
	 * A cancelled picker or recorder leaves mAudioPath unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case OPEN_RECORD_AUDIO:
			if (resultCode == RESULT_OK) {
				mAudioPath = data.getStringExtra("audio_path");
			}
			break;
		case OPEN_SELECT_MUSIC:
			if (resultCode == RESULT_OK) {
				Uri audioFileUri = data.getData();
				mAudioPath = AudioUtil.getPath(this, audioFileUri);
				// Only a toast warns about a file that does not look like audio; mAudioPath keeps
				// the picked path either way.
				if (mAudioPath != null) {
					if (!AudioUtil.isAudioFile(mAudioPath)) {
						Toast.makeText(
								this,
								getString(R.string.msg_sound_error),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void fillData() {
		for (int i = 0; i < AppConstant.SOUND_NAME_ARRAY.length; i++) {
			data.add(AppConstant.SOUND_NAME_ARRAY[i]);
		}

	}

	/**
	 * Any previous player is stopped and released first, so only one preview plays at a time.
	 */
	private void playSound(int raw_sound) {
		seekbar_playSound.setVisibility(View.VISIBLE);
		audio_playing_track_tv.setVisibility(View.VISIBLE);
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			try {
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mediaPlayer = MediaPlayer.create(this, raw_sound);
		// The position seldom equals the duration exactly at the end, so the end of the track
		// frees the player and stops the seek bar updates here.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				seekbar_playSound.setProgress(0);
				mp.release();
				mediaPlayer = null;
				seekHandler.removeCallbacks(run);
			}
		});
		// The seek bar range is the track length in milliseconds, matching the seekTo values in
		// the change listener.
		seekbar_playSound.setMax(mediaPlayer.getDuration());
		LogConfig.logE("test playSound()", "mediaPlayer.getDuration()"
				+ mediaPlayer.getDuration());
		seekUpdation();
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaPlayer.start();
	}

	/**
	 * Closing the list stops any preview and copies the selected sound to sound.ogg, which becomes
	 * mAudioPath.
	 */
	public void onDoneMusicListClick(View v) {
		seekbar_playSound.setVisibility(View.INVISIBLE);
		audio_playing_track_tv.setVisibility(View.INVISIBLE);
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			try {
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		saveRawFolderMediaFileOnSDCard(true);
		listOurMusic.setVisibility(View.GONE);
	}

	// Copies the selected raw sound or background video to external storage
	private void saveRawFolderMediaFileOnSDCard(boolean isMusic) {
		InputStream is = null;
		if (isMusic) {
			is = getBaseContext().getResources().openRawResource(
					rawMusicResId);
		} else {
			is = getBaseContext().getResources()
					.openRawResource(rawVideoResId);
		}

		byte[] buffer = null;
		try {
			// The whole resource is read into one buffer sized by available(); an IOException
			// returns before any file is touched.
			buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
		} catch (IOException e) {
			// Nothing was read, so the path is left as it was.
			return;
		}

		File targetDirectory = null;
		if (isMusic) {
			targetDirectory = new File(AppConstant.MUSIC);
		} else {
			targetDirectory = new File(AppConstant.BACKGROUND);
		}

		if (!targetDirectory.exists()) {

			targetDirectory.mkdirs();

		}
		File myFile = null;
		// Fixed names mean each copy overwrites the previous sound or background file.
		if (isMusic)
			myFile = new File(targetDirectory, "sound.ogg");
		else {
			myFile = new File(targetDirectory, "bg_video.mp4");
		}
		try {

			FileOutputStream save = new FileOutputStream(
					myFile.getAbsoluteFile());
			save.write(buffer);
			save.flush();
			save.close();

		} catch (FileNotFoundException e) {
			// Not written, so the path is left as it was.
			return;
		} catch (IOException e) {
			return;
		}

		// Asks the media scanner to index the new file.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.parse("file://" + myFile)));
		// The path is stored only after a successful write, so a failure leaves the earlier value
		// in place.
		if (isMusic) {
			mAudioPath = myFile.getAbsolutePath();
		} else {
			bgVideoPath = myFile.getAbsolutePath();
		}

	}

	/**
	 * First ffmpeg pass; it sets process to 2 so onFFmpegCompleted knows the concat pass still has
	 * to run.
	 */
	private void generateDanceVideo(String inputVideoPath) {
		AppConstant.process = 2;
		MediaPlayer audioPlayer = MediaPlayer.create(FrameScreen.this, Uri.parse(mAudioPath));
		if (audioPlayer != null) {
			audioPlayer.release();
		}
		// Example: with the first background, 10 * 1000 gives 10000.
		duration = videoBGTime*1000;
		
		String[] commands = null;
		FFmpegCommandUtil commandUtil = new FFmpegCommandUtil(this);
		String finalOutputPath = createDanceVideoOutputString();
		
		try {
			commands = commandUtil
					.animateSingleFrameOnCenterOfScreenFemale3(null, mAudioPath,
							finalOutputPath,videoBGTime);
		} catch (IOException e) {
			e.printStackTrace();
			onError();
			return;
		}
		
		// The task reports back through onProgress, onError and onFFmpegCompleted, and is started
		// with "sh" as its argument.
		ffmpegAsyncTask = new FFmpegAsyncTask_new(this, this, duration);
		ffmpegAsyncTask.setCommandStrings(commands);
		ffmpegAsyncTask.setFilePath(finalOutputPath);
		ffmpegAsyncTask.execute("sh");

	}

	/**
	 * Always the same temp.mp4 inside the root folder, so every run overwrites it; mkdir creates
	 * only that last folder level.
	 */
	private String createDanceVideoOutputString() {
		File rootFolder = new File(AppConstant.ROOT_FOLDER_NAME);
		if (!rootFolder.exists())
			rootFolder.mkdir();
		File clipFile = new File(rootFolder, "temp.mp4");
		return clipFile.getAbsolutePath();
	}

	/**
	 * Second pass: process 3 routes the next completion to the cleanup branch, and the concat list
	 * is vdoPath.txt in the root folder.
	 */
	public void generateFinalVideo() {

		AppConstant.process = 3;
		FFmpegCommandUtil commandUtil = new FFmpegCommandUtil(this);
		String outputPath = createFinalVideoOutputString(videopath);
		String filePath = AppConstant.ROOT_FOLDER_NAME + "/" + "vdoPath"
				+ ".txt";
		String[] commands = commandUtil.concatFiles(filePath, null, outputPath);
		ffmpegAsyncTask = new FFmpegAsyncTask_new(this, this, duration);
		ffmpegAsyncTask.setCommandStrings(commands);
		ffmpegAsyncTask.setFilePath(outputPath);
		ffmpegAsyncTask.execute("sh");
	}

	/**
	 * Names the file by the current time in milliseconds, e.g. 1234567890123.mp4, so each finished
	 * video gets its own file.
	 */
	public String createFinalVideoOutputString(String sourceFileName) {
		File videoFolder = new File(FileUtils.getExtStoragePublicFolder(
				Environment.DIRECTORY_PICTURES, "liveOakVideos"), "DanceVideoMaker");
		if (!videoFolder.exists())
			videoFolder.mkdir();
		File videoFile = new File(videoFolder,
				System.currentTimeMillis() + ".mp4");
		return videoFile.getAbsolutePath();
	}

	@Override
	public void onError() {
		// The dialog cannot be cancelled, so a failed pass closes it and resets the stage marker.
		dismissVideoProcessDialog();
		// The next run starts with an empty concat list.
		new File(AppConstant.ROOT_FOLDER_NAME, "vdoPath.txt").delete();
		Toast.makeText(this, "Error ", Toast.LENGTH_SHORT).show();
	}

	/**
	 * process is 2 after the first pass and 3 after the concat pass.
	 */
	@Override
	public void onFFmpegCompleted(String path) {

		if (AppConstant.process == 2) {
			// Each call appends one entry, so these two calls list the same clip twice in
			// vdoPath.txt before the concat pass runs.
			saveVideoFilePath(path);
			saveVideoFilePath(path);
			generateFinalVideo();
		} else {
			// Deleting the working root folder also removes temp.mp4 and vdoPath.txt, so the next
			// run starts with an empty concat list.
			File rootFolder = new File(AppConstant.ROOT_FOLDER_NAME);
			if (rootFolder.isDirectory()) {
				File[] listFile = rootFolder.listFiles();
				for (int i = 0; i < listFile.length; i++) {
					deleteDirectory(listFile[i]);
				}
			}

			if (rootFolder.exists()) {
				deleteDirectory(rootFolder);
			}

			dismissVideoProcessDialog();
			Intent i = new Intent(FrameScreen.this, VideoPlayerActivity.class);
			i.putExtra("videoPath", path);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Deletes children depth-first, then the path itself, and returns whether that last delete
	 * worked.
	 */
	private boolean deleteDirectory(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			// For a plain file, listFiles gives null, so this returns true without deleting it;
			// files inside a folder are removed by the loop below instead.
			if (files == null) {
				return true;
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		return (path.delete());
	}

	@Override
	public void onProgress(int processPart, int totalProcess, int progress) {
		setProgressToArcProgress(processPart, totalProcess, progress);
	}

	/**
	 * Updates are dropped unless the dialog exists and is showing. The bottom label reads
	 * part/total, e.g. 2/3.
	 */
	private void setProgressToArcProgress(int processPart, int totalProcess,
			int progress) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				if (mArcProgress != null) {
					mArcProgress.setProgress(progress);
					mArcProgress.setBottomText(processPart + "/" + totalProcess);
				}
			}
		}
	}

	/**
	 * The dialog cannot be cancelled, so it stays up until dismissVideoProcessDialog runs on error
	 * or after the final pass.
	 */
	public void showVideoCreationProcessDialog() {
		View layout_dialog = getLayoutInflater().inflate(
				R.layout.layout_dialog_processing, null);
		mArcProgress = layout_dialog.findViewById(R.id.arc_progress);
		dialog = new Dialog(FrameScreen.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(layout_dialog);
		mArcProgress.setProgress(0);
		mArcProgress.setBottomText("1" + "/" + AppConstant.TOTAL_PROCESS);
		// Back and outside touches cannot close it while ffmpeg runs.
		dialog.setCancelable(false);
		dialog.show();

		ImageView app1 = dialog.findViewById(R.id.imageLabel1);
		ImageView app2 = dialog.findViewById(R.id.imageLabel2);
		ImageView app3 = dialog.findViewById(R.id.imageLabel3);
		ImageView app4 = dialog.findViewById(R.id.imageLabel4);

		// Each of the four labels opens a store listing for another app in a new task.
		app1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.examplestudio.videoeditor&referrer=utm_source%3Dcrosspromotion%26utm_medium%3Dprocessing%26utm_campaign%3Dcom.examplestudio.musicslideshow"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				FrameScreen.this.startActivity(intent);
			}
		});
		app2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.examplestudio.photoandvideomirrors&referrer=utm_source%3Dcrosspromotion%26utm_medium%3Dprocessing%26utm_campaign%3Dcom.examplestudio.musicslideshow"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				FrameScreen.this.startActivity(intent);
			}
		});
		app3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.examplestudio.musicslideshow&referrer=utm_source%3Dcrosspromotion%26utm_medium%3Dprocessing%26utm_campaign%3Dcom.examplestudio.musicslideshow"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				FrameScreen.this.startActivity(intent);
			}
		});
		app4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.examplestudio.videoslowmotion&referrer=utm_source%3Dcrosspromotion%26utm_medium%3Dprocessing%26utm_campaign%3Dcom.examplestudio.musicslideshow"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				FrameScreen.this.startActivity(intent);
			}
		});
	}

	/**
	 * Resets process to 1 whether or not a dialog is showing.
	 */
	private void dismissVideoProcessDialog() {
		AppConstant.process = 1;
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onBackPressed() {

		// Back closes the topmost layer first: the sound list (which also stops the preview), then
		// each submenu, then a playing sound, and only then the screen.
		if (listOurMusic.isShown()) {
			listOurMusic.setVisibility(View.GONE);
			seekbar_playSound.setVisibility(View.INVISIBLE);
			audio_playing_track_tv.setVisibility(View.INVISIBLE);
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				try {
					mediaPlayer.release();
					mediaPlayer = null;
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (left_sub_Menu_music.isShown()) {
			left_sub_Menu_music.setVisibility(View.GONE);
		} else if (left_sub_Menu_bg_video.isShown()) {
			left_sub_Menu_bg_video.setVisibility(View.GONE);
		} else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			try {
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			super.onBackPressed();
		}
	}

	// Appends an ffmpeg concat entry for the given video to vdoPath.txt
	public void saveVideoFilePath(String path) {
		File rootFolder = new File(AppConstant.ROOT_FOLDER_NAME);
		if (!rootFolder.exists())
			rootFolder.mkdir();
		File p = new File(rootFolder, "vdoPath.txt");

		// A new file gets its one line with no trailing newline.
		if (!p.exists()) {
			try {
				p.createNewFile();
				FileOutputStream out = new FileOutputStream(p);
				PrintWriter pw = new PrintWriter(out);
				String line = "file '" + path + "'";

				pw.append(line);
				pw.flush();
				pw.close();
				out.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			try {

				FileInputStream fileIn = new FileInputStream(p);
				BufferedReader myReader = new BufferedReader(
						new InputStreamReader(fileIn));
				String aDataRow = "";
				String aBuffer = "";
				try {
					// Rebuilds the file by reading every line back with a newline and adding the
					// new entry. Example with two calls for X: first "file 'X'", then "file
					// 'X'\nfile 'X'" plus the line separator from println.
					while ((aDataRow = myReader.readLine()) != null) {
						aBuffer += aDataRow + "\n";
					}
					aBuffer += ("file '" + path + "'");
					FileOutputStream out = new FileOutputStream(p);
					PrintWriter pw = new PrintWriter(out);
					// println adds a trailing line separator, which the next call reads back as an
					// ordinary line.
					pw.println(aBuffer);
					pw.flush();
					pw.close();
					myReader.close();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

}
