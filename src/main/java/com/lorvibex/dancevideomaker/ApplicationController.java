package com.lorvibex.dancevideomaker;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.lorvibex.dancevideomaker.videoutils.LogConfig;
import com.lorvibex.dancevideomaker.videoutils.VideoUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;

/**
 * Application subclass that keeps one static instance, sets up the image loader, installs the
 * ffmpeg binary and lazily creates the analytics tracker.
 */
public class ApplicationController extends Application {

	private static String TAG = ApplicationController.class.getSimpleName();
	private static ApplicationController applicationController = null;
	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
	private Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first thing so getInstance() works for anything called later in onCreate; until then
		// getInstance() throws.
		applicationController = this;

		// Create global configuration and initialize ImageLoader with this
		// configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(3)
				.threadPriority(3)
				.memoryCacheSize(1500000).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.build();
		// Must run before any ImageLoader.getInstance().displayImage call, such as in
		// VideoListViewAdapter.
		ImageLoader.getInstance().init(config);
		installFfmpeg();
	}

	@SuppressLint("NewApi")
	public void installFfmpeg() {
		File ffmpegFile = new File(getCacheDir(), "ffmpeg");
		String mFfmpegInstallPath = ffmpegFile.toString();
		LogConfig.logD(TAG, "ffmpeg install path: " + mFfmpegInstallPath);
		// If the ffmpegFIle does not exist, write it to the system
		if (ffmpegFile.exists() == false) {
			// Written under another name and renamed once whole, so an install that fails or is
			// cut off leaves no ffmpeg file and the next start installs it again.
			File partFile = new File(getCacheDir(), "ffmpeg.part");
			try {
				partFile.createNewFile();
				LogConfig.logD(TAG,
						"Created FFMPEG File. Need to write to it");
			} catch (IOException e) {
				LogConfig.logD(TAG, "Failed to create new file!", e);
			}

			// Runs even when createNewFile threw, since that exception is only logged.
			if (VideoUtil.installBinaryFromRaw(this, R.raw.ffmpeg, partFile)) {
				partFile.renameTo(ffmpegFile);
			}
		} else {
			LogConfig.logD(TAG, "It was already installed");
		}

		// Set it as executable so it can be run
		if (Build.VERSION.SDK_INT > 8) {
			ffmpegFile.setExecutable(true);
			LogConfig.logD(TAG, String.valueOf(ffmpegFile.canExecute()));
		}

	}
	 /**
	  * Throws IllegalStateException if called before onCreate has stored the instance.
	  */
	 public static ApplicationController getInstance() {
	 checkInstance();
	 return applicationController;
	 }

	 /**
	 * Ensures the ApplicationController global instance has been created
	 */
	 private static void checkInstance() {
	 if (applicationController == null)
	 throw new IllegalStateException("Application not yet created !");
	 }

	/**
	 * Gets the default {@link Tracker} for this {@link Application}.
	 * 
	 * @return tracker
	 */
	synchronized public Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
			tracker = analytics.newTracker(PROPERTY_ID);
			tracker.enableAdvertisingIdCollection(true);
		}
		return tracker;
	}

}
