// Stand-in for AnyLayer's Layer (per.goweii.anylayer.Layer, 3.x/4.x API): a layer is a full-size
// view put over the activity's content (android.R.id.content). It holds a background (dim or blur),
// the content view placed by gravity, click bindings, data binders, cancel rules and animators.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class Layer {

    public interface AnimatorCreator {
        Animator createInAnimator(View target);

        Animator createOutAnimator(View target);
    }

    public interface DataBinder {
        void bindData(Layer layer);
    }

    public interface OnClickListener {
        void onClick(Layer layer, View v);
    }

    protected final Activity activity;
    protected View content;
    protected int contentLayoutId;
    protected AnimatorCreator animatorCreator;
    protected int gravity = Gravity.CENTER;
    protected float dimAmount;
    protected float blurPercent;
    protected boolean cancelOutside = true;
    protected boolean cancelKeyBack = true;
    protected boolean outsideIntercept = true;
    /** Whether the layer takes focus, so that it receives the back key. */
    protected boolean takeFocus = true;
    private final List<DataBinder> binders = new ArrayList<>();
    private final List<Object[]> clicks = new ArrayList<>();
    private FrameLayout container;
    private ViewGroup root;
    private boolean animatedIn;
    private boolean dismissing;

    protected Layer(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = (Activity) context;
    }

    public View getContentView() {
        if (content == null && contentLayoutId != 0) {
            content = LayoutInflater.from(activity).inflate(contentLayoutId, container(), false);
        }
        return content;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = getContentView();
        return view == null ? null : (V) view.findViewById(id);
    }

    public Layer bindData(DataBinder binder) {
        binders.add(binder);
        return this;
    }

    public Layer onClick(OnClickListener listener, int... ids) {
        clicks.add(new Object[]{listener, false, ids});
        return this;
    }

    public Layer onClickToDismiss(OnClickListener listener, int... ids) {
        clicks.add(new Object[]{listener, true, ids});
        return this;
    }

    public Layer onClickToDismiss(int... ids) {
        return onClickToDismiss(null, ids);
    }

    public void show() {
        if (root != null) {
            return;
        }
        root = activity.findViewById(android.R.id.content);
        FrameLayout frame = container();
        View background = new View(activity);
        background.setBackgroundColor(Color.argb(Math.round(dimAmount * 255), 0, 0, 0));
        if (blurPercent > 0 && root.getWidth() > 0 && root.getHeight() > 0) {
            background.setBackground(blur(root, blurPercent));
        }
        background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect hit = new Rect();
                if (content != null) {
                    content.getHitRect(hit);
                }
                if (hit.contains((int) event.getX(), (int) event.getY())) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN && cancelOutside) {
                    dismiss();
                }
                return outsideIntercept;
            }
        });
        frame.addView(background, new FrameLayout.LayoutParams(-1, -1));
        View view = getContentView();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams given = view.getLayoutParams();
        FrameLayout.LayoutParams params = given == null ? new FrameLayout.LayoutParams(-1, -2)
                : given instanceof ViewGroup.MarginLayoutParams
                ? new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) given)
                : new FrameLayout.LayoutParams(given);
        params.gravity = gravity;
        frame.addView(view, params);
        for (Object[] click : clicks) {
            final OnClickListener listener = (OnClickListener) click[0];
            final boolean toDismiss = (Boolean) click[1];
            for (int id : (int[]) click[2]) {
                View target = view.findViewById(id);
                if (target == null) {
                    continue;
                }
                target.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(Layer.this, v);
                        }
                        if (toDismiss) {
                            dismiss();
                        }
                    }
                });
            }
        }
        root.addView(frame, new FrameLayout.LayoutParams(-1, -1));
        if (takeFocus) {
            frame.setFocusableInTouchMode(true);
            frame.requestFocus();
        }
        for (DataBinder binder : binders) {
            binder.bindData(this);
        }
        onShow();
    }

    public boolean isShown() {
        return root != null && !dismissing;
    }

    public void dismiss() {
        if (root == null || dismissing) {
            return;
        }
        Animator out = animatorCreator == null || content == null ? null : animatorCreator.createOutAnimator(content);
        if (out == null) {
            detach();
            return;
        }
        dismissing = true;
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                detach();
            }
        });
        out.start();
    }

    /** Called once the layer is on screen. */
    protected void onShow() {
    }

    /** Called once the layer is off screen. */
    protected void onDismiss() {
    }

    /** Places the content after the container's layout; the gravity already did it by default. */
    protected void place(FrameLayout container, View content) {
    }

    private void detach() {
        dismissing = false;
        animatedIn = false;
        root.removeView(container);
        container.removeAllViews();
        root = null;
        onDismiss();
    }

    private FrameLayout container() {
        if (container == null) {
            container = new FrameLayout(activity) {
                @Override
                protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                    super.onLayout(changed, left, top, right, bottom);
                    if (content == null || content.getParent() != this) {
                        return;
                    }
                    place(this, content);
                    if (!animatedIn) {
                        animatedIn = true;
                        Animator in = animatorCreator == null ? null : animatorCreator.createInAnimator(content);
                        if (in != null) {
                            in.start();
                        }
                    }
                }

                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    if (takeFocus && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP && cancelKeyBack) {
                            dismiss();
                        }
                        return true;
                    }
                    return super.dispatchKeyEvent(event);
                }
            };
        }
        return container;
    }

    /** A cheap blur of what lies under the layer: a snapshot scaled down and drawn stretched. */
    private BitmapDrawable blur(View under, float percent) {
        // AnyLayer runs a true blur filter over the snapshot, while this stub only shrinks it by
        // the radius and lets the drawable stretch it back: with percent 0.05 on a 1080 by 1920
        // view, the radius is round(1080 × 0.05) = 54, giving an image of 1080/54 = 20 by 1920/54
        // = 35 pixels.
        int w = under.getWidth();
        int h = under.getHeight();
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        under.draw(new Canvas(shot));
        int radius = Math.max(1, Math.round(Math.min(w, h) * percent));
        Bitmap small = Bitmap.createScaledBitmap(shot, Math.max(1, w / radius), Math.max(1, h / radius), true);
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), small);
        drawable.setFilterBitmap(true);
        return drawable;
    }
}
