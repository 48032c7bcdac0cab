// Stand-in for LightCompressor, which is not to be had here: copies the video to the destination in steps,
// reporting progress on its own thread, and reports the end on the main thread.
package com.abedelazizshe.lightcompressorlibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompressor {

    public static void start(Context context, Uri source, String destination, CompressionListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        listener.onStart(0);
        new Thread(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(source);
                 OutputStream out = new FileOutputStream(destination)) {
                long total = in.available();
                long copied = 0;
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    copied += n;
                    listener.onProgress(0, total > 0 ? Math.min(100f, 100f * copied / total) : 100f);
                }
                long size = copied;
                main.post(() -> listener.onSuccess(0, size, destination));
            } catch (Exception e) {
                main.post(() -> listener.onFailure(0, String.valueOf(e.getMessage())));
            }
        }).start();
    }
}
