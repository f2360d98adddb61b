// Stand-in for AnyLayer's NotificationLayer (per.goweii.anylayer.notification.NotificationLayer,
// 3.x/4.x API): an in-app notification card that slides in at the top, answers a tap and goes
// away by itself after a few seconds. Touches beside it reach the screen below.
package per.goweii.anylayer.notification;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import per.goweii.anylayer.Layer;
import per.goweii.anylayer.utils.AnimatorHelper;

/**
 * Builds a white rounded card (a row with icon and label, then a bold title and a description) in
 * the constructor and hands it to Layer as its content. The card sits at the top, slides in and
 * out from above, and neither intercepts touches outside it nor takes focus. onShow schedules
 * dismiss five seconds later on the card. A tap set through onNotificationClick runs the listener
 * and then dismisses.
 */
public class NotificationLayer extends Layer {

    private static final long DURATION = 5000L;

    private final ImageView icon;
    private final TextView label;
    private final TextView title;
    private final TextView desc;

    public NotificationLayer(Context context) {
        super(context);
        gravity = Gravity.TOP;
        cancelOutside = false;
        outsideIntercept = false;
        takeFocus = false;
        float dp = activity.getResources().getDisplayMetrics().density;
        int pad = Math.round(12 * dp);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(8 * dp);
        card.setBackground(shape);
        LinearLayout head = new LinearLayout(activity);
        head.setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(activity);
        head.addView(icon, new LinearLayout.LayoutParams(Math.round(18 * dp), Math.round(18 * dp)));
        label = text(12, Color.GRAY);
        label.setPadding(Math.round(6 * dp), 0, 0, 0);
        head.addView(label);
        card.addView(head);
        title = text(15, Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        card.addView(title);
        desc = text(14, Color.DKGRAY);
        card.addView(desc);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(pad, pad, pad, 0);
        card.setLayoutParams(params);
        content = card;
        animatorCreator = new AnimatorCreator() {
            @Override
            public Animator createInAnimator(View target) {
                return AnimatorHelper.createTopInAnim(target);
            }

            @Override
            public Animator createOutAnimator(View target) {
                return AnimatorHelper.createTopOutAnim(target);
            }
        };
    }

    public NotificationLayer title(CharSequence text) {
        title.setText(text);
        return this;
    }

    public NotificationLayer desc(CharSequence text) {
        desc.setText(text);
        return this;
    }

    public NotificationLayer label(CharSequence text) {
        label.setText(text);
        return this;
    }

    public NotificationLayer icon(int resId) {
        icon.setImageResource(resId);
        return this;
    }

    public NotificationLayer onNotificationClick(final OnClickListener listener) {
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(NotificationLayer.this, v);
                dismiss();
            }
        });
        return this;
    }

    @Override
    protected void onShow() {
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, DURATION);
    }

    private TextView text(int sp, int color) {
        TextView view = new TextView(activity);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }
}
