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
    public static Map<String, String> mapAnswer = new HashMap<>();

    public static void initialize(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
