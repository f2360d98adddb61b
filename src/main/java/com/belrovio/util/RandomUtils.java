/*
 * Builds a string of the given number of digits, each 0 to 9 from one shared Random, so leading
 * zeros occur; a zero or negative length gives an empty string.
 */
package com.belrovio.util;

import java.util.Random;

/**
 * 随机数字串
 */
public class RandomUtils {
    private static final Random random = new Random();

    public static String getRandomNumbers(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
