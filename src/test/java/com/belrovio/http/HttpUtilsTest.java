package com.belrovio.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HttpUtilsTest {

    @Test
    public void successIsStateOkOrElseIsOk() {
        assertTrue(HttpUtils.INSTANCE.isFail("{\"state\":\"ok\",\"isOk\":false}"));
        assertFalse(HttpUtils.INSTANCE.isFail("{\"state\":\"fail\",\"isOk\":true}"));
        assertTrue(HttpUtils.INSTANCE.isFail("{\"isOk\":true}"));
        assertFalse(HttpUtils.INSTANCE.isFail("{\"data\":\"x\"}"));
        assertFalse(HttpUtils.INSTANCE.isFail("not json"));
    }

    @Test
    public void messageIsMessageThenMsgThenFallback() {
        assertEquals("a", HttpUtils.INSTANCE.getMsg("{\"message\":\"a\",\"msg\":\"b\"}"));
        assertEquals("b", HttpUtils.INSTANCE.getMsg("{\"msg\":\"b\"}"));
        assertEquals("错误", HttpUtils.INSTANCE.getMsg("{}"));
    }
}
