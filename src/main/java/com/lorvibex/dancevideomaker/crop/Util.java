/*
 * Small helpers for the crop screen, chiefly for running a job on its own thread behind a progress
 * dialog. The job is tied to the activity's lifecycle, so its dialog goes away when the job ends
 * or when the activity is destroyed, whichever comes first.
 */
package com.lorvibex.dancevideomaker.crop;

import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;

import com.lorvibex.dancevideomaker.util.IOUtilities;

import java.io.Closeable;

/**
 * Helpers of the crop screen.
 */
public class Util {

    public static Point getDisplaySize(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static void closeSilently(Closeable c) {
        IOUtilities.closeStream(c);
    }

    /**
     * Shows a progress dialog and runs the job on a new thread. The dialog is closed on the
     * handler's thread when the job ends, or at once when the activity is destroyed first.
     */
    public static void startBackgroundJob(MonitoredActivity activity, String title, String message, Runnable job,
            Handler handler) {
        // The dialog is indeterminate and cannot be cancelled, so the user waits for the job to
        // end.
        ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new BackgroundJob(activity, job, dialog, handler)).start();
    }

    private static class BackgroundJob implements MonitoredActivity.LifeCycleListener, Runnable {

        private final MonitoredActivity mActivity;
        private final ProgressDialog mDialog;
        private final Runnable mJob;
        private final Handler mHandler;
        /**
         * Dismisses the dialog only while it is still showing, so running this both from
         * onActivityDestroyed and from the posted copy is harmless; it also unregisters the job,
         * which is why MonitoredActivity loops over a copy of its listeners.
         */
        private final Runnable mCleanupRunner = new Runnable() {
            public void run() {
                mActivity.removeLifeCycleListener(BackgroundJob.this);
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        };

        BackgroundJob(MonitoredActivity activity, Runnable job, ProgressDialog dialog, Handler handler) {
            mActivity = activity;
            mDialog = dialog;
            mJob = job;
            mHandler = handler;
            mActivity.addLifeCycleListener(this);
        }

        public void run() {
            try {
                mJob.run();
            } finally {
                // Posted from finally, so the dialog is closed even when the job throws.
                mHandler.post(mCleanupRunner);
            }
        }

        public void onActivityDestroyed(MonitoredActivity activity) {
            mCleanupRunner.run();
            // Drops a cleanup already posted by run, since the same cleanup has just been done
            // here.
            mHandler.removeCallbacks(mCleanupRunner);
        }
    }
}
