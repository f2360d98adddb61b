/*
 * Pins StringUtils.join and two isEmpty helpers that disagree about blank text.
 */
package com.belrovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringRulesTest {

    @Test
    public void joinPutsTheSeparatorBetweenItemsOnly() {
        // The separator goes only between items: none for a single item or an empty array. A null
        // item becomes an empty slot, not the text null.
        assertEquals("1,2,3", StringUtils.join(new String[]{"1", "2", "3"}, ","));
        assertEquals("7", StringUtils.join(new String[]{"7"}, ","));
        assertEquals("", StringUtils.join(new String[]{}, ","));
        assertEquals("a,,b", StringUtils.join(new String[]{"a", null, "b"}, ","));
    }

    @Test
    public void emptinessRules() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // StringUtils.isEmpty counts a space as content, while JpushExampleUtil.isEmpty treats
        // whitespace-only text as empty.
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(JpushExampleUtil.isEmpty("  "));
        assertFalse(JpushExampleUtil.isEmpty("{}"));
    }

}
