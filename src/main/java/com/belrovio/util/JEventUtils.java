/*
 * Builds a record for each analytics event (login, register, purchase, browse) as an ordered
 * key-value map. Each public method puts its fixed fields, then record merges any extra entries
 * and writes the result to the default logger at error level.
 */
package com.belrovio.util;

import android.content.Context;

import com.belrovio.logger.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 统计事件：登录、注册、购买、浏览。统计服务（JAnalytics）不可用，事件以键值写入日志。
 */
public class JEventUtils {

    public static void onLoginEvent(Context context, String loginMethod, boolean success, Map<String, Object> extra) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("method", loginMethod);
        event.put("success", success);
        record("login", event, extra);
    }

    public static void onRegisterEvent(Context context, String registerMethod, boolean success, Map<String, Object> extra) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("method", registerMethod);
        event.put("success", success);
        record("register", event, extra);
    }

    public static void onPurchaseEvent(Context context, String goodsId, String goodsName, double price, boolean success,
                                       String goodsType, int goodsCount, Map<String, Object> extra) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("id", goodsId);
        event.put("name", goodsName);
        event.put("price", price);
        event.put("success", success);
        event.put("type", goodsType);
        event.put("count", goodsCount);
        record("purchase", event, extra);
    }

    public static void onBrowseEvent(Context context, String browseId, String browseName, String browseType,
                                     float browseDuration, Map<String, Object> extra) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("id", browseId);
        event.put("name", browseName);
        event.put("type", browseType);
        event.put("duration", browseDuration);
        record("browse", event, extra);
    }

    /**
     * Extra entries are merged after the fixed fields, so an extra key with the same name
     * overwrites that field. For example, login with method "sms", success true and extra
     * {"success": "x"} logs "event login: {method=sms, success=x}". The LinkedHashMap keeps the
     * fields in insertion order in that text.
     */
    private static void record(String name, Map<String, Object> event, Map<String, Object> extra) {
        if (extra != null) {
            event.putAll(extra);
        }
        Logger.getDefaultLogger().e("event " + name + ": " + event);
    }
}
