/*
 * Builds, once per class, a table of callable methods keyed by name and argument count, plus a
 * script that defines a matching JavaScript object. The script's functions send each call through
 * prompt. call decodes that message, converts the arguments, invokes the static method and encodes
 * the reply, so page and Java exchange only JSON strings.
 */
package com.belrovio.webjs;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * JS 调 Java 的桥：把类中 public static 且首参为 WebView 的方法以 window[injectedName].方法名(...) 暴露给页面。
 * 页面调用时以 prompt 传来 {"method":名,"args":[...]}，call 按方法名与参数个数找到方法并执行，
 * 返回 {"code":200,"result":返回值}，失败为 {"code":500,"result":原因}。
 */
public class JsCallJava {
    private final Map<String, Method> methods = new HashMap<>();
    private final String preloadInterfaceJS;

    public JsCallJava(String injectedName, Class<?> injectedCls) {
        Set<String> names = new LinkedHashSet<>();
        for (Method method : injectedCls.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            int mod = method.getModifiers();
            if (Modifier.isPublic(mod) && Modifier.isStatic(mod) && types.length > 0 && types[0] == WebView.class) {
                // Keys count the arguments after the WebView, so add(WebView, int, int) becomes
                // "add/2"; overloads with the same count keep only one entry, while the name set
                // lists each name once.
                methods.put(method.getName() + "/" + (types.length - 1), method);
                names.add(method.getName());
            }
        }
        // The script returns early when the object already exists, so injecting it again on the
        // same page does nothing; c throws the reply's result to the page whenever code is not
        // 200.
        StringBuilder js = new StringBuilder("javascript:(function(){if(window.").append(injectedName)
                .append(")return;var o={};function c(n,a){var r=JSON.parse(prompt(JSON.stringify({method:n,"
                        + "args:Array.prototype.slice.call(a)})));if(r.code!=200)throw r.result;return r.result;}");
        for (String name : names) {
            js.append("o.").append(name).append("=function(){return c('").append(name).append("',arguments);};");
        }
        js.append("window.").append(injectedName).append("=o;})()");
        preloadInterfaceJS = js.toString();
    }

    public String getPreloadInterfaceJS() {
        return preloadInterfaceJS;
    }

    public String call(WebView webView, String message) {
        try {
            JSONObject call = new JSONObject(message);
            JSONArray args = call.optJSONArray("args");
            int count = args == null ? 0 : args.length();
            // For example, {"method":"add","args":[1,2]} finds "add/2"; a missing "method" key
            // makes getString throw, which ends in a 500 reply.
            Method method = methods.get(call.getString("method") + "/" + count);
            if (method == null) {
                return result(500, "no method " + call.getString("method") + " with " + count + " arguments");
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            values[0] = webView;
            for (int i = 0; i < count; i++) {
                values[i + 1] = convert(args.get(i), types[i + 1]);
            }
            return result(200, method.invoke(null, values));
        } catch (Exception e) {
            // invoke wraps the called method's own exception, so its cause is reported instead of
            // the wrapper.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            return result(500, String.valueOf(cause));
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == JSONObject.NULL) {
            // JSON null becomes null for object types and is retried as 0 for primitives, which
            // gives 0 for numbers and false for boolean, because "0" does not parse as true.
            return type.isPrimitive() ? convert(0, type) : null;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are narrowed, so 3.7 becomes 3, and strings are parsed, so "12" becomes 12;
            // a non-numeric string throws and produces a 500 reply.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        }
        return value;
    }

    private static String result(int code, Object result) {
        try {
            // null is stored as JSON null so the result key is always present; if put throws, for
            // example on a NaN double, a fixed 500 reply is returned.
            return new JSONObject().put("code", code).put("result", result == null ? JSONObject.NULL : result).toString();
        } catch (Exception e) {
            return "{\"code\":500,\"result\":null}";
        }
    }
}
