/*
 * Each star takes a square cell of side min(height, width/5); one star path is rebuilt on each
 * draw and painted in every cell, grey first and then orange clipped to that star's filled
 * fraction.
 */
package alleren.com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分条：按评分（0~5，可为小数）把星星从左到右涂满
 */
public class StarBarView extends View {
    private static final int STAR_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starRating;
    private OnStarChangeListener listener;

    public interface OnStarChangeListener {
        void onStarChange(float number);
    }

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarRating(float starRating) {
        // Clamped to 0..5, so 7 becomes 5.
        this.starRating = Math.max(0, Math.min(STAR_COUNT, starRating));
        invalidate();
    }

    public float getStarRating() {
        return starRating;
    }

    /** Rating by touch: a listener makes the bar take whole stars where it is touched. */
    public void setOnStarNumberListene(OnStarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) return super.onTouchEvent(event);
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        // With width 250 and height 60 each cell is 50 px; a touch at x=120 gives ceil(2.4)=3, and
        // touches left of the bar still give 1.
        float number = Math.max(1, Math.min(STAR_COUNT, (float) Math.ceil(event.getX() / size)));
        // The listener fires only when the value changes, not on every move event.
        if (number != starRating) {
            setStarRating(number);
            listener.onStarChange(number);
        }
        // Consuming the event keeps the following move events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        float r = size / 2;
        star.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            // Ten points alternate the outer radius and 0.4 of it, 36° apart from the top, giving
            // a five-pointed star centred at (r, r).
            float len = i % 2 == 0 ? r : r * 0.4f;
            float x = (float) (r + len * Math.cos(angle));
            float y = (float) (r + len * Math.sin(angle));
            if (i == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(i * size, 0);
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(star, paint);
            // Rating 3.5 fills stars 0 to 2 fully, star 3 to its left half, and leaves star 4
            // grey.
            float fill = Math.max(0, Math.min(1, starRating - i));
            if (fill > 0) {
                canvas.clipRect(0, 0, size * fill, size);
                paint.setColor(0xFFFFA000);
                canvas.drawPath(star, paint);
            }
            canvas.restore();
        }
    }
}
