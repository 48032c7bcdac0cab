/*
 * Tests the video compressor screen. Given a video Uri, it copies the data into a "chatvideo" file
 * in the cache directory and reports progress as a bar and a percentage. It then shows a send
 * button that returns the path, duration and a JPEG thumbnail. A separate case covers a missing
 * file and a file with no media info.
 */
package de.lorvenix.gba.component.chat;

import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import de.lorvenix.gba.Portal;
import java.io.*;
import java.nio.file.*;
import java.util.concurrent.Semaphore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ChatVideoUploadCompressorActivityTest {

    static ChatVideoUploadCompressorActivity start(Uri v) {
        return Robolectric.buildActivity(ChatVideoUploadCompressorActivity.class, new Intent().setData(v)).setup().get();
    }

    @Test
    public void compressesShowingProgressThenSendsTheResult() throws Exception {
        var bytes = new byte[16384];
        var gate = new Semaphore(0);
        var video = Uri.parse("content://v/1");
        // Each `read` call blocks on the semaphore, so the test decides how far the copy of the
        // 16384 bytes gets. The test expects one released read to reach 50% and two more to
        // finish, the last returning end of stream.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(video, new ByteArrayInputStream(bytes) {
            public int read(byte[] b, int o, int l) {
                gate.acquireUninterruptibly();
                return super.read(b, o, l);
            }
        });
        var a = start(video);
        // The output file appears before any data is let through, which gives its path for
        // registering fake media info.
        var out = Portal.await(() -> {
            var f = a.getCacheDir().list((d, n) -> n.startsWith("chatvideo"));
            return f.length > 0 ? a.getCacheDir() + "/" + f[0] : null;
        });
        // Registered before the gate opens so the activity finds a duration of 4321 ms and a frame
        // for the thumbnail once copying ends.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(out), new ShadowMediaPlayer.MediaInfo(4321, 0));
        ShadowMediaMetadataRetriever.addFrame(out, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        gate.release();
        Portal.await(() -> a.progressBar.getProgress() == 50);
        assertEquals("50%", a.progressPercent.getText().toString());
        gate.release(2);
        Portal.await(() -> a.sendButton.getVisibility() == VISIBLE);
        // When done: the text reads "100 %", progress is 100, the bar is `GONE` (8) and the send
        // label is `VISIBLE` (0).
        assertEquals("100 % 100 8 0", a.progressPercent.getText() + " " + a.progressBar.getProgress() + " "
                + a.progressBar.getVisibility() + " " + a.sendLabel.getVisibility());
        // The thumbnail may still be in progress, so the button is clicked again until the result
        // carries one.
        var r = Portal.await(() -> {
            a.sendButton.performClick();
            return shadowOf(a).getResultIntent().getStringExtra("thumbnail") != null ? shadowOf(a).getResultIntent() : null;
        });
        // The thumbnail sits next to the video with a `.jpg` suffix, and the result code -1 is
        // `RESULT_OK`.
        assertEquals(out + " 4321 " + out + ".jpg -1", r.getStringExtra("path") + " " + r.getLongExtra("duration", 0)
                + " " + r.getStringExtra("thumbnail") + " " + shadowOf(a).getResultCode());
        assertArrayEquals(bytes, Files.readAllBytes(Paths.get(out)));
        var jpeg = Files.readAllBytes(Paths.get(out + ".jpg"));
        // `FF D8` is the JPEG start-of-image marker.
        assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8 && a.isFinishing());
    }

    @Test
    public void unreadableUriFailsAndUnplayableVideoHasNoDuration() throws Exception {
        // A Uri that cannot be opened leaves no result file and no send button, and the screen
        // stays open. A 9-byte file with no registered media info still completes, with duration
        // 0.
        var broken = start(Uri.parse("file:///no/video.mp4"));
        var a = start(Uri.fromFile(Files.write(Files.createTempFile("v", ".mp4"), new byte[9]).toFile()));
        Portal.await(() -> a.sendButton.getVisibility() == VISIBLE);
        assertEquals(0, a.duration);
        assertTrue(broken.compressedResultFile == null && broken.sendButton.getVisibility() != VISIBLE && !broken.isFinishing());
    }
}
