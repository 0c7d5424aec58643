/*
 * Answers two questions about audio files the user picks: which file path a URI stands for, read
 * either from the URI itself or from the media provider, and whether a path's extension is one of
 * a fixed set of audio types.
 */
package com.lorvibex.dancevideomaker.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Arrays;
import java.util.List;

public class AudioUtil {

    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "ogg", "wav", "m4a", "aac",
            "amr", "3gp", "flac", "mid", "midi", "wma", "opus");

    /**
     * File path of a picked file URI or of a media content URI; null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Only the data column is requested and only the first row is read; an empty
                // cursor falls through to null.
                cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
                        null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (RuntimeException e) {
                // A provider without a data column has no file path.
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Whether the path names an audio file, by its extension.
     */
    public static boolean isAudioFile(String path) {
        // Compares the text after the last dot, lowercased, so "Song.MP3" passes while "notes.txt"
        // or a name without a dot fails; if only a folder name has a dot, the tail contains a
        // slash and never matches.
        int dot = path.lastIndexOf('.');
        return dot >= 0 && AUDIO_EXTENSIONS.contains(path.substring(dot + 1).toLowerCase());
    }
}
