// Stand-in for banner 1.x (com.youth.banner.loader.ImageLoader): how a Banner puts an image into a page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
