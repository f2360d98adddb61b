/*
 * These tests cover mainland mobile and ID card validation and the sex, birth date and age read
 * from an ID number.
 */
package cyvetix.com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Map;

public class AccountValidatorUtilTest {

    @Test
    public void mobileIsElevenDigitsStartingWith13To19() {
        assertTrue(AccountValidatorUtil.isMobile("13800138000"));
        assertTrue(AccountValidatorUtil.isMobile("19912345678"));
        assertFalse(AccountValidatorUtil.isMobile("12800138000"));
        assertFalse(AccountValidatorUtil.isMobile("1380013800"));
        assertFalse(AccountValidatorUtil.isMobile(null));
    }

    @Test
    public void idCardNeedsItsCheckDigitAndARealBirthDate() {
        // An 18-digit number passes with its check digit X in either case; changing the last digit
        // of a valid number makes it fail.
        assertTrue(AccountValidatorUtil.isIDCard("11010519491231002X"));
        assertTrue(AccountValidatorUtil.isIDCard("11010519491231002x"));
        assertTrue(AccountValidatorUtil.isIDCard("440308199001011239"));
        assertFalse(AccountValidatorUtil.isIDCard("440308199001011238"));
        // A birth month of 13 is rejected.
        assertFalse(AccountValidatorUtil.isIDCard("110105194913310029"));
        // A 15-digit number has a two-digit year and no check digit; month 13 is rejected here
        // too.
        assertTrue(AccountValidatorUtil.isIDCard("110105491231002"));
        assertFalse(AccountValidatorUtil.isIDCard("110105491331002"));
    }

    @Test
    public void idCardGivesSexAgeAndBirth() {
        // The second-to-last digit decides sex: 2 in ...002X is even, giving female, and 3 in
        // ...1239 is odd, giving male.
        Map<String, Object> woman = AccountValidatorUtil.identityCard18("11010519491231002X");
        assertEquals("女", woman.get("sex"));
        assertEquals("1949-12-31", woman.get("birth"));
        Map<String, Object> man = AccountValidatorUtil.identityCard18("440308199001011239");
        assertEquals("男", man.get("sex"));
        // Age is the current calendar year minus the birth year 1990, so the expected value
        // changes from year to year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, man.get("age"));
        // For 15 digits, the year 49 is read as 1949, and the last digit 2 is even, giving female.
        Map<String, Object> old = AccountValidatorUtil.identityCard15("110105491231002");
        assertEquals("1949-12-31", old.get("birth"));
        assertEquals("女", old.get("sex"));
    }
}
