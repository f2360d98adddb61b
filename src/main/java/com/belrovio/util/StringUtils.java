/*
 * String helpers: isEmpty does not trim, so " " is not empty, and join concatenates items with a
 * separator.
 */
package com.belrovio.util;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 用分隔符连接数组各项，null项记为空串
     */
    public static String join(Object[] array, String separator) {
        if (array == null) {
            return null;
        }
        // For example, {"a", null, "b"} with "," gives "a,,b"; a null separator joins with
        // nothing, and a null array returns null.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(separator == null ? "" : separator);
            }
            if (array[i] != null) {
                sb.append(array[i]);
            }
        }
        return sb.toString();
    }
}
