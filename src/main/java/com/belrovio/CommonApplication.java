/*
 * Holds the application context set by initialize and builds a fixed answer map once, when the
 * class loads.
 */
package com.belrovio;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共模块的全局上下文，由宿主Application初始化
 */
public class CommonApplication {
    private static Context context;
    /**
     * 题库答案（去掉末尾换行的选项字母，如 "A"、"ABC"）到显示的答案：与做题页一样显示选项字母
     */
    public static Map<String, String> mapAnswer = new HashMap<>();

    static {
        // Bits 0–3 of i pick letters A–D, so 1–15 yield every non-empty combination in order; 5
        // (0101) gives "AC".
        for (int i = 1; i < 16; i++) {
            StringBuilder answer = new StringBuilder();
            for (int j = 0; j < 4; j++) {
                if ((i >> j & 1) == 1) answer.append((char) ('A' + j));
            }
            mapAnswer.put(answer.toString(), answer.toString());
        }
    }

    public static void initialize(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
