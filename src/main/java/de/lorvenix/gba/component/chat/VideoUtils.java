/*
 * Reads a media source's playback duration by preparing a throwaway MediaPlayer on the parsed URI,
 * then resetting and releasing it in every case.
 */
package de.lorvenix.gba.component.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class VideoUtils {

    static long getDuration(Context context, String url){
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(context, Uri.parse(url));
            mp.prepare();
            return mp.getDuration();
        }catch (Exception e){
            e.printStackTrace();
            // Any failure, such as an unreadable source, reports a duration of 0.
            return 0;
        }
        finally {
            if (mp != null) {
                mp.reset();
                mp.release();
            }
        }
    }
}
