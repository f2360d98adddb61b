/*
 * Checks that SafeUtil round-trips text that includes non-ASCII characters and that the encrypted
 * text differs from the input. Decrypting text that was never encrypted, or null, must give null
 * rather than throw.
 */
package com.belrovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SafeUtilTest {

    @Test
    public void aesRoundTripsAndBadInputGivesNull() {
        String secret = SafeUtil.encryptData("{\"user_id\":7,\"name\":\"张三\"}");
        assertNotEquals("{\"user_id\":7,\"name\":\"张三\"}", secret);
        assertEquals("{\"user_id\":7,\"name\":\"张三\"}", SafeUtil.decryptData(secret));
        assertNull(SafeUtil.decryptData("not-encrypted"));
        assertNull(SafeUtil.decryptData(null));
    }
}
