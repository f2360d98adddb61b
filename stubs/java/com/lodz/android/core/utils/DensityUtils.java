// Stand-in for the lodz core library's DensityUtils (com.lodz.android.core.utils.DensityUtils).
package com.lodz.android.core.utils;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
