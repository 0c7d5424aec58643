/*
 * Static helpers that locate folders and files in the shared external storage directories and
 * delete files and directory trees. Every category getter (alarms through ringtones) delegates to
 * getExtStoragePublicFile or getExtStoragePublicFolder. Those create the category folder and
 * subfolder with mkdir when missing and return the File whether or not creation worked. For
 * deletion, deleteFolder dispatches to deleteFile or deleteDirectory. deleteDirectory empties the
 * directory through deleteFileInDirectory, which recurses back into deleteDirectory for
 * subdirectories, and then removes the directory itself. createNoMediaFile adds an empty .nomedia
 * marker to an existing folder.
 */
package com.lorvibex.dancevideomaker.videoutils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Each category getter passes its Environment.DIRECTORY_ constant to the shared helpers. The
     * File variants create the category folder and subfolder if missing but only name the file,
     * never creating it.
     */
    public static final File getExtStorageAlarmsFile(final String folderName, final String fileName) {
        return getExtStoragePublicFile(Environment.DIRECTORY_ALARMS, folderName, fileName);
    }

    public static final File getExtStorageAlarmsFolder(final String folderName) {
        return getExtStoragePublicFolder(Environment.DIRECTORY_ALARMS, folderName);
    }

    public static final File getExtStorageDCIMFile(final String folderName, final String fileName) {
        return getExtStoragePublicFile(Environment.DIRECTORY_DCIM, folderName, fileName);
    }

    public static final File getExtStorageDCIMFolder(final String folderName) {
        return getExtStoragePublicFolder(Environment.DIRECTORY_DCIM, folderName);
    }

    public static final File getExtStorageDownloadsFile(final String folderName, final String fileName) {
        return getExtStoragePublicFile(Environment.DIRECTORY_DOWNLOADS, folderName, fileName);
    }

    public static final File getExtStorageDownloadsFolder(final String folderName) {
        return getExtStoragePublicFolder(Environment.DIRECTORY_DOWNLOADS, folderName);
    }

    public static final File getExtStorageMovieFile(final String folderName, final String fileName) {
        return getExtStoragePublicFile(Environment.DIRECTORY_MOVIES, folderName, fileName);
    }

    public static final File getExtStorageMovieFolder(final String folderName) {
        return getExtStoragePublicFolder(Environment.DIRECTORY_MOVIES, folderName);
    }

    public static final File getExtStorageMusicFile(final String folderName, final String fileName) {
        return getExtStoragePublicFile(Environment.DIRECTORY_MUSIC, folderName, fileName);
    }

    public static final File getExtStorageMusicFolder(final String folderName) {
        return getExtStoragePublicFolder(Environment.DIRECTORY_MUSIC, folderName);
    }

    public static final File getExtStorageNotificationsFile(final String folderName, final String fileName) {
        return getExtStoragePublicFile(Environment.DIRECTORY_NOTIFICATIONS, folderName, fileName);
    }

    public static final File getExtStorageNotificationsFolder(final String folderName) {
        return getExtStoragePublicFolder(Environment.DIRECTORY_NOTIFICATIONS, folderName);
    }

    public static final File getExtStoragePicturesFile(final String folderName, final String fileName) {
        return getExtStoragePublicFile(Environment.DIRECTORY_PICTURES, folderName, fileName);
    }

    public static final File getExtStoragePicturesFolder(final String folderName) {
        return getExtStoragePublicFolder(Environment.DIRECTORY_PICTURES, folderName);
    }

    public static final File getExtStoragePodcastsFile(final String folderName, final String fileName) {
        return getExtStoragePublicFile(Environment.DIRECTORY_PODCASTS, folderName, fileName);
    }

    @SuppressWarnings("static-access")
	public static final File getExtStoragePodcastsFolder(final String folderName) {
        return getExtStoragePublicFolder(Environment.DIRECTORY_PODCASTS, folderName);
    }

    public static final File getExtStoragePublicFile(final String type, final String folderName,
            final String fileName) {
        // Building the path has the side effect of creating both folders.
        return new File(getExtStoragePublicFolder(type, folderName), fileName);
    }

    public static final File getExtStoragePublicFolder(final String type) {
        // mkdir creates only the last level and its result is ignored, so the returned File is the
        // same whether or not the folder now exists.
        final File folder = Environment.getExternalStoragePublicDirectory(type);
        if (!folder.exists()) {
            folder.mkdir();
        }
        return folder;
    }

    public static final File getExtStoragePublicFolder(final String type, final String folderName) {
        // mkdir again creates one level only: a folderName such as a/b is created only if a
        // already exists.
        final File file = new File(getExtStoragePublicFolder(type), folderName);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

	public static final File getExtStorageRingtonesFile(final String folderName, final String fileName) {
        return getExtStoragePublicFile(Environment.DIRECTORY_RINGTONES, folderName, fileName);
    }

    @SuppressWarnings("static-access")
	public static final File getExtStorageRingtonesFolder(final String folderName) {
        return getExtStoragePublicFolder(Environment.DIRECTORY_RINGTONES, folderName);
    }
    /**
     * Does nothing for a missing folder or an existing .nomedia. The empty .nomedia file tells the
     * Android media scanner to skip the folder's contents.
     */
    public static final void createNoMediaFile(final String folderPath) {
        final File file = new File(folderPath);
        if (file.exists()) {
            final File nomedia = new File(file, ".nomedia");
            if (!nomedia.exists()) {
                try {
                    nomedia.createNewFile();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Removes the directory only after all its contents are gone. A failure inside leaves it and
     * any undeleted entries in place and returns false.
     */
    public static boolean deleteDirectory(String dirPath) {
        boolean flag = deleteFileInDirectory(dirPath);
        if (!flag) {
            return false;
        }
        File file = new File(dirPath);
        // delete this dir
        return file.delete();
    }

    /**
     * True means a regular file existed and was deleted. Returns false for directories, missing
     * paths and a failed delete.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Removes everything inside the directory but keeps the directory itself. Stops at the first
     * failure, leaving later entries in place. An empty directory gives true; a missing path, a
     * plain file or a directory that cannot be listed gives false.
     */
    public static boolean deleteFileInDirectory(String path) {
        // if dirPathName not end with File.separator, then add it
        if (!path.endsWith(File.separator)) {
            // File drops a trailing separator when normalising, so dir names the same path with or
            // without it.
            path = path + File.separator;
        }
        // Stays false when the path is missing or is not a directory.
        boolean flag = false;
        File dir = new File(path);

        if (dir.exists() && dir.isDirectory()) {
            flag = true;
            // get all sub file in the folder
            File[] files = dir.listFiles();
            // listFiles returns null when the directory cannot be read.
            if (files == null) {
                return false;
            }
            // loop and get all files, recursively
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
                // delete sub-folder
                else {
                    // Anything that is not a regular file goes through deleteDirectory, which
                    // recurses back here one level deeper.
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }

        }
        return flag;
    }

    /**
     * A missing path gives false; otherwise the result is that of deleteFile or of the recursive
     * deleteDirectory.
     */
    public static boolean deleteFolder(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                // delete this file
                return deleteFile(path);
            } else {
                // delete dir
                return deleteDirectory(path);
            }
        }
    }

    /**
     * Unlike deleteFile, reports nothing. Because File.delete also removes empty directories, it
     * deletes an empty directory too.
     */
    public static void delteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }
}
