/*
 * Static helpers for files and folders: creating, listing, recursive delete, move with a replace
 * callback, rename in place, extension lookup and image downscaling. moveFile uses delete to clear
 * an existing destination. compressImage writes its output into the application cache folder
 * through GlobalContext.
 */
package com.prirara.cube.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirara.cube.app.GlobalContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers.
 */
public class FileUtils {
    /**
     * Longest side, in pixels, that compressImage aims for.
     */
    private static final int MAX_SIDE = 800;

    /**
     * Asked by moveFile only when the destination already exists; true means replace it.
     */
    public interface OnReplaceListener {
        boolean onReplace();
    }

    public static boolean makeDirs(String dir) {
        File file = new File(dir);
        // True when a folder already exists there; false when a plain file holds the path.
        return file.exists() ? file.isDirectory() : file.mkdirs();
    }

    /**
     * Direct children of the folder; null when it is not a folder.
     */
    public static List<File> listFilesInDir(String dir) {
        File file = new File(dir);
        if (!file.isDirectory()) {
            return null;
        }
        File[] files = file.listFiles();
        // A folder that cannot be listed gives an empty list, not null, so null always means the
        // path is not a folder.
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Stops at the first child that cannot be deleted, leaving the rest in place.
                    if (!delete(child)) {
                        return false;
                    }
                }
            }
        }
        // A path that does not exist counts as deleted, so deleting a missing file returns true.
        return file.delete() || !file.exists();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Moves a file or folder. If the destination exists, the listener decides whether it is
     * replaced; when it is not, nothing moves and true is returned.
     */
    public static boolean moveFile(String srcPath, String destPath, OnReplaceListener listener) {
        File src = new File(srcPath);
        File dest = new File(destPath);
        // Moving a path onto itself is refused, because the existing-destination branch would
        // otherwise delete the source.
        if (!src.exists() || src.equals(dest)) {
            return false;
        }
        if (dest.exists()) {
            if (listener == null || !listener.onReplace()) {
                return true;
            }
            if (!delete(dest)) {
                return false;
            }
        }
        File parent = dest.getParentFile();
        // Creates missing parent folders so that renameTo has somewhere to put the file.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        return src.renameTo(dest);
    }

    /**
     * Renames the file within its folder; false if a file of the new name exists.
     */
    public static boolean rename(File file, String newName) {
        if (file == null || !file.exists() || newName == null || newName.equals("")) {
            return false;
        }
        // The same name counts as done, without touching the disk.
        if (newName.equals(file.getName())) {
            return true;
        }
        File newFile = new File(file.getParent(), newName);
        return !newFile.exists() && file.renameTo(newFile);
    }

    /**
     * Text after the last dot of the name, "" if none.
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Uses the last dot: "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", and "name." gives
        // "".
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    /**
     * Scales the image down so its longer side is at most 800 px and saves it as a JPEG
     * (quality 80) in the cache folder. Returns the new path, or the given one if the image
     * cannot be decoded or written.
     */
    public static String compressImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // If the first pass fails, outWidth and outHeight are -1, so the sample size stays 1 and
        // the full decode below returns null.
        int longer = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles the power-of-two factor until the divided side fits: a 3000 px side gives 3000,
        // 1500 and then 750, so the sample size is 4.
        while (longer / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return imagePath;
        }
        try {
            File out = File.createTempFile("compress_", ".jpg", GlobalContext.getContext().getCacheDir());
            // The stream is closed in its own finally, and the bitmap is recycled in the outer
            // finally, on both the success and failure paths.
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } finally {
                fos.close();
            }
            return out.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return imagePath;
        } finally {
            bitmap.recycle();
        }
    }
}
