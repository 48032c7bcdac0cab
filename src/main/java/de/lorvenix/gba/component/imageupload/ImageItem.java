/*
 * Holds one image for the upload slider as either a local file or a Uri. fromUri builds an item
 * whose file is null, so its Uri is the only source.
 */
package de.lorvenix.gba.component.imageupload;

import android.net.Uri;

import java.io.File;

public class ImageItem {
    private final File localImageFile;
    /**
     * Stays null unless set; when set, the adapter prefers it over the file.
     */
    private Uri uri = null;

    public ImageItem(File localImageFile) {
        this.localImageFile = localImageFile;
    }

    public static ImageItem fromUri(Uri uri) {
        ImageItem item = new ImageItem(null);
        item.setUri(uri);
        return item;
    }

    public File getLocalImageFile() {
        return localImageFile;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
