/*
 * Writes a bundled resource out to the file system by streaming it into a FileOutputStream in 8
 * KiB chunks, and reports the outcome as a boolean instead of throwing.
 */
package com.lorvibex.dancevideomaker.videoutils;

import android.content.Context;

import com.lorvibex.dancevideomaker.util.IOUtilities;

import java.io.FileOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs binaries bundled as raw resources.
 */
public class VideoUtil {

	/**
	 * Copies the raw resource to the file, replacing what it held. Failures are logged, and the
	 * result tells whether the whole resource was written.
	 */
	public static boolean installBinaryFromRaw(Context context, int resId, File file) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getResources().openRawResource(resId);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			// The stream is closed here, not only in finally, so that an error writing out the
			// last bytes lands in the catch and returns false; the second close in finally then
			// has no further effect.
			out.close();
			return true;
		} catch (IOException e) {
			LogConfig.logE("VideoUtil", "Failed to install binary", e);
			return false;
		} finally {
			IOUtilities.closeStream(in);
			IOUtilities.closeStream(out);
		}
	}
}
