/*
 * Extracts elapsed output time in milliseconds from an ffmpeg status line, for
 * FFmpegAsyncTask_new's percentages. Only lines starting with frame= are examined. The first token
 * containing time= is split on colons into hours, minutes and seconds, so time=00:01:29.53 gives 0
 * + 60000 + 89530 = 149530. Every other line gives -1.
 */
package com.lorvibex.dancevideomaker.videoutils;

import java.util.StringTokenizer;

public class ProgressUtil {
	public static long parseTimeProgress(String string)
			throws NumberFormatException {
		if (string != null && string.startsWith("frame=")) {
			StringTokenizer tokenizer = new StringTokenizer(string);
			String timeString;

			while (tokenizer.hasMoreTokens()) {

				timeString = tokenizer.nextToken();

				// "time=00:01:29.53"
				if (timeString != null && timeString.contains("time=")) {

					long timeInMilliseconds = 0;
					String timeProgress = timeString.replace("time=", "");

					tokenizer = new StringTokenizer(timeProgress, ":");

					/*
					 * Extract hours, minutes, seconds and milliseconds and
					 * calculate the progress in milliseconds
					 */

					// Hours in milliseconds

					if (tokenizer.hasMoreTokens()) {
						// A field that is not a plain integer, such as N/A or a lone 12.5, throws
						// NumberFormatException to the caller.
						timeInMilliseconds += Integer.parseInt(tokenizer
								.nextToken()) * 1000 * 60 * 60;
					}

					// Minutes in milliseconds

					if (tokenizer.hasMoreTokens()) {
						timeInMilliseconds += Integer.parseInt(tokenizer
								.nextToken()) * 1000 * 60;
					}

					// Seconds and milliseconds

					if (tokenizer.hasMoreTokens()) {
						timeInMilliseconds += Float.parseFloat(tokenizer
								.nextToken()) * 1000;
					}

					return timeInMilliseconds;
				}
			}
		}

		return -1;
	}
}
