/*
 * Checks JsCallJava over a test class of static methods: the preload script it generates, and
 * call. call takes a JSON request with a method name and args and answers with JSON holding a code
 * and a result.
 */
package com.belrovio.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;

public class JsCallJavaTest {

    /**
     * Each method's first parameter receives the WebView passed to call (null here); the JSON args
     * fill the remaining parameters.
     */
    public static class Bridge {
        public static String join(WebView webView, String text, int count) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                sb.append(text);
            }
            return sb.toString();
        }

        public static void fail(WebView webView) {
            throw new IllegalStateException("boom");
        }
    }

    private final JsCallJava jsCallJava = new JsCallJava("webView", Bridge.class);

    @Test
    public void preloadScriptDefinesEachStaticMethodOnTheNamedObject() {
        String js = jsCallJava.getPreloadInterfaceJS();
        assertTrue(js.startsWith("javascript:"));
        assertTrue(js.contains("o.join=function()"));
        assertTrue(js.contains("window.webView=o;"));
    }

    @Test
    public void callRunsTheMethodByNameAndArgumentCount() throws Exception {
        // Two args fit join's two remaining parameters, giving code 200 and "ab" repeated twice.
        // With one arg nothing fits, which gives 500.
        JSONObject ok = new JSONObject(jsCallJava.call(null, "{\"method\":\"join\",\"args\":[\"ab\",2]}"));
        assertEquals(200, ok.getInt("code"));
        assertEquals("abab", ok.getString("result"));
        assertEquals(500, new JSONObject(jsCallJava.call(null, "{\"method\":\"join\",\"args\":[\"ab\"]}")).getInt("code"));
        // An exception thrown inside the method also gives 500, with its message in result.
        JSONObject failed = new JSONObject(jsCallJava.call(null, "{\"method\":\"fail\",\"args\":[]}"));
        assertEquals(500, failed.getInt("code"));
        assertTrue(failed.getString("result").contains("boom"));
    }
}
