/*
 * Runs an ffmpeg command as a child process off the UI thread and reports progress and outcome to
 * a listener, with no dialog of its own. As in FFmpegAsyncTask, setCommandStrings must be called
 * before execute. Each output line goes to ProgressUtil.parseTimeProgress and becomes a percentage
 * of the total time given to the constructor, which onProgressUpdate forwards on the UI thread.
 * The exit code then selects onFFmpegCompleted with the stored path, or onError.
 */
package com.lorvibex.dancevideomaker.videoutils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.lorvibex.dancevideomaker.bean.AppConstant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FFmpegAsyncTask_new extends AsyncTask<String, Integer, Long> {
	private String filePath = "";
	AnimationDrawable frameAnimation;
	private Context rootActivity;
	private static final String TAG = "DEXATI";
	private String[] commandStrings;
	private OnFFmpegCompleteListener listener;
	/**
	 * Denominator for the percentage, in the same milliseconds that parseTimeProgress returns: a
	 * time of 5000 against 10000 gives 50.
	 */
	private long maxDuration = -1;

	public interface OnFFmpegCompleteListener {
		public void onFFmpegCompleted(String filePath);

		public void onError();

		public void onProgress(int process, int totalProcess, int currentPercent);
	}

	public FFmpegAsyncTask_new(Context rootActivity,
			OnFFmpegCompleteListener listener, long totalTime) {

		this.rootActivity = rootActivity;
		this.listener = listener;
		this.maxDuration = totalTime;
	}

	@Override
	protected Long doInBackground(String... params) {

		Process ffmpegProcess = null;
		try {
			int percent = 0;
			ProcessBuilder ffmpegProcessBuilder = new ProcessBuilder()
					.command(commandStrings).redirectErrorStream(true);
			ffmpegProcess = ffmpegProcessBuilder.start();

			// Read the process output until the process ends and report
			// the parsed progress as a percentage of maxDuration.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					ffmpegProcess.getInputStream()));
			String aux;
			while ((aux = reader.readLine()) != null) {
				Log.d(TAG, aux);
				// A malformed time field throws NumberFormatException, which is swallowed so that
				// line is skipped and reading goes on.
				try {
					long progress = ProgressUtil.parseTimeProgress(aux);
					Log.e("progress1", "progress : " + progress);
					// Float division keeps fractions: long division of 5000 by 10000 would give 0.
					// Lines that are not progress lines give -1, so with maxDuration 10000 the
					// percent is (int) -0.01 = 0 and a 0 is still published. Progress past
					// maxDuration gives values above 100.
					percent = (int) (((float) progress / maxDuration) * 100);

					publishProgress(percent);
				} catch (NumberFormatException e) {
				}
			}
			reader.close();
			// ffmpeg's exit code tells whether the output was made.
			if (ffmpegProcess.waitFor() != 0) {
				return 1L;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 1L;
		} catch (InterruptedException e) {
			return 1L;
		} finally {
			if (ffmpegProcess != null) {
				ffmpegProcess.destroy();
			}
		}
		return 0L;
	}

	public String getFilePath() {
		return filePath;
	}

	
	@Override
	protected void onPostExecute(Long result) {
		if (result == 0) {
			listener.onFFmpegCompleted(filePath);

		} else if (result == 1) {
			listener.onError();
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public void setCommandStrings(String[] commandStrings) {
		this.commandStrings = commandStrings;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		// Passes AppConstant.process and AppConstant.TOTAL_PROCESS as they stand when the update
		// is delivered, together with the percent from values[0].
		listener.onProgress(AppConstant.process,
				AppConstant.TOTAL_PROCESS, values[0]);
		super.onProgressUpdate(values);
	}
}
