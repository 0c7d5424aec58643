/*
 * Runs an ffmpeg command as a child process off the UI thread while a non-cancellable progress
 * dialog is shown, then tells a listener how it ended. Callers set the argument array with
 * setCommandStrings, and the path to report with setFilePath, before execute; the arguments passed
 * to execute itself are ignored. onPreExecute shows the dialog. doInBackground logs the merged
 * process output until it ends, then returns 0 only for exit code 0, and 1 for a non-zero exit, an
 * I/O error or an interrupt. onPostExecute dismisses the dialog and calls onFFmpegCompleted with
 * the stored path on 0, or onError on 1.
 */
package com.lorvibex.dancevideomaker.videoutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FFmpegAsyncTask extends AsyncTask<String, Integer, Long>{
	 private ProgressDialog progressDialog;
	 /**
	  * Handed to the listener on success exactly as set; where ffmpeg really writes is whatever
	  * the command array names.
	  */
	 private String filePath="";
	 private Context rootActivity;
	 private static final String TAG = "DEXATI";
	 private String []commandStrings;
	 private OnFFmpegCompleteListener listener;
	    public interface OnFFmpegCompleteListener{
	    	public void onFFmpegCompleted(String filePath);
	    	public void onError();
	    }
    public FFmpegAsyncTask(Context rootActivity,OnFFmpegCompleteListener listener) {
    	this.rootActivity=rootActivity;
		this.listener=listener;
 }
	@Override
	protected Long doInBackground(String... params) {
		
		  Process ffmpegProcess = null;
		  try {
		  	// Merging stderr into stdout lets the single read loop drain ffmpeg's diagnostics too,
		  	// so the process cannot stall on a full pipe nobody reads.
		  	ProcessBuilder ffmpegProcessBuilder = new ProcessBuilder()
		  							        .command(commandStrings)
		  							        .redirectErrorStream(true);
		  	ffmpegProcess = ffmpegProcessBuilder.start();

		  	// Read the process output until the process ends.
		  	BufferedReader reader = new BufferedReader(new InputStreamReader(ffmpegProcess.getInputStream()));
		  	String aux;
		  	while((aux=reader.readLine())!=null){
		  		Log.d(TAG, aux);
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
		  		// Runs on every exit path, so the process is killed if reading failed or the
		  		// thread was interrupted.
		  		ffmpegProcess.destroy();
		  	}
		  }
		// 0 takes onPostExecute's completion branch with filePath, 1 its error branch.
		return 0L;
	}
	public String getFilePath() {
		return filePath;
	}

	@Override
	protected void onPostExecute(Long result) {
		if(progressDialog != null)
		{
			progressDialog.dismiss();	
			progressDialog = null;
		}
		
		if(result == 0)
		{
			listener.onFFmpegCompleted(filePath);
			
		}
		else if(result == 1)
		{
			listener.onError();
		}
		
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		//update the UI to show user the work is starting
		progressDialog = new ProgressDialog(rootActivity);
		progressDialog.setMessage("Converting...Please Wait ");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void setCommandStrings(String[] commandStrings) {
		this.commandStrings = commandStrings;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	 @Override
	protected void onProgressUpdate(Integer... values) {
		 
		super.onProgressUpdate(values);
	}
}
