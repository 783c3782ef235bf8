package com.prirara.cube.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers.
 */
public class FileUtils {

    public interface OnReplaceListener {
        boolean onReplace();
    }

    public static boolean makeDirs(String dir) {
        File file = new File(dir);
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
                    if (!delete(child)) {
                        return false;
                    }
                }
            }
        }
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
        return dot == -1 ? "" : name.substring(dot + 1);
    }
}
