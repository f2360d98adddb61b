/*
 * A dialog whose layout holds a title, a scrollable and selectable body text, and two action
 * texts. The caller fills and wires it: the title/content constructor sets the text, and the two
 * getters expose the action views so the caller can attach click handling.
 */
package com.belrovio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrovio.R;

public class DialogTwo extends Dialog {

    private TextView sureView;
    private TextView cancelView;
    private TextView titleView;
    private TextView mTvContent;

    /**
     * Every constructor except the cancelable one calls this, so the view fields exist only after
     * it runs. The layout is inflated with no parent and then handed to setContentView.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_two, null);
        sureView = view.findViewById(R.id.tv_sure);
        cancelView = view.findViewById(R.id.tv_cancel);
        titleView = view.findViewById(R.id.tv_title);
        titleView.setTextIsSelectable(true);
        mTvContent = view.findViewById(R.id.tv_content);
        // The body scrolls inside its own bounds when the text is longer than the view, and
        // selectable text lets the user copy it.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvContent.setTextIsSelectable(true);
        setContentView(view);
    }

    public DialogTwo(Context context) {
        super(context);
        initView();
    }

    /**
     * The single-argument constructor and this one inflate the layout. The cancelable one
     * leaves every view field and getter null.
     */
    public DialogTwo(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected DialogTwo(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogTwo(Context context, String title, String content) {
        // Chains to the one-argument constructor first, so mTvContent and titleView are already
        // inflated before setText is called.
        this(context);
        mTvContent.setText(content);
        titleView.setText(title);
    }


    /**
     * No listener is attached here, so a tap does nothing and the dialog stays open unless the
     * caller adds handling, including dismiss().
     */
    public TextView getSureTextView() {
        return sureView;
    }


    public TextView getCancelView() {
        return cancelView;
    }
}
