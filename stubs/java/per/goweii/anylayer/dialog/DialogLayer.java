// Stand-in for AnyLayer's DialogLayer (per.goweii.anylayer.dialog.DialogLayer, 3.x/4.x API): a dialog
// over the activity's content with a dimmed or blurred background.
package per.goweii.anylayer.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import per.goweii.anylayer.Layer;

public class DialogLayer extends Layer {

    private static final float DIM_DEFAULT = 0.6f;

    private Integer softInputMode;

    public DialogLayer(Context context) {
        super(context);
    }

    public DialogLayer contentView(int layoutId) {
        contentLayoutId = layoutId;
        content = null;
        return this;
    }

    public DialogLayer contentView(View view) {
        content = view;
        return this;
    }

    public DialogLayer backgroundDimAmount(float amount) {
        dimAmount = amount;
        return this;
    }

    public DialogLayer backgroundDimDefault() {
        return backgroundDimAmount(DIM_DEFAULT);
    }

    public DialogLayer backgroundBlurPercent(float percent) {
        blurPercent = percent;
        return this;
    }

    public DialogLayer contentAnimator(AnimatorCreator creator) {
        animatorCreator = creator;
        return this;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelOutside = cancelable;
        return this;
    }

    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelKeyBack = cancelable;
        return this;
    }

    /**
     * Keeps the content above the soft keyboard while the layer shows: the window resizes for the
     * keyboard, and the layer, which lies in the content view, moves up with it, the given edit texts
     * along with the rest of the content. The window's own mode comes back on dismiss.
     */
    public DialogLayer compatSoftInput(boolean alignToContent, EditText... editTexts) {
        Window window = activity.getWindow();
        if (softInputMode == null) {
            softInputMode = window.getAttributes().softInputMode;
        }
        window.setSoftInputMode((softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return this;
    }

    @Override
    protected void onDismiss() {
        if (softInputMode != null) {
            activity.getWindow().setSoftInputMode(softInputMode);
            softInputMode = null;
        }
    }
}
