/*
 * Keeps a list of lifecycle listeners and calls each one when the activity is destroyed, before
 * the platform's own teardown; the crop helpers register their background jobs here.
 */
package com.lorvibex.dancevideomaker.crop;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An activity that tells its listeners when it is destroyed, so that background jobs can close
 * their dialogs.
 */
public class MonitoredActivity extends Activity {

    private final ArrayList<LifeCycleListener> mListeners = new ArrayList<LifeCycleListener>();

    public interface LifeCycleListener {
        void onActivityDestroyed(MonitoredActivity activity);
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        // A listener added twice is still told only once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeLifeCycleListener(LifeCycleListener listener) {
        // Removing a listener that was never added does nothing.
        mListeners.remove(listener);
    }

    @Override
    protected void onDestroy() {
        // A copy, since listeners remove themselves when told.
        for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(mListeners)) {
            listener.onActivityDestroyed(this);
        }
        super.onDestroy();
    }
}
