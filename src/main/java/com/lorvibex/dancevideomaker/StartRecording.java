package com.lorvibex.dancevideomaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lorvibex.dancevideomaker.bean.AppConstant;

import java.io.File;
import java.io.IOException;

/**
 * Records microphone audio to a fixed file under AppConstant.MUSIC and returns its absolute path
 * to the caller as "audio_path" with RESULT_OK.
 */
public class StartRecording extends Activity {
	private AnimationDrawable recorderAnimation;
	private MediaRecorder mRecorder = null;
	private boolean isRecording;
	private ImageView imageView;
	private String mFileName;
	private TextView mTextViewRecordingMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start_recording);
		imageView = findViewById(R.id.imageView_recorder);
		mTextViewRecordingMsg = findViewById(R.id.textView_recorder);
		Tracker t = ((ApplicationController) getApplication()).getTracker();
		t.setScreenName("StartRecording");
		t.send(new HitBuilders.AppViewBuilder().build());
		if (AdMobManager.isReady(this.getApplication()))
			AdMobManager.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back with an ad ready shows it and finishes, consuming the key; otherwise default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AdMobManager.isReady(this.getApplication())) {
				AdMobManager.show();
				this.finish();
				result = true;
			} else
				result = super.onKeyDown(keyCode, event);
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	public void onCancel(View v) {
		// The animation is non-null once the recorder button has been pressed; stopRecording does
		// nothing if no recorder is held.
		if (recorderAnimation != null) {
			recorderAnimation.stop();
			stopRecording();
		}
		finish();
	}

	public void onDone(View v) {
		if (recorderAnimation != null) {
			recorderAnimation.stop();
			stopRecording();
		}
		// mFileName is set in startRecording before prepare, so it is non-null after a recording
		// that started and stopped well; pressing Done otherwise only shows a toast.
		if (mFileName != null) {
			Intent intent = new Intent();
			intent.putExtra("audio_path", mFileName);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Toast.makeText(StartRecording.this, "Please Record Audio",
					Toast.LENGTH_LONG).show();
		}
	}

	public void onClickRecorder(View v) {
		imageView.setImageBitmap(null);
		imageView.setBackgroundResource(R.drawable.recorder_frame);
		recorderAnimation = (AnimationDrawable) imageView.getBackground();
		// Posted so the frame animation starts once the new background is attached. Each press
		// toggles: not recording starts, recording stops.
		imageView.post(new Runnable() {
			public void run() {
				if (recorderAnimation != null) {
					recorderAnimation.start();
					if (!isRecording) {
						startRecording();
						mTextViewRecordingMsg.setText("Recording....");
					} else {
						if (recorderAnimation != null) {
							recorderAnimation.stop();
						}
						stopRecording();
						mTextViewRecordingMsg.setText("Press to start recording");
					}
				}
			}
		});
	}

	private void startRecording() {
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		File dir = new File(AppConstant.MUSIC);
		if (!dir.exists()) {
			dir.mkdirs();

		}
		// Fixed name, so each new recording overwrites the previous one. The name's extension is
		// the container's, 3GP.
		File mFile = new File(dir, "sound.3gp");
		mFileName = mFile.getAbsolutePath();
		mRecorder.setOutputFile(mFileName);
		// MediaRecorder requires the encoder after setOutputFormat and before prepare.
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			mRecorder.prepare();
			mRecorder.start();
			// Only set once both prepare and start succeed.
			isRecording = true;
		} catch (IOException | RuntimeException e) {
			// A recorder that could not start is let go, and Done asks for a recording again.
			mRecorder.release();
			mRecorder = null;
			mFileName = null;
		}
	}

	/**
	 * No-op when no recorder is held; otherwise releases it and clears the field so the next start
	 * builds a fresh one. A stop with nothing recorded drops the file, and Done asks again.
	 */
	public void stopRecording() {
		if (mRecorder != null) {
			isRecording = false;
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				new File(mFileName).delete();
				mFileName = null;
			}
			mRecorder.release();
			mRecorder = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen ends an active recording and resets the label, so the microphone is
		// not held while paused.
		if (mRecorder != null) {
			if (recorderAnimation != null) {
				recorderAnimation.stop();
			}
			stopRecording();
			mTextViewRecordingMsg.setText("Press to start recording");
		}
	}
}
