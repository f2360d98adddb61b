/*
 * Lets a two-button dialog report which button was pressed.
 */
package com.belrovio.interfaces;

/**
 * 弹窗按钮点击：01 取消（左），02 确定（右）
 */
public interface OnButtonClick {
    void button01ClickListener();

    void button02ClickListener();
}
