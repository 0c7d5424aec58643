package com.lorvibex.dancevideomaker.listener;

/**
 * Single-method callback, so an anonymous class or lambda can implement it.
 */
public interface OnImageSavedListener {
    /**
     * Notify when image is saved.
     */
    void onImageSaved();
}
