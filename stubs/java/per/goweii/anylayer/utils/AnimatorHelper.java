// Stand-in for AnyLayer's AnimatorHelper (per.goweii.anylayer.utils.AnimatorHelper): slide and
// slide-with-fade animators for a view inside its parent.
package per.goweii.anylayer.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorHelper {

    /** From below its parent's bottom edge up into place. */
    public static Animator createBottomInAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", belowDistance(target), 0);
    }

    public static Animator createBottomOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", 0, belowDistance(target));
    }

    /** From above its parent's top edge down into place. */
    public static Animator createTopInAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", -target.getBottom(), 0);
    }

    public static Animator createTopOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", 0, -target.getBottom());
    }

    /** Rises by its own height while fading out. */
    public static Animator createTopAlphaOutAnim(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, "translationY", 0, -target.getHeight()),
                ObjectAnimator.ofFloat(target, "alpha", 1, 0));
        return set;
    }

    /** Rises by its own height into place while fading in. */
    public static Animator createBottomAlphaInAnim(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, "translationY", target.getHeight(), 0),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1));
        return set;
    }

    private static float belowDistance(View target) {
        View parent = (View) target.getParent();
        return parent == null ? target.getHeight() : parent.getHeight() - target.getTop();
    }
}
