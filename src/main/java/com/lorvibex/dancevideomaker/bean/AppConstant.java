/*
 * Holds app-wide static settings: storage paths under the external storage root, raw resource ids
 * for background videos and music with their display names, frame drawables with placement numbers
 * for each frame, and a few type codes and sizes. Every path string is built once, when the class
 * loads, from the external storage directory at that moment. Most arrays and several values are
 * public and not final, so any code can replace them or change their contents.
 */
package com.lorvibex.dancevideomaker.bean;

import android.os.Environment;

import com.lorvibex.dancevideomaker.R;

import java.io.File;

public class AppConstant {

    /**
     * Not final, unlike APP_FOLDER, though both start as the same text.
     */
    public static String FILE_NAME           = "DanceVideoMaker";
    public static final String APP_FOLDER = "DanceVideoMaker";

    // For Saving main folder
    public static final String ROOT_FOLDER_NAME = Environment.getExternalStorageDirectory() + File.separator + APP_FOLDER;
    // main sub folder
    public static final String CUT = Environment.getExternalStorageDirectory() + File.separator + APP_FOLDER+ File.separator+"Cut";
    /**
     * Resolves to the external storage root followed by DanceVideoMaker/Output. IMAGES, MUSIC and
     * BACKGROUND below each rebuild this prefix in full, so renaming a folder means editing every
     * string that contains it.
     */
    public static final String OUTPUT = Environment.getExternalStorageDirectory() + File.separator + APP_FOLDER+ File.separator+"Output";

    // Inside output folder we have images, music and background folder.
    public static final String IMAGES = Environment.getExternalStorageDirectory() + File.separator + APP_FOLDER+ File.separator+"Output"+ File.separator+"images";
    public static final String MUSIC = Environment.getExternalStorageDirectory() + File.separator + APP_FOLDER+ File.separator+"Output"+ File.separator+"music";
    public static final String BACKGROUND = Environment.getExternalStorageDirectory() + File.separator + APP_FOLDER+ File.separator+"Output"+ File.separator+"background";

    // Background video
    ////// Raw files for background video ////////
    public static int[] BG_VIDEO_RES_ARRAY = { R.raw.dancefloor1, R.raw.dancefloor2};
    ///// background music
    public static  int[] SOUND_RES_ARRAY = { R.raw.dancing_beat_60s, R.raw.late_summer_dancing, R.raw.dance_elevation};
    /**
     * Display names for SOUND_RES_ARRAY in the same order, three in each array, so index i names
     * the track at SOUND_RES_ARRAY[i]. Adding a track means adding an entry to both arrays.
     */
    public static String[] SOUND_NAME_ARRAY = { "Dancing Beat 60s", "Late Summer Dancing", "Dance Elevation"};

    // For background frame
    public static int[] BACKGROUND_FRAME = { R.drawable.final_001};

    /**
     * Holds 27 frame drawables, final_001 to final_027. The centre arrays and the transparent
     * width and height arrays below each hold 27 values, read by the same index.
     */
    public static int[] BACKGROUND_FRAME_CATEGORY1 = { R.drawable.final_001, R.drawable.final_002, R.drawable.final_003, R.drawable.final_004,  R.drawable.final_005, R.drawable.final_006,
                                R.drawable.final_007, R.drawable.final_008,R.drawable.final_009, R.drawable.final_010, R.drawable.final_011, R.drawable.final_012,
                                R.drawable.final_013, R.drawable.final_014, R.drawable.final_015, R.drawable.final_016, R.drawable.final_017, R.drawable.final_018,
                                R.drawable.final_019, R.drawable.final_020, R.drawable.final_021, R.drawable.final_022,
                                R.drawable.final_023, R.drawable.final_024, R.drawable.final_025, R.drawable.final_026, R.drawable.final_027,};

    // Center of frame
    public static float[] BACKGROUND_FRAME_CATEGORY1_CENTER_X = { 247f, 235f, 247f, 216f,  204f, 186f,
                                    213f, 235f, 262f, 273f, 290f, 261f,
                                    243f, 233f, 247f, 251f, 239f, 244f,
                                    240f, 262f, 255f, 268f, 217f, 214f, 191f, 203f, 191f };

    /**
     * Paired with CENTER_X by index, so frame 0 has its centre at (247, 98).
     */
    public static float[] BACKGROUND_FRAME_CATEGORY1_CENTER_Y = { 98f, 147f, 112f, 136f, 145f, 157f,
                                158f, 181f, 136f, 145f, 156f, 158f,
                                182f, 165f, 159f, 162f, 157f, 152f,
                                140f, 135f, 146f, 170f, 151f, 142f, 137f, 149f, 168f };


    /**
     * Width and height of each frame's transparent area, using the same index. Every height is 85,
     * so frame 0's area is 61 by 85.
     */
    public static float[] TRANSPARENT_WIDTH = {  61f, 60f, 61f, 58f, 62f, 52f,
                                    55f, 54f, 56f, 55f, 51f, 60f,
                                    63f, 62f, 56f, 56f, 62f, 60f,
                                    60f, 53f, 54f, 54f, 56f, 59f, 59f, 59f, 53f };

    public static float[] TRANSPARENT_HEIGHT = {  85f, 85f, 85f, 85f, 85f, 85f,
                                    85f, 85f, 85f, 85f, 85f, 85f,
                                    85f, 85f, 85f, 85f, 85f, 85f,
                                    85f, 85f, 85f, 85f, 85f, 85f, 85f, 85f, 85f };

    /**
     * Rotation in degrees for each frame. A value of 345 is the same turn as -15, and 350 the same
     * as -10.
     */
    public static float[] BACKGROUND_FRAME_ANGLE = {  0f, 0f, 0f, 0f, 0f, 345f,
                                    350f, 10f, 0f, 0f, 20f, 0f,
                                    345f, 0f, 0f, 0f, 0f, 0f,
                                    20f, 10f, 0f, 0f, 350f, 345f, 350f, 0f };


    /**
     * These start as null and nothing in this class assigns them, so readers must check that they
     * have been set.
     */
    public static int[] TEMP_BG_CATEGORY;
    public static float[] TEMP_BG_CATEGORY_CENTER_X;
    public static float[] TEMP_BG_CATEGORY_CENTER_Y;

    // For Picture
    public static int TYPE_PHOTO    = 10;
    /**
     * Distinct codes, 10 and 11, for telling a photo from a collage.
     */
    public static int TYPE_COLLAGE  = 11;

    public static final float FRAME_SIZE_WIDTH = 480f;
    public static final float FRAME_SIZE_HEIGHT = 610f;

    /**
     * Public mutable counters: process starts at 1 and TOTAL_PROCESS at 3.
     */
    public static int process = 1;
    public static int TOTAL_PROCESS = 3;

    /**
     * Appended to saved file names, and matches the PNG format that CropImage writes.
     */
    public static final String FILE_EXTENSION = ".png";

}
