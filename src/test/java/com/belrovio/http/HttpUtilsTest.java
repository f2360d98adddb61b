/*
 * Pins how HttpUtils reads a raw reply. When state is present it alone decides success; isOk
 * counts only when state is absent. The message comes from message, then msg, then a fixed
 * fallback.
 */
package com.belrovio.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HttpUtilsTest {

    @Test
    public void successIsStateOkOrElseIsOk() {
        assertTrue(HttpUtils.INSTANCE.isOk("{\"state\":\"ok\",\"isOk\":false}"));
        assertFalse(HttpUtils.INSTANCE.isOk("{\"state\":\"fail\",\"isOk\":true}"));
        assertTrue(HttpUtils.INSTANCE.isOk("{\"isOk\":true}"));
        assertFalse(HttpUtils.INSTANCE.isOk("{\"data\":\"x\"}"));
        // Unparseable text gives false rather than an exception.
        assertFalse(HttpUtils.INSTANCE.isOk("not json"));
    }

    @Test
    public void messageIsMessageThenMsgThenFallback() {
        assertEquals("a", HttpUtils.INSTANCE.getMsg("{\"message\":\"a\",\"msg\":\"b\"}"));
        assertEquals("b", HttpUtils.INSTANCE.getMsg("{\"msg\":\"b\"}"));
        assertEquals("错误", HttpUtils.INSTANCE.getMsg("{}"));
    }
}
