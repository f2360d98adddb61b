/*
 * Loads a url into an ImageView through Glide, showing the same drawable while loading and on
 * failure. It can crop the image to fill and then round the corners or cut a circle, which
 * RoundTransform does by redrawing the cropped bitmap through a shader. Requests are bound to the
 * application context, so they follow the application's lifecycle, not a screen's.
 */
package com.belrovio.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Glide 图片加载：普通、圆形、圆角（圆角半径单位dp）；加载中与失败都显示占位图
 */
public class GlideUtil {
    private static final int DEFAULT_RADIUS = 4;

    public static void loadImage(ImageView imageView, String url, int placeholder) {
        Context context = imageView.getContext().getApplicationContext();
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadCircleImage(ImageView imageView, String url, int placeholder) {
        Context context = imageView.getContext().getApplicationContext();
        // Radius -1 selects the circle branch of RoundTransform; CenterCrop runs first, so the
        // circle is cut from an image already cropped to the view.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(context), new RoundTransform(context, -1)).into(imageView);
    }

    public static void loadRoundImage(ImageView imageView, String url, int placeholder) {
        loadRoundImage(imageView, url, placeholder, DEFAULT_RADIUS);
    }

    public static void loadRoundImage(ImageView imageView, String url, int placeholder, int radius) {
        Context context = imageView.getContext().getApplicationContext();
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(context), new RoundTransform(context, radius)).into(imageView);
    }

    /**
     * 圆角裁剪；radius 小于0时裁成圆形
     */
    private static class RoundTransform extends BitmapTransformation {
        private final float radius;

        RoundTransform(Context context, int radiusDp) {
            super(context);
            // Converts dp to pixels with the screen density; for example, the default 4 dp at
            // density 3 becomes 12 px. Any negative input is stored as -1.
            radius = radiusDp < 0 ? -1 : radiusDp * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // Reuses a same-sized bitmap from Glide's pool when one is free, or else allocates
            // one; the output keeps the size of the input it receives.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            if (radius < 0) {
                // The circle is centred and its radius is half the shorter side; for example,
                // 200x100 gives radius 50 at (100, 50), so the ends of the longer side are not
                // drawn.
                canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
            } else {
                canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            }
            return result;
        }

        @Override
        public String getId() {
            // This id is part of Glide's cache key, so loads with different radii are cached
            // separately.
            return "GlideUtil.RoundTransform" + radius;
        }
    }
}
