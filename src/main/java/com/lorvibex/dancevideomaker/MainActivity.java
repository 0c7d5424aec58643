/*
 * Starts the app's two flows: a photo picked through the system chooser is turned into a file path
 * and handed to CropImage, while the other button opens ViewVideoListActivity directly.
 */
package com.lorvibex.dancevideomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvibex.dancevideomaker.crop.CropImage;
import com.lorvibex.dancevideomaker.util.AudioUtil;

/**
 * The start: picks a photo to crop, or opens the saved videos.
 */
public class MainActivity extends Activity {

	/**
	 * Request code that ties the chooser's result back to onActivityResult; results with any other
	 * code are passed on to the superclass untouched.
	 */
	private static final int OPEN_SELECT_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	public void onClickPickPhoto(View v) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Photo"),
				OPEN_SELECT_PHOTO);
	}

	public void onClickMyVideos(View v) {
		startActivity(new Intent(this, ViewVideoListActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == OPEN_SELECT_PHOTO && resultCode == RESULT_OK) {
			// AudioUtil.getPath gives the file path of a picked file or media URI.
			String path = AudioUtil.getPath(this, data.getData());
			// A URI with no file path behind it ends the flow quietly, with no crop screen started
			// and no message shown.
			if (path != null) {
				Intent intent = new Intent(this, CropImage.class);
				intent.putExtra("image-path", path);
				startActivity(intent);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
