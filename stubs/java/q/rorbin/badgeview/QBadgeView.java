// Stand-in for BadgeView's QBadgeView (q.rorbin.badgeview.QBadgeView): draws a red badge with the
// number (99+ above 99; nothing at 0 or below) over the bound target, in the target's overlay at
// the given gravity.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * Draws the badge through a drawable added to the bound target's overlay; setting the number or
 * gravity invalidates the target so that drawBadge runs again.
 */
public class QBadgeView extends View implements Badge {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int gravity = Gravity.END | Gravity.TOP;
    private int number;

    public QBadgeView(Context context) {
        super(context);
        fill.setColor(Color.RED);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public Badge bindTarget(View target) {
        this.target = target;
        target.getOverlay().add(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                drawBadge(canvas);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        return refresh();
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        return refresh();
    }

    private Badge refresh() {
        if (target != null) {
            target.invalidate();
        }
        return this;
    }

    private void drawBadge(Canvas canvas) {
        // Zero and negative numbers draw nothing in this stub, whereas BadgeView draws a plain dot
        // for a negative number.
        if (number <= 0) {
            return;
        }
        String label = number > 99 ? "99+" : String.valueOf(number);
        Paint.FontMetrics metrics = text.getFontMetrics();
        int h = Math.round((metrics.descent - metrics.ascent) * 1.3f);
        int w = Math.max(h, Math.round(text.measureText(label) + h * 0.6f));
        Rect box = new Rect();
        Gravity.apply(gravity, w, h, new Rect(0, 0, target.getWidth(), target.getHeight()), box,
                target.getLayoutDirection());
        canvas.drawRoundRect(new RectF(box), h / 2f, h / 2f, fill);
        canvas.drawText(label, box.exactCenterX(), box.exactCenterY() - (metrics.ascent + metrics.descent) / 2, text);
    }
}
