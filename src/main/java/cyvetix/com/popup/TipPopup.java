/*
 * Shows a centred, non-cancelable dialog built from the popup_tips layout that closes itself only
 * when its ok text view is clicked. Callers set text through getTv_content() before calling
 * showPopupWindow(). The setters only replace the stored field references, not the inflated views.
 */
package cyvetix.com.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cyvetix.com.R;

public class TipPopup extends Dialog implements View.OnClickListener {

    private TextView tv_ok;
    private TextView tv_content;


    public TipPopup(Context context) {
        this(context, R.style.Custom_Progress);
    }

    private TipPopup(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.popup_tips, null);

        tv_ok = (TextView)view.findViewById(R.id.tv_ok);
        tv_content = (TextView)view.findViewById(R.id.tv_content);

        tv_ok.setOnClickListener(this);

        setContentView(view);
        // Back presses and outside touches are ignored, so tv_ok's click handler is the dialog's
        // own way to close.
        setCancelable(false);
        setOnCancelListener(null);
        if (getWindow() != null) {
            // Gravity is changed on the window's attribute object, and setAttributes then applies
            // that object so the centring takes effect.
            getWindow().getAttributes().gravity = Gravity.CENTER;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            getWindow().setAttributes(lp);
        }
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

    public void setTv_ok(TextView tv_ok) {
        this.tv_ok = tv_ok;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_ok) {

            dismiss();

        }

    }

    public void showPopupWindow() {
        show();
    }

}
