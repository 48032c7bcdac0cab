/*
 * Mirrors the video compressor's callbacks onto the views of ChatVideoUploadCompressorActivity.
 * onProgress pushes throttled percentage updates onto the UI thread. onSuccess stores the
 * compressed file and its duration on the activity, hides the progress views after a short delay,
 * shows the send controls, and starts thumbnail creation in the background. The start, failure and
 * cancel callbacks do nothing.
 */
package de.lorvenix.gba.component.chat

import android.os.Handler
import android.os.Looper
import android.view.View
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class ChatVideoCompressionListener internal constructor(private val activity: ChatVideoUploadCompressorActivity) :
    CompressionListener {

    override fun onStart(index: Int) {
    }

    override fun onSuccess(index: Int, size: Long, path: String?) {
        activity.progressPercent.text = "100 %"
        activity.progressBar.progress = 100
        activity.compressedResultFile = File(path!!)
        activity.duration = VideoUtils.getDuration(activity.applicationContext, path)
        // Swap the progress views for the send controls shortly after completion
        Looper.myLooper()?.let {
            Handler(it).postDelayed({
                activity.progressStatus.visibility = View.GONE
                activity.progressPercent.visibility = View.GONE
                activity.progressBar.visibility = View.GONE
                activity.sendLabel.visibility = View.VISIBLE
                activity.sendButton.visibility = View.VISIBLE
            }, 50)
        }
        GlobalScope.async {   activity.createThumb(path) }
    }

    override fun onFailure(index: Int, failureMessage: String) {
    }

    override fun onProgress(index: Int, percent: Float) {
        // Throttles UI work: the percent truncated to an integer must be a multiple of 5, so 40.9
        // (40) updates the views while 37.4 (37) is skipped, and any value above 100 is ignored.
        if (percent <= 100 && percent.toInt() % 5 == 0) {
            activity.runOnUiThread {
                activity.progressPercent.text = "${percent.toLong()}%"
                activity.progressBar.progress = percent.toInt()
            }
        }
    }

    override fun onCancelled(index: Int) {
    }

}
