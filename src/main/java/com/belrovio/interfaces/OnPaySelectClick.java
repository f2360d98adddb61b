/*
 * Two button callbacks for a dialog; the second receives an entered string.
 */
package com.belrovio.interfaces;

/**
 * 订单支付弹窗：点击按钮接口
 */
public interface OnPaySelectClick {
    void button01ClickListener();

    void button02ClickListener(String pass);
}
