/*
 * Single no-argument callback; the caller decides what the click means.
 */
package com.belrovio.interfaces;

/**
 * 点击回调
 */
public interface OnClickBack {
    void click();
}
