/*
 * Reports success with any number of messages, or failure with one.
 */
package com.belrovio.interfaces;

/**
 * 通用结果回调
 */
public interface CommonBack {
    void success(String... msg);

    void fail(String msg);
}
