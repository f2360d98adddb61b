// Stand-in for RxTool's RxRegTool (com.tamsiree.rxkit.RxRegTool): regular-expression checks.
package com.tamsiree.rxkit;

import java.util.regex.Pattern;

public class RxRegTool {

    /** A mainland mobile number: 11 digits, starting 13 to 19. */
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");
    /** Chinese characters only. */
    private static final Pattern CHZ = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }

    public static boolean isChz(CharSequence input) {
        return input != null && CHZ.matcher(input).matches();
    }
}
