/*
 * Wraps an exit-confirmation layout in a themed, centred dialog and forwards its ok and cancel
 * taps to one OnOkClickListener. The caller sets the texts through the exposed views, registers
 * the listener and then shows the dialog; a tap does not close it by itself.
 */
package cyvetix.com.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cyvetix.com.R;

public class ExitPopup extends Dialog implements View.OnClickListener {
    private OnOkClickListener okClickListener;
    private TextView tv_cancel, tv_ok, tv_content, tv_title;

    public ExitPopup(Context ctx) {
        this(ctx, R.style.Custom_Progress);
    }

    private ExitPopup(Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context,
                R.layout.popup_exit, null);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_ok = contentView.findViewById(R.id.tv_ok);
        tv_content = contentView.findViewById(R.id.tv_content);
        tv_title = contentView.findViewById(R.id.tv_title);
        // Both buttons share this class's onClick, which tells them apart by view id.
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        setContentView(contentView);
        setCancelable(true);
        // The dialog is cancelable, so back closes it, but no cancel listener is set and such a
        // close never reaches okClickListener.
        setOnCancelListener(null);

        if (getWindow() != null) {
            // The gravity is changed on the live attributes object, and setAttributes then
            // reapplies those attributes so the window updates.
            getWindow().getAttributes().gravity = Gravity.CENTER;
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            getWindow().setAttributes(wl);
        }
    }


    public TextView getTv_title() {
        return tv_title;
    }

    public TextView getTv_content() {
        return tv_content;
    }

    public void setTv_content(TextView tv_content) {
        this.tv_content = tv_content;
    }

    public TextView getTv_ok() {
        return tv_ok;
    }

    public TextView getTv_cancel() {
        return tv_cancel;
    }

    public void setTv_ok(TextView tv_ok) {
        this.tv_ok = tv_ok;
    }


    public void setOkClickListener(OnOkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    @Override
    public void onClick(View view) {
        // Any id other than tv_ok counts as cancel; setOkClickListener must be called before the
        // first tap, because the listener is used without a null check.
        if (view.getId() == R.id.tv_ok) {
            okClickListener.okClick();
        } else {
            okClickListener.cancel();
        }
    }

    public void showPopupWindow() {
        show();
    }

    public interface OnOkClickListener {
        void okClick();

        void cancel();
    }
}
