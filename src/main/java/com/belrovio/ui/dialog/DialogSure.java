/*
 * Inflates the dialog_sure layout, fills title and content once in the constructor and exposes the
 * sure button's text view; the dialog sets no click handler on that button itself.
 */
package com.belrovio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrovio.R;

/**
 * Dialog with a title, content and one sure button; callers attach the button's click handling.
 */
public class DialogSure extends Dialog {

    private TextView sureView;

    public DialogSure(Context context, String title, String content) {
        super(context);
        // Inflated without a parent; setContentView places it in the dialog window.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sure, null);
        sureView = view.findViewById(R.id.tv_sure);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        setContentView(view);
    }

    public TextView getSureTextView() {
        return sureView;
    }
}
