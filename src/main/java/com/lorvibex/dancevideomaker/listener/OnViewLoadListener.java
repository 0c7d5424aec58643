package com.lorvibex.dancevideomaker.listener;

/**
 * Single-method callback, so an anonymous class or lambda can implement it.
 */
public interface OnViewLoadListener {
    /**
     * Notify when view resources are loaded.
     */
    void onViewInflated();
}
