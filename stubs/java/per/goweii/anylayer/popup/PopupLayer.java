// Stand-in for AnyLayer's PopupLayer (per.goweii.anylayer.popup.PopupLayer, 3.x/4.x API): a dialog
// layer whose content is placed against an anchor view.
package per.goweii.anylayer.popup;

import android.view.View;
import android.widget.FrameLayout;

import per.goweii.anylayer.dialog.DialogLayer;

public class PopupLayer extends DialogLayer {

    public static class Align {
        public enum Direction {VERTICAL}

        public enum Horizontal {CENTER}

        public enum Vertical {BELOW}
    }

    private final View anchor;
    private boolean inside;

    public PopupLayer(View anchor) {
        super(anchor.getContext());
        this.anchor = anchor;
    }

    /** Direction VERTICAL puts the content above or below the anchor; inside keeps it on screen. */
    public PopupLayer align(Align.Direction direction, Align.Horizontal horizontal, Align.Vertical vertical,
                            boolean inside) {
        this.inside = inside;
        return this;
    }

    public PopupLayer outsideInterceptTouchEvent(boolean intercept) {
        outsideIntercept = intercept;
        return this;
    }

    @Override
    protected void place(FrameLayout container, View content) {
        int[] at = new int[2];
        int[] origin = new int[2];
        anchor.getLocationInWindow(at);
        container.getLocationInWindow(origin);
        int w = content.getWidth();
        int h = content.getHeight();
        // Horizontal CENTER: centred on the anchor; Vertical BELOW: under the anchor's bottom edge.
        int x = at[0] - origin[0] + (anchor.getWidth() - w) / 2;
        int y = at[1] - origin[1] + anchor.getHeight();
        if (inside) {
            x = Math.max(0, Math.min(x, container.getWidth() - w));
            y = Math.max(0, Math.min(y, container.getHeight() - h));
        }
        content.layout(x, y, x + w, y + h);
    }
}
