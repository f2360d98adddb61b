/*
 * getEntryString in mode 0 turns a phone number into a different stored string, and both mode 1
 * and SafeUtil.decryptData turn that string back into the number.
 */
package cyvetix.com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CommonUtilTest {

    @Test
    public void entryStringMode0EncryptsAndMode1DecryptsIt() {
        String stored = CommonUtil.getEntryString("13800138000", 0);
        assertNotEquals("13800138000", stored);
        assertEquals("13800138000", CommonUtil.getEntryString(stored, 1));
        assertEquals("13800138000", com.belrovio.util.SafeUtil.decryptData(stored));
    }
}
