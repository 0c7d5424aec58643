/*
 * Builds a VideoView in code as the whole screen, attaches playback controls and starts playing
 * the video named in the intent as soon as the activity is created.
 */
package com.lorvibex.dancevideomaker;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video whose path or file URI is in the "videoPath" extra.
 */
public class VideoPlayerActivity extends Activity {

	private VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view itself is the content, so no layout file is involved.
		mVideoView = new VideoView(this);
		setContentView(mVideoView);
		mVideoView.setMediaController(new MediaController(this));
		// Uri.parse keeps a plain path as a path, so both forms reach the player.
		mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoPath")));
		mVideoView.start();
	}
}
