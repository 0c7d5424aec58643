/*
 * Callback that receives the position of a selected effect.
 */
package com.lorvibex.dancevideomaker.util;

public interface EffectSelectListener {
    void onEffectSelect(int position);
}
