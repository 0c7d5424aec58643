/*
 * Shows the videos saved in the DanceVideoMaker folder under public Pictures as a grid, newest
 * first, and opens a tapped one in VideoPlayerActivity. onCreate reads the file names once through
 * getFromSdcard, hands that list to VideoListViewAdapter, and keeps it in videoNames so
 * onItemClick can turn a grid position back into a path. An empty or missing folder shows the
 * no-video message instead, and no click listener is set.
 */
package com.lorvibex.dancevideomaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lorvibex.dancevideomaker.adapter.VideoListViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ViewVideoListActivity extends Activity implements
		AdapterView.OnItemClickListener {
	GridView mVideoGrid;
	VideoListViewAdapter adapter;
	/**
	 * getFromSdcard appends to this list and returns it, so videoNames and fileNames are one and
	 * the same list.
	 */
	ArrayList<String> fileNames = new ArrayList<String>();
	File[] listFile;
	ArrayList<String> videoNames;
	TextView mTextViewNoVideoMSG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		mVideoGrid = findViewById(R.id.gridview_books);
		mTextViewNoVideoMSG = findViewById(R.id.textViewNoVideoMSG);
		videoNames = getFromSdcard();
		if (videoNames != null && videoNames.size() > 0) {
			mTextViewNoVideoMSG.setVisibility(View.GONE);
			adapter = new VideoListViewAdapter(ViewVideoListActivity.this,
					videoNames);
			mVideoGrid.setAdapter(adapter);
			mVideoGrid.setOnItemClickListener(this);
		} else {
			mTextViewNoVideoMSG.setVisibility(View.VISIBLE);
		}
		Tracker t = ((ApplicationController) getApplication()).getTracker();
		t.setScreenName("ViewVideoListActivity");
		t.send(new HitBuilders.AppViewBuilder().build());	

		if(AdMobManager.isReady(this.getApplication()))
			AdMobManager.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			// Back with an ad ready shows the ad and closes the screen, returning true so the
			// default back handling does not also run; otherwise the key goes to the default
			// handling.
			if(AdMobManager.isReady(this.getApplication()))
			{
				AdMobManager.show();
				this.finish();
				result = true;
			}else 
				result = super.onKeyDown(keyCode, event);
		}else 
			result = super.onKeyDown(keyCode, event);
		return result;
	}
	/**
	 * Returns bare names, not paths; when the path is not a directory, the list comes back
	 * unchanged, which is empty on the first call.
	 */
	public ArrayList<String> getFromSdcard() {
		File file = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
						+ "/liveOakVideos/DanceVideoMaker");
		if (file.isDirectory()) {
			listFile = file.listFiles();
			// null when the folder cannot be listed, which shows as no videos.
			if (listFile == null) {
				return fileNames;
			}
			// Newest files first
			Arrays.sort(listFile, new Comparator<File>() {
				// Sorts by modification time, descending: with f1 stamped 2000 and f2 stamped
				// 1000, this compares 1000 to 2000, which is negative, so f1 comes first.
				public int compare(File f1, File f2) {
					return Long.valueOf(f2.lastModified()).compareTo(
							f1.lastModified());
				}
			});
			for (int i = 0; i < listFile.length; i++) {
				fileNames.add(listFile[i].getName());
			}
		}
		return fileNames;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes videoNames, the same list and order the adapter shows.
		String videoFilePath = videoNames.get(position);
		// Rebuilds the folder path that getFromSdcard read and adds the name; with no scheme,
		// parsing and then toString give back the same path text, which the player receives as
		// "videoPath".
		Uri data = Uri
				.parse(Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
						+ "/liveOakVideos/DanceVideoMaker/" + videoFilePath);
		Intent intent = new Intent(this, VideoPlayerActivity.class);
		intent.putExtra("videoPath", data.toString());
		startActivity(intent);
	}
}
