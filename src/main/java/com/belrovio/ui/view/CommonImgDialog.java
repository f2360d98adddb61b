/*
 * A centred confirm/cancel dialog that builds and shows itself from the public constructor. The
 * confirm tap calls button02ClickListener, and the cancel tap calls button01ClickListener. Each
 * tap then dismisses the dialog. The back key and outside touches cannot close it, so the two
 * buttons are the only way out.
 */
package com.belrovio.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovio.R;
import com.belrovio.interfaces.OnButtonClick;

public class CommonImgDialog extends Dialog {

    private OnButtonClick onButtonClick;
    private String title;
    private String content;
    private String cancel;
    private String confirm;

    public CommonImgDialog(Context context, String title, String content, String cancel, String confirm, OnButtonClick onButtonClick) {
        // Applies the Custom_Progress theme through the private constructor. The fields are set
        // before initView because initView reads them.
        this(context, R.style.Custom_Progress);
        this.onButtonClick = onButtonClick;
        this.title = title;
        this.content = content;
        this.cancel = cancel;
        this.confirm = confirm;
        initView();
    }

    private CommonImgDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initView() {
        setContentView(R.layout.common_img_dialog);

        TextView mTvTitle = findViewById(R.id.tvTitle);
        mTvTitle.setText(title);
        TextView mTvContent = findViewById(R.id.tv_Content);
        mTvContent.setText(content);
        TextView mTvConfirm = findViewById(R.id.tvConfirm);
        mTvConfirm.setText(confirm);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvConfirm.getLayoutParams();
        mTvConfirm.setLayoutParams(layoutParams);

        TextView mTvCancel = findViewById(R.id.tvCancel);
        mTvCancel.setText(cancel);
        RelativeLayout rl_Dialog = findViewById(R.id.rl_dialog);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onButtonClick must be non-null, or tapping confirm or cancel throws before
                // dismiss() runs.
                onButtonClick.button02ClickListener();
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick.button01ClickListener();
                dismiss();
            }
        });
        setCancelable(false);
        setOnCancelListener(null);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A dim amount of 0.2 darkens the content behind the dialog only slightly.
        lp.dimAmount = 0.2f;
        //获取到窗口范围
        WindowManager wm = getWindow().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        //设置对话框整体窗口大小
        lp.width = (int) (width * 0.8);
        lp.height = (int) (height * 0.6);
        //设置背景图大小
        FrameLayout.LayoutParams lp_rlDialog = (FrameLayout.LayoutParams) rl_Dialog.getLayoutParams();
        // The background layout is sized to the full display, not to the smaller window.
        lp_rlDialog.width = width;
        lp_rlDialog.height = height;
        rl_Dialog.setLayoutParams(lp_rlDialog);
        //应用属性
        getWindow().setAttributes(lp);
        // Showing the dialog here means constructing it is enough, and callers should not call
        // show() again.
        show();
    }

}
