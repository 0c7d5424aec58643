/*
 * Builds ffmpeg argument arrays whose first element is the path of an ffmpeg binary in the app's
 * cache directory, ready to run as a process command line. Three methods overlay a looped,
 * numbered PNG sequence, centred, on a background video with an audio track. Their output is
 * 640x360 with H.264 video and 32 kb/s AAC audio under a time cap. They differ only in where the
 * background and music come from, the frame folder, threading and the cap. concatFiles joins the
 * files named in a concat list by stream copy; nothing here starts a process.
 */
package com.lorvibex.dancevideomaker.videoutils;

import android.content.Context;

import com.lorvibex.dancevideomaker.bean.AppConstant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FFmpegCommandUtil {
	/**
	 * Only a path: the constructor neither checks nor creates the binary.
	 */
	private String ffmpegLibPath;
	Context mContext;

	public FFmpegCommandUtil(Context mContext) {
		File ffmpegFile = new File(mContext.getCacheDir(), "ffmpeg");
		ffmpegLibPath = ffmpegFile.getAbsolutePath();
		this.mContext = mContext;
	}

	/**
	 * Background video and music come from fixed files under AppConstant.BACKGROUND and
	 * AppConstant.MUSIC, and frames from the Images subfolder of AppConstant.IMAGES. The result is
	 * capped at 10 seconds.
	 */
	public String[] animateSingleFrameOnCenterOfScreenFemale(
			String bgImageInput, String outputPath) throws IOException {

		ArrayList<String> command = new ArrayList<String>();
		command.add(ffmpegLibPath);

		String bgDanceFloorPath = AppConstant.BACKGROUND + File.separator
				+ "dancefloor1.mp4";
		command.add("-i");
		command.add(bgDanceFloorPath);

		// Placed before the second -i, these options apply to the frame input. Frames are read at
		// 4 per second, so each image lasts 0.25 s and 40 images span 10 s, and -loop 1 repeats
		// the sequence so it never runs out first.
		command.add("-r"); // input frame rate
		command.add("4");
		command.add("-loop");
		command.add("1");// loop
		command.add("-i");
		String framePath = AppConstant.IMAGES + File.separator + "Images" + File.separator
				+ "Final_" + "%3d.png";
		command.add(framePath);

		String audioPath = AppConstant.MUSIC + File.separator
				+ "Music3.ogg";

		command.add("-i");
		command.add(audioPath);

		command.add("-filter_complex");
		// Both streams get timestamps reset to zero so they start together. The frames are scaled
		// to 300 px high, with width keeping the aspect ratio, and centred: on a 640x360
		// background a 200x300 frame lands at x=220, y=30. The enable test holds at every t.
		command.add("[0:v] setpts=PTS-STARTPTS[background];"
				+ "[1:v] setpts=PTS-STARTPTS,scale=-1:300 [foreground1];"
				+ "[background][foreground1] overlay=" + "x=(main_w-overlay_w)/2:"
				+ "y=main_h/2-overlay_h/2:" + "enable='between(t,0,t)'  "
				);

		command.add("-s");
		command.add("640x360");

		// With the looped frames endless, -shortest lets the background or audio end the output,
		// and -t caps it.
		command.add("-shortest");
		command.add("-acodec");
		command.add("aac");
		command.add("-codec:v");
		command.add("libx264");
		command.add("-preset");
		command.add("ultrafast");
		command.add("-strict");
		command.add("experimental");
		command.add("-b:a");
		command.add("32k");

		command.add("-t");
		command.add("10");
		command.add("-y");

		// If canonicalisation throws, no output path is appended and the array ends with -y.
		File fileOut = new File(outputPath);
		try {
			command.add(fileOut.getCanonicalPath());
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return command.toArray(new String[command.size()]);

	}

	/**
	 * Same composition with the background and music taken from the parameters, frames read
	 * directly from AppConstant.IMAGES, 5 encoder threads and a 15 second cap.
	 */
	public String[] animateSingleFrameOnCenterOfScreenFemale1(
			String bgDanceFloorInput, String musicInput, String outputPath)
			throws IOException {

		ArrayList<String> command = new ArrayList<String>();
		command.add(ffmpegLibPath);

		command.add("-i");
		command.add(bgDanceFloorInput);

		command.add("-r"); // input frame rate
		command.add("4");
		command.add("-loop");
		command.add("1");// loop
		command.add("-i");
		String framePath = AppConstant.IMAGES + File.separator
				+ "Final_" + "%3d.png";
		command.add(framePath);

		command.add("-i");
		command.add(musicInput);

		command.add("-filter_complex");
		command.add("[0:v] setpts=PTS-STARTPTS[background];"
				+ "[1:v] setpts=PTS-STARTPTS,scale=-1:300 [foreground1];"
				+ "[background][foreground1] overlay=" + "x=(main_w-overlay_w)/2:"
				+ "y=main_h/2-overlay_h/2:" + "enable='between(t,0,t)'  "
				);

		command.add("-s");
		command.add("640x360");

		command.add("-shortest");
		command.add("-acodec");
		command.add("aac");
		command.add("-codec:v");
		command.add("libx264");
		command.add("-threads");
		command.add("5");
		command.add("-preset");
		command.add("ultrafast");
		command.add("-strict");
		command.add("experimental");
		command.add("-b:a");
		command.add("32k");

		command.add("-t");
		command.add("15");
		command.add("-y");

		File fileOut = new File(outputPath);
		try {
			command.add(fileOut.getCanonicalPath());
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return command.toArray(new String[command.size()]);
	}

	/**
	 * Same composition over the fixed bg_video.mp4 background, with the music from the parameter
	 * and the cap set to time seconds, written as its decimal string.
	 */
	public String[] animateSingleFrameOnCenterOfScreenFemale3(
			String bgImageInput, String musicInput, String outputPath, int time)
			throws IOException {

		ArrayList<String> command = new ArrayList<String>();
		command.add(ffmpegLibPath);

		String bgDanceFloorPath = AppConstant.BACKGROUND + File.separator
				+ "bg_video.mp4";
		command.add("-i");
		command.add(bgDanceFloorPath);

		command.add("-r"); // input frame rate
		command.add("4");
		command.add("-loop");
		command.add("1");// loop
		command.add("-i");
		String framePath = AppConstant.IMAGES + File.separator
				+ "Final_" + "%3d.png";
		command.add(framePath);

		command.add("-i");
		command.add(musicInput);

		command.add("-filter_complex");
		command.add("[0:v] setpts=PTS-STARTPTS[background];"
				+ "[1:v] setpts=PTS-STARTPTS,scale=-1:300 [foreground1];"
				+ "[background][foreground1] overlay=" + "x=(main_w-overlay_w)/2:"
				+ "y=main_h/2-overlay_h/2:" + "enable='between(t,0,t)'  "
				);

		command.add("-s");
		command.add("640x360");

		command.add("-shortest");
		command.add("-acodec");
		command.add("aac");
		command.add("-codec:v");
		command.add("libx264");
		command.add("-preset");
		command.add("ultrafast");
		command.add("-strict");
		command.add("experimental");
		command.add("-b:a");
		command.add("32k");

		command.add("-t");
		command.add(time + "");
		command.add("-y");

		File fileOut = new File(outputPath);
		try {
			command.add(fileOut.getCanonicalPath());
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return command.toArray(new String[command.size()]);
	}

	public String[] concatFiles(String inputPath1, String inputPath2, String outputPath) {
		ArrayList<String> cmd=new ArrayList<String>();
		cmd.add(ffmpegLibPath);
		// -f concat reads the following input as a list of files to join, and -c copy joins them
		// without re-encoding.
		cmd.add("-f");
		cmd.add("concat");
		cmd.add("-i");
		cmd.add(inputPath1);// concat list file
		cmd.add("-c");
		cmd.add("copy");
		cmd.add("-threads");
		cmd.add("5");
		cmd.add("-preset");
		cmd.add("ultrafast");
		cmd.add(outputPath);
		return cmd.toArray(new String[cmd.size()]);
	}

}
