/*
 * Base activity that routes activity results and permission results to their handlers. Camera,
 * file chooser and attachment picker results go to the shared WebViewJavascriptInterface instance.
 * Any other result is parsed as a ZXing barcode scan and posted on the application's event bus. A
 * permission result for the pending location prompt is answered through MainActivity4's static
 * callback.
 */
package de.lorvenix.gba.component;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import de.lorvenix.R;
import de.lorvenix.gba.GbaApplication;
import de.lorvenix.gba.WebViewJavascriptInterface;
import de.lorvenix.gba.navigation.MainActivity4;

public class GbaMainActivity extends AppCompatActivity {

    public FrameLayout getFullscreenContainer() {
        return findViewById(R.id.fullscreen_container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WebViewJavascriptInterface bridge = WebViewJavascriptInterface.instance;
        // Cancelled or failed results reach no handler, so the bridge only ever sees successful
        // data.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == WebViewJavascriptInterface.CAMERA_RESULT) {
            bridge.processCameraResult(data);
        } else if (requestCode == WebViewJavascriptInterface.FILE_CHOOSER_RESULT) {
            bridge.processFileChooserResult(data);
        } else if (requestCode == WebViewJavascriptInterface.FILE_ATTACHMENT_PICKER_RESULT) {
            bridge.processAttachmentPickerResult(data);
        } else {
            // ZXing returns null when the request code is not its own scan request, and a scan
            // without contents is also dropped.
            IntentResult scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scan != null && scan.getContents() != null) {
                ((GbaApplication) getApplication()).getEventBus().post(scan);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9865 && MainActivity4.activeLocationPermissionsCallback != null) {
            // An empty grant array, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            MainActivity4.activeLocationPermissionsCallback.invoke(MainActivity4.activeLocationOrigin, granted, false);
            // Cleared after one use, so a later result with the same code cannot answer an old
            // prompt.
            MainActivity4.activeLocationPermissionsCallback = null;
        }
    }
}
