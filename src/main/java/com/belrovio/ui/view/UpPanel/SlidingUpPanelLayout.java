/*
 * The panel is positioned only through translationY, recomputed whenever the state changes and
 * after every layout, since it depends on measured sizes.
 */
package com.belrovio.ui.view.UpPanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 底部上拉面板：第一个子View为主内容，第二个为面板。
 * 收起（COLLAPSED）时面板只露出顶部 panelHeight，展开（EXPANDED）时整块显示，隐藏（HIDDEN）时完全移出。
 */
public class SlidingUpPanelLayout extends FrameLayout {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        HIDDEN
    }

    private PanelState panelState = PanelState.COLLAPSED;
    private final int panelHeight;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelHeight = (int) (68 * context.getResources().getDisplayMetrics().density);
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        panelState = state;
        applyState();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyState();
    }

    private void applyState() {
        // With fewer than two children there is no panel and nothing moves.
        if (getChildCount() < 2) {
            return;
        }
        View panel = getChildAt(1);
        // Offset that pushes the panel's top down to this layout's bottom edge.
        int hidden = getHeight() - panel.getTop();
        if (panelState == PanelState.EXPANDED) {
            panel.setTranslationY(0);
        } else if (panelState == PanelState.COLLAPSED) {
            // Lowers the panel by its height minus panelHeight, so only its top panelHeight pixels
            // stay above its laid-out bottom; a 300 px panel at density 2 (136 px) moves 164 px,
            // and a shorter panel does not move.
            panel.setTranslationY(Math.max(0, panel.getHeight() - panelHeight));
        } else {
            panel.setTranslationY(hidden);
        }
    }
}
