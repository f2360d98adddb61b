/*
 * Adapts the banner library's ImageLoader: each path's toString() is drawn into the view by
 * CommonUtil.Bannner with the loading_image placeholder, and a null path throws
 * NullPointerException.
 */
package cyvetix.com.task;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import cyvetix.com.R;
import cyvetix.com.utils.CommonUtil;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        CommonUtil.Bannner(imageView, path.toString(), R.mipmap.loading_image, 1);
    }

}
