/*
 * Adds nothing to AppCompatCheckedTextView; the two constructors allow creation from code and from
 * XML layouts.
 */
package com.belrovio.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

/**
 * 可选中的文字项
 */
public class CustomCheckedTextView extends AppCompatCheckedTextView {

    public CustomCheckedTextView(Context context) {
        super(context);
    }

    public CustomCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
