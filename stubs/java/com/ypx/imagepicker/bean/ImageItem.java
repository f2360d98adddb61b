// Stand-in for YImagePicker's ImageItem (com.ypx.imagepicker.bean.ImageItem): a picked image, its
// content Uri and the path of a local copy.
package com.ypx.imagepicker.bean;

import android.net.Uri;

public class ImageItem {

    private final Uri uri;
    private final String path;

    public ImageItem(Uri uri, String path) {
        this.uri = uri;
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }
}
