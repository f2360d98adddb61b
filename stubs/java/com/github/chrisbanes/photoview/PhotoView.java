// Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView): an ImageView that zooms with
// two fingers (1x to 4x), pans when zoomed and goes back to fit on a double tap.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    /**
     * Zoom stops at 4x here, while PhotoView's default maximum scale is 3x.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix zoom = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaler;
    private final GestureDetector mover;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                settle();
                return true;
            }
        });
        mover = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                zoom.postTranslate(-dx, -dy);
                settle();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap always goes straight back to fit here; PhotoView instead steps up
                // to its medium scale, then to its maximum, and only then back to the minimum.
                zoom.reset();
                invalidate();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        mover.onTouchEvent(event);
        // While zoomed the gestures are this view's; at 1x a pager around it may take the swipe.
        getParent().requestDisallowInterceptTouchEvent(scale() > 1f);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    /** Keeps the scale within 1x..4x and the zoomed picture over the whole view. */
    private void settle() {
        float s = scale();
        if (s < 1f || s > MAX_SCALE) {
            float t = s < 1f ? 1f / s : MAX_SCALE / s;
            zoom.postScale(t, t, getWidth() / 2f, getHeight() / 2f);
        }
        zoom.getValues(values);
        float s2 = values[Matrix.MSCALE_X];
        float x = Math.max(getWidth() * (1 - s2), Math.min(0, values[Matrix.MTRANS_X]));
        float y = Math.max(getHeight() * (1 - s2), Math.min(0, values[Matrix.MTRANS_Y]));
        zoom.postTranslate(x - values[Matrix.MTRANS_X], y - values[Matrix.MTRANS_Y]);
        invalidate();
    }

    private float scale() {
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
