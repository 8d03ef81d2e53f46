/*
 * Builds capture paths under external storage. New picture and video files are named by the
 * current time to the millisecond. Their folder and its thumbnail subfolder are created when a new
 * file is requested, not when only a directory is asked for.
 */
package com.elvoro.iVMS4520.business.capture;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where captured pictures and recorded videos go: pictures/ and videos/ under the app folder on
 * external storage, each with a thumbnail/ folder holding a thumbnail of the same name.
 */
public final class MediaFiles {
    public static final String PICTURE_SUFFIX = ".jpg";
    public static final String VIDEO_SUFFIX = ".mp4";

    private MediaFiles() {
    }

    public static File getRootDir() {
        return new File(Environment.getExternalStorageDirectory(), "iVMS4520");
    }

    public static File getPictureDir() {
        return new File(getRootDir(), "pictures");
    }

    public static File getVideoDir() {
        return new File(getRootDir(), "videos");
    }

    /**
     * The thumbnail beside a picture or video file.
     */
    public static File getThumbnail(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Keeps the base name and swaps the extension for .jpg, so clip.mp4 gives
        // thumbnail/clip.jpg beside it. A name without a dot, or starting with one, keeps its
        // whole name, so .raw gives .raw.jpg.
        return new File(new File(file.getParentFile(), "thumbnail"), (dot > 0 ? name.substring(0, dot) : name) + PICTURE_SUFFIX);
    }

    private static File newFile(File dir, String suffix) {
        // mkdirs also creates the media folder as the parent of thumbnail, so the returned file's
        // folder exists.
        new File(dir, "thumbnail").mkdirs();
        // Seventeen digits from year to millisecond. Locale.US keeps the digits ASCII whatever the
        // device language.
        String stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        return new File(dir, stamp + suffix);
    }

    public static File newPictureFile() {
        return newFile(getPictureDir(), PICTURE_SUFFIX);
    }

    public static File newVideoFile() {
        return newFile(getVideoDir(), VIDEO_SUFFIX);
    }
}
