/*
 * Shows the custom_progress layout in the Custom_Progress style; touches outside do not dismiss
 * it.
 */
package com.belrovio.ui.view;

import android.app.Dialog;
import android.content.Context;

import com.belrovio.R;

/**
 * 加载中弹框
 */
public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context, R.style.Custom_Progress);
        setContentView(R.layout.custom_progress);
        setCanceledOnTouchOutside(false);
    }
}
