/*
 * Binds a list of video file names to grid cells, each showing a date decoded from the name and a
 * thumbnail. The thumbnail is requested from the shared ImageLoader singleton, which
 * ApplicationController.onCreate configures, using the video's full path under the DanceVideoMaker
 * folder in public Pictures. getVideoFrame is a separate static helper that grabs a still frame
 * from a video file.
 */
package com.lorvibex.dancevideomaker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvibex.dancevideomaker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class VideoListViewAdapter extends BaseAdapter {
	Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<String> mVideoNames;
	ImageLoader	imgLoader;
	DisplayImageOptions options;
	/**
	 * The caller's list is held by reference, so the count and positions follow that list. The
	 * options show the loader drawable while an image loads and when the URI is empty.
	 */
	public VideoListViewAdapter(Context context, ArrayList<String> videoNames) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mVideoNames = videoNames;
		imgLoader = ImageLoader.getInstance();
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loader) // resource
																		// or
																		// drawable
				.showImageForEmptyUri(R.drawable.loader); // resource or
																	// drawable

		
		builder.setVideoType(true);
		options = builder.build();
	}

	public int getCount() {
		return mVideoNames.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A new cell is inflated only when the grid offers none to reuse; a reused cell has its
		// text and image overwritten below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_videolist,
					null);
		}
		TextView dateText = convertView.findViewById(R.id.textView_filename);
		String filename = mVideoNames.get(position);
		Long time;
		try {
			// The name before the last dot is read as epoch milliseconds, e.g. "1400000000000.mp4"
			// gives 1400000000000. A non-numeric stem, or a name with no dot, falls back to 0.
			time=Long.parseLong(filename.substring(0, filename.lastIndexOf('.')));
		} catch (NumberFormatException | StringIndexOutOfBoundsException e) {
			time=0L;
			e.printStackTrace();
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		Date d = c.getTime();
		// Formats as abbreviated month, two-digit day, 12-hour hour and minute, and an AM/PM
		// marker, using the device's default zone and locale; the fallback time of 0 shows the
		// epoch start.
		SimpleDateFormat sdfo = new SimpleDateFormat("MMM dd hh:mm aaa");
		String s = sdfo.format(d);
		dateText.setText(s);
		ImageView imageThumbnail = convertView.findViewById(R.id.imageView1);
		// ImageLoader loads the image off the UI thread and shows the stub drawable until it
		// arrives.
		imgLoader.displayImage(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				+ "/liveOakVideos/DanceVideoMaker/"+mVideoNames.get(position), imageThumbnail, options);
		return convertView;
	}

	/**
	 * Returns null when the file does not exist; otherwise returns a frame from the video or a
	 * thumbnail, which may also be null.
	 */
	public static Bitmap getVideoFrame(File video) {
		Bitmap bitmap = null;
		if (video.exists()) {
			if (android.os.Build.VERSION.SDK_INT > 8) {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					retriever.setDataSource(video.getAbsolutePath());
					// The time is in microseconds, so 20000000 is 20 seconds; OPTION_NEXT_SYNC
					// takes the sync frame at or after that point. If no frame comes back, a
					// micro-size thumbnail is tried instead.
					bitmap = retriever
							.getFrameAtTime(
									20000000,
									MediaMetadataRetriever.OPTION_NEXT_SYNC);
					if (bitmap == null)
						bitmap = ThumbnailUtils.createVideoThumbnail(
								video.getAbsolutePath(),
								MediaStore.Images.Thumbnails.MICRO_KIND);
				} finally {
					// The retriever holds native resources until it is released.
					try {
						retriever.release();
					} catch (IOException e) {
					}
				}
			} else {
				// At SDK level 8 and below, the thumbnail helper is used directly.
				bitmap = ThumbnailUtils.createVideoThumbnail(
						video.getAbsolutePath(),
						MediaStore.Images.Thumbnails.MICRO_KIND);
			}
		}
		return bitmap;
	}

}
