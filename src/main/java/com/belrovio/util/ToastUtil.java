/*
 * Shows long toasts on the application context; string text gets a new toast each call.
 */
package com.belrovio.util;

import android.widget.Toast;

import com.belrovio.CommonApplication;

public class ToastUtil {
    /**
     * Created by the first show(int) and reused afterwards, with only its text changed.
     */
    private static Toast toast;
    
    public static void show(String str) {
        Toast.makeText(CommonApplication.getContext(), str, Toast.LENGTH_LONG).show();
    }
    
    public static void show(int strResId) {
        if (toast == null) {
            toast = Toast.makeText(CommonApplication.getContext(), strResId, Toast.LENGTH_LONG);
        } else {
            toast.setText(strResId);
        }
        toast.show();
    }
}
