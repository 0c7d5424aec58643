package com.lorvibex.dancevideomaker.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvibex.dancevideomaker.R;

/**
 * Stores strings and integers in the application's shared preferences.
 * 
 */
public class PreferenceUtil {

    public static final String CROPPED_BMP_PATH = "cropped_bitmap_path";
    public static final String BACKGROUND_INDEX = "background_index";

    /**
     * Store last cropped bitmap path reference.
     * 
     * @param path
     */
    public static void setCroppedBitmapPath(Context context, String path) {
        // The preference file is named after the app_name resource, so changing that string loses
        // stored values.
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(CROPPED_BMP_PATH, path);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * Return previously stored path of cropped image.
     */
    public static String getCroppedBitmapPath(Context context) {
        // Returns "" when no path was stored.
        return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).getString(
                CROPPED_BMP_PATH, "");
    }

    /** Store user selected background index **/
    public static void setBackgroundIndex(Context context, int index) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(BACKGROUND_INDEX, index);
        editor.commit();
    }

    /** Return user selected background index **/
    public static int getBackgroundIndex(Context context) {
        // Defaults to 0 when no index was stored.
        return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).getInt(
                BACKGROUND_INDEX, 0);
    }
}
