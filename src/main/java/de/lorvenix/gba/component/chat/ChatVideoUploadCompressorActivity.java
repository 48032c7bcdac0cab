/*
 * Activity that compresses the video named by its intent's data URI into a timestamped MP4 in the
 * cache directory and returns the result to its caller. onCreate binds the progress and send
 * views, then starts VideoCompressor with a ChatVideoCompressionListener that is given this
 * activity. The send button returns RESULT_OK with the file path, the duration and an optional
 * thumbnail path, so compressedResultFile must be set before the button is tapped.
 */
package de.lorvenix.gba.component.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;

import de.lorvenix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ChatVideoUploadCompressorActivity extends AppCompatActivity {

    TextView progressStatus;
    TextView progressPercent;
    ProgressBar progressBar;
    TextView sendLabel;
    Button sendButton;
    File compressedResultFile;
    long duration;
    private File thumbnail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_video_upload_compressor);
        progressStatus = findViewById(R.id.progressStatus);
        progressPercent = findViewById(R.id.progressPercent);
        progressBar = findViewById(R.id.progressBar);
        sendLabel = findViewById(R.id.sendLabel);
        sendButton = findViewById(R.id.sendButton);
        sendButton.setOnClickListener(clicked -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra("path", compressedResultFile.getAbsolutePath())
                    .putExtra("duration", duration)
                    .putExtra("thumbnail", thumbnail == null ? null : thumbnail.getAbsolutePath()));
            finish();
        });
        // The millisecond timestamp gives each run its own output file name.
        File destination = new File(getCacheDir(), "chatvideo_" + System.currentTimeMillis() + ".mp4");
        VideoCompressor.start(this, getIntent().getData(), destination.getAbsolutePath(),
                new ChatVideoCompressionListener(this));
    }

    /**
     * Writes one frame of the video at path as a JPEG of quality 80 to path plus .jpg; any failure
     * is logged and leaves thumbnail unchanged, and the retriever is released in every case.
     */
    void createThumb(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime();
            File file = new File(path + ".jpg");
            // try-with-resources closes the file before thumbnail is pointed at it.
            try (OutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            thumbnail = file;
        } catch (Exception e) {
            Log.e("ChatVideoUpload", "no thumbnail for " + path, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
