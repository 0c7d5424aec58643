/*
 * Runs frame saving off the UI thread and passes its progress and completion to a
 * FrameSavedListener. doInBackground hands ImageSaveUtil.saveFrameImages a ProgressUpdate that
 * forwards each percentage through publishProgress. The AsyncTask framework then delivers those
 * values, and finally the completion, on the main thread. The listener therefore sees frame saving
 * as step 1 of AppConstant.TOTAL_PROCESS.
 */
package com.lorvibex.dancevideomaker.util;

import android.content.Context;
import android.os.AsyncTask;

import com.lorvibex.dancevideomaker.bean.AppConstant;

public class FramesSaveAsync extends AsyncTask<String, Integer, String> {

    private Context mContext;
    private FrameSavedListener listener;
    private int width;
    private int height;
    private int[] imageList;
    private int selectedCategoryIndex;

    /**
     * Stores the inputs for the background save; width and height are the size each saved frame is
     * fitted to.
     */
    public FramesSaveAsync(Context context, int[] imageList, FrameSavedListener listener, int width, int height,
            int index) {

        this.listener = listener;
        this.mContext = context;
        this.imageList = imageList;
        this.width = width;
        this.height = height;
        this.selectedCategoryIndex = index;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        ImageSaveUtil.saveFrameImages(mContext, imageList, width, height, selectedCategoryIndex,
                new ProgressUpdate() {

                    @Override
                    public void onProgressUpdate(int progress) {
                        // Forwards the percentage so it reaches onProgressUpdate on the main
                        // thread; ImageSaveUtil sends (i / count) * 100, so 10 frames report 0,
                        // 10, ..., 90.
                        publishProgress(progress);
                    }

                });
        // The result is always null; completion is signalled only through onFrameSaved.
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // update progress
        listener.onFrameSavingProgress(1, AppConstant.TOTAL_PROCESS, values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs after saveFrameImages returns, including when it returns early without writing
        // frames.
        listener.onFrameSaved();
        super.onPostExecute(result);
    }

    public interface FrameSavedListener {
        void onFrameSaved();

        void onFrameSavingProgress(int current, int total, int percentage);
    }

    public interface ProgressUpdate {
        void onProgressUpdate(int progress);
    }
}
