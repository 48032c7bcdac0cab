// Stand-in for Android-Image-Cropper's CropImage, which no served artifact holds: picks an image for a result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;

public class CropImage {

    private static final int PICK_IMAGE_REQUEST = 200;

    public static void startPickImageActivity(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE_REQUEST);
    }
}
