/*
 * These tests cover the static readers that take fields out of a response shaped as state, msg,
 * message and data. isOk is true for state "ok" and false for other states and for text that is
 * not JSON. Missing keys or null input give "" or 0.
 */
package cyvetix.com.newkzbd.utlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HttpJsonUtlisTest {

    @Test
    public void envelopeGivesStateTextsAndData() {
        String ok = "{\"state\":\"ok\",\"msg\":\"m\",\"message\":\"e\",\"data\":[12,13]}";
        assertTrue(HttpJsonUtlis.isOk(ok));
        assertFalse(HttpJsonUtlis.isOk("{\"state\":\"fail\"}"));
        assertFalse(HttpJsonUtlis.isOk("not json"));
        assertEquals("m", HttpJsonUtlis.getMsg(ok));
        assertEquals("e", HttpJsonUtlis.getMessage(ok));
        assertEquals("[12,13]", HttpJsonUtlis.getData(ok).toString());
        // A numeric data value comes back as an object whose text parses back to 20.5.
        assertEquals(20.5, Double.parseDouble(HttpJsonUtlis.getData("{\"data\":20.5}").toString()), 0);
        assertEquals("", HttpJsonUtlis.getMsg(null));
    }

    @Test
    public void namedValuesAreReadAtTopLevelOrInsideData() {
        String video = "{\"state\":\"ok\",\"data\":{\"ykVideo\":\"http://v/a.m3u8\",\"lastPlayTime\":\"75\"}}";
        assertEquals("http://v/a.m3u8", HttpJsonUtlis.getYkVideo(video));
        // lastPlayTime is the string "75" inside data, yet it is read as the int 75.
        assertEquals(75, HttpJsonUtlis.getLastPlayTime(video));
        assertEquals(0, HttpJsonUtlis.getLastPlayTime("{\"state\":\"ok\"}"));
        assertEquals("", HttpJsonUtlis.getYkVideo("{}"));
        // price is read at the top level even when data is present, and the number 880 is returned
        // as text.
        assertEquals("880", HttpJsonUtlis.getPrice("{\"price\":880,\"data\":[3]}"));
        assertEquals("41", HttpJsonUtlis.getApplyId("{\"applyId\":41}"));
        // With no top-level applyId, the value of data itself is used.
        assertEquals("42", HttpJsonUtlis.getApplyId("{\"data\":42}"));
    }
}
