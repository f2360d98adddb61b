/*
 * Unlike StringUtils.isEmpty, trims first, so "  " counts as empty.
 */
package com.belrovio.util;

/**
 * 推送消息工具
 */
public class JpushExampleUtil {

    /**
     * null、空串或仅空白为空
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
