package com.prirara.cube.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirara.cube.app.GlobalContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils2 {
    private static final int MAX_SIDE = 800;

    /**
     * Scales the image down so its longer side is at most 800 px and saves it as a JPEG
     * (quality 80) in the cache folder. Returns the new path, or the given one if the image
     * cannot be decoded or written.
     */
    public static String compressImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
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
