/*
 * Prepares camera captures into app-specific picture files and afterwards shrinks the captured
 * JPEG in place.
 */
package de.lorvenix.gba.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import de.lorvenix.gba.GbaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraHelper {

    public static File createImageFile(String prefix) {
        File dir = GbaApplication.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Only builds the file name, e.g. prefix "scan" gives scan_<millis>.jpg; nothing is
        // created on disk.
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    public static Intent createCameraIntent(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to uri instead of returning a
        // thumbnail, and the flag lets it write there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static void processCameraResult(File file, int maxWidth, int maxHeight, int quality) throws IOException {
        Bitmap photo = BitmapFactory.decodeFile(file.getAbsolutePath());
        // The scale is capped at 1, so images are never enlarged, and the aspect ratio is kept.
        // E.g. 4000x3000 with limits 1600x1600 gives min(0.4, 0.53) = 0.4, which yields 1600x1200.
        float scale = Math.min(1f, Math.min((float) maxWidth / photo.getWidth(), (float) maxHeight / photo.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(photo, Math.round(photo.getWidth() * scale), Math.round(photo.getHeight() * scale), true);
        try (OutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
