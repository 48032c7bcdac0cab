/*
 * Exposes native features to page JavaScript as the App interface of the WebView. A single
 * process-wide instance is rebound by getInstance to the latest application, activity and WebView,
 * and registers once on the app event bus. Page calls launch the camera, image picker, file
 * pickers or code scanner; the process methods and the event handler take the results and push
 * them back by loading javascript: URLs or completing the file chooser callback. lastfile,
 * lastImageId and filePathCallback hold state between a launch and its result, so a new request
 * overwrites a pending one.
 */
package de.lorvenix.gba;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.theartofdev.edmodo.cropper.CropImage;

import de.lorvenix.R;
import de.lorvenix.gba.event.OpenUrlInternalEvent;
import de.lorvenix.gba.utils.CameraHelper;
import de.lorvenix.gba.utils.SpecialUrlHandler;
import de.lorvenix.gba.utils.StringUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class WebViewJavascriptInterface {

    /**
     * Request codes passed to startActivityForResult, so results can be matched to their request.
     */
    public static final int CAMERA_RESULT = 8111;
    public static final int FILE_ATTACHMENT_PICKER_RESULT = 2334;
    public static final int FILE_CHOOSER_RESULT = 2333;

    /**
     * Public so the chrome client's onShowFileChooser can reach it; null until getInstance first
     * runs.
     */
    public static WebViewJavascriptInterface instance = null;

    private Activity activity;
    private WebView caller;
    private GbaApplication application;
    private ValueCallback<Uri[]> filePathCallback;

    public static WebViewJavascriptInterface getInstance(GbaApplication application, Activity activity, WebView caller) {
        if (instance == null) {
            instance = new WebViewJavascriptInterface();
        }
        instance.setContext(application, activity, caller);
        return instance;
    }

    /**
     * The isRegistered check keeps repeated rebinding from registering the singleton twice.
     */
    public void setContext(GbaApplication application, Activity activity, WebView caller) {
        this.activity = activity;
        this.caller = caller;
        this.application = application;
        if (!this.application.getEventBus().isRegistered(this)) {
            this.application.getEventBus().register(this);
        }
    }

    private File lastfile;
    private String lastImageId;

    @JavascriptInterface
    public void takePicture(String imgid) {
        lastImageId = imgid;

        // Without both permissions it only requests them; the page must call again after they are
        // granted. The FileProvider authority must match the provider declared for the package.
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            lastfile = CameraHelper.createImageFile("webview");
            String authorities = application.getPackageName() + ".fileprovider";
            Uri imageUri = FileProvider.getUriForFile(activity, authorities, lastfile);
            Intent intent = CameraHelper.createCameraIntent(imageUri);
            application.setActivityStarted(true);
            activity.startActivityForResult(intent, CAMERA_RESULT);
        } else {
            EasyPermissions.requestPermissions(activity,
                    activity.getString(R.string.resourceuploadfragment_camera_rationale),
                    9765, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @JavascriptInterface
    public void openUrl(String url, boolean externalApp) {
        // Empty URLs are ignored; an external launch with no app to handle it is swallowed, and
        // internal URLs are posted as OpenUrlInternalEvent.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (externalApp) {
            application.setActivityStarted(true);
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(launchIntent);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            application.getEventBus().post(new OpenUrlInternalEvent(url));
        }
    }

    @JavascriptInterface
    public void openImagePicker() {
        // The parameterless variant tags the result with the id chat.
        openImagePicker("chat");
    }

    @JavascriptInterface
    public void openImagePicker(String imgid) {
        lastImageId = imgid;

        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            application.setActivityStarted(true);
            CropImage.startPickImageActivity(activity);
        } else {
            EasyPermissions.requestPermissions(activity,
                    activity.getString(R.string.resourceuploadfragment_camera_rationale),
                    9765, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @JavascriptInterface
    public void openAttachmentPicker() {
        Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFile.setType("*/*");
        activity.startActivityForResult(chooseFile, FILE_ATTACHMENT_PICKER_RESULT);
    }

    public void processAttachmentPickerResult(Intent data) {
        try {
            application.getContentResolver().openInputStream(data.getData());
        } catch (Throwable t) {
            Log.e("Fehler", t.getMessage());
        }
    }

    @JavascriptInterface
    public void openCodeScanner() {
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt("");
        integrator.setBeepEnabled(true);
        // Resets the activator before the scan starts.
        SpecialUrlHandler.lastQRActivator = null;
        integrator.initiateScan();

    }

    // Get the results:
    public void onEventMainThread(IntentResult result) {

        // Delivered through the event bus this instance is registered on.
        String resultContent = result.getContents();
        String resultFormat = result.getFormatName();

        // escape the content for use inside a single-quoted JavaScript string
        resultContent = resultContent.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\r", "\\r").replace("\n", "\\n");

        caller.loadUrl("javascript:onScanResult('" + resultFormat + "', '" + resultContent + "')");
    }

    public void processCameraResult(Intent data) {
        try {
            // Works on the file written by takePicture and tags it with lastImageId; any exception
            // ends without calling onImageResult.
            CameraHelper.processCameraResult(lastfile, 900, 600, 90);
            byte[] imageBase64 = FileUtils.readFileToByteArray(lastfile);
            String base64string = Base64.encodeToString(imageBase64, Base64.DEFAULT);
            caller.loadUrl("javascript:onImageResult('" + lastImageId + "', '" + base64string + "')");

        } catch (Exception e) {

        }
    }

    public void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        Intent fileChooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileChooserParams.getAcceptTypes();
        fileChooserIntent.setType("image/*");
        activity.startActivityForResult(fileChooserIntent, FILE_CHOOSER_RESULT);
    }

    public void processFileChooserResult(Intent data) {
        // Wraps the single picked URI in the array the WebView callback expects.
        Uri[] results = {data.getData()};
        filePathCallback.onReceiveValue(results);
    }

    @JavascriptInterface
    public void checkPasteboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        clipboard.hasPrimaryClip();
    }


    @JavascriptInterface
    public boolean isNativeAndroid() {
        // Always true, so pages can detect they run inside this app.
        return true;
    }
}
