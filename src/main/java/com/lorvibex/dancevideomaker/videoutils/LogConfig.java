/*
 * Wraps android.util.Log behind static flags so each level can be switched off: a call logs only
 * if LOG_ENABLED and the flag for its level are both true. All flags are private, start true and
 * are never changed in the class, so every call passes straight through. longInfo splits long
 * messages into several debug entries. getLogs reads the device log buffer and returns only
 * matching lines, each with a time prefix. The private constructor keeps the class from being
 * instantiated.
 */
package com.lorvibex.dancevideomaker.videoutils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogConfig
{
  /** 
    * @see android.util.Log#DEBUG 
    */
  private static boolean DEBUG_LOG_ENABLED = true;

  /** 
    * @see android.util.Log#ERROR 
    */
  private static boolean ERROR_LOG_ENABLED = true;

  /** 
    * @see android.util.Log#INFO 
    */
  private static boolean INFO_LOG_ENABLED = true;

  /** 
    * Logging is enabled when set to "true" 
    */
  private static boolean LOG_ENABLED = true;

  /** 
    * @see android.util.Log#VERBOSE 
    */
  private static boolean VERBOSE_LOG_ENABLED = true;

  /** 
    * @see android.util.Log#WARN 
    */
  private static boolean WARN_LOG_ENABLED = true;

  /** 
    * Private constructor to prevent instantiation of this class 
    */
  private LogConfig()
  {
  }

  /**
   * Splits messages over 4000 characters into 4000-character debug entries by recursion: a
   * 9000-character string logs 4000, 4000 and 1000 characters in three logD calls. A null str
   * throws at length().
   */
  public static void longInfo(String log_tag, String str)
  {
    // Checked before splitting so no substrings are built when debug logging is off.
    if ((!LOG_ENABLED) || (!DEBUG_LOG_ENABLED)) {
      return;
    }
    if (str.length() > 4000)
    {
      logD(log_tag, str.substring(0, 4000));
      longInfo(log_tag, str.substring(4000));
    }
    else {
      logD(log_tag, str);
    }

  }

  /** 
    * @see android.util.Log#d(java.lang.String, java.lang.String) 
    */
  public static void logD(String tag, String msg)
  {
    if ((LOG_ENABLED) && (DEBUG_LOG_ENABLED))
      Log.d(tag, msg);
  }

  /** 
    * @see android.util.Log#d(java.lang.String, java.lang.String, java.lang.Throwable) 
    */
  public static void logD(String tag, String msg, Throwable tr)
  {
    if ((LOG_ENABLED) && (DEBUG_LOG_ENABLED))
      Log.d(tag, msg, tr);
  }

  /** 
    * @see android.util.Log#e(java.lang.String, java.lang.String) 
    */
  public static void logE(String tag, String msg)
  {
    if ((LOG_ENABLED) && (ERROR_LOG_ENABLED))
      Log.e(tag, msg);
  }

  /** 
    * @see android.util.Log#e(java.lang.String, java.lang.String, java.lang.Throwable) 
    */
  public static void logE(String tag, String msg, Throwable tr)
  {
    if ((LOG_ENABLED) && (ERROR_LOG_ENABLED))
      Log.e(tag, msg, tr);
  }

  /** 
    * @see android.util.Log#i(java.lang.String, java.lang.String) 
    */
  public static void logI(String tag, String msg)
  {
    if ((LOG_ENABLED) && (INFO_LOG_ENABLED))
      Log.i(tag, msg);
  }

  /** 
    * @see android.util.Log#i(java.lang.String, java.lang.String, java.lang.Throwable) 
    */
  public static void logI(String tag, String msg, Throwable tr)
  {
    if ((LOG_ENABLED) && (INFO_LOG_ENABLED))
      Log.i(tag, msg, tr);
  }

  /** 
    * @see android.util.Log#v(java.lang.String, java.lang.String) 
    */
  public static void logV(String tag, String msg)
  {
    if ((LOG_ENABLED) && (VERBOSE_LOG_ENABLED))
      Log.v(tag, msg);
  }

  /** 
    * @see android.util.Log#v(java.lang.String, java.lang.String, java.lang.Throwable) 
    */
  public static void logV(String tag, String msg, Throwable tr)
  {
    if ((LOG_ENABLED) && (VERBOSE_LOG_ENABLED))
      Log.v(tag, msg, tr);
  }

  /** 
    * @see android.util.Log#w(java.lang.String, java.lang.String) 
    */
  public static void logW(String tag, String msg)
  {
    if ((LOG_ENABLED) && (WARN_LOG_ENABLED))
      Log.w(tag, msg);
  }

  /** 
    * @see android.util.Log#w(java.lang.String, java.lang.String, java.lang.Throwable) 
    */
  public static void logW(String tag, String msg, Throwable tr)
  {
    if ((LOG_ENABLED) && (WARN_LOG_ENABLED))
      Log.w(tag, msg, tr);
  }


  /**
   * Dumps the current log buffer with logcat -d, which exits after printing, and keeps only lines
   * containing either marker string. Each kept line gets the time of reading, not the entry's own
   * time. With -v long an entry's header and message lie on separate lines, so a matching message
   * line is kept without its header. Returns null if the command fails to run, and an empty string
   * when nothing matches.
   */
  public static String getLogs() {
	    BufferedReader bufferedReader = null;
	    String log = null;
		try {
			Process process = Runtime.getRuntime().exec("logcat -d -v long");
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			StringBuilder log2 = new StringBuilder();
			String line = "";
			String separator = System.getProperty("line.separator");
			while ((line = bufferedReader.readLine()) != null) {
				if (line.contains("[ GeoQpons ]") || line.contains("Exception")) {
					// dd/MMM/yyyy formats the month name in the device's default locale.
					SimpleDateFormat formatter = new SimpleDateFormat(
							"dd/MMM/yyyy HH:mm:ss");
					Date date = new Date();
					log2.append(formatter.format(date) + " : " + line + "\n");
				}
			}

			log = log2.toString();
		} catch (IOException e) {
		} finally {
			try {
				if (bufferedReader != null)
					bufferedReader.close();
			} catch (IOException e) {
			}
		}
		return log;
	}
}
