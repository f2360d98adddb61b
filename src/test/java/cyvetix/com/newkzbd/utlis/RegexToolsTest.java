/*
 * These tests mask names and phone numbers and strip HTML tags from comment text.
 */
package cyvetix.com.newkzbd.utlis;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RegexToolsTest {

    @Test
    public void namesAndPhonesAreMasked() {
        // A name keeps its first and last characters and stars the rest; a two-character name
        // keeps only the first, and a single character is unchanged.
        assertEquals("张*", RegexTools.nameMask("张三"));
        assertEquals("王*明", RegexTools.nameMask("王小明"));
        assertEquals("欧**锋", RegexTools.nameMask("欧阳小锋"));
        assertEquals("李", RegexTools.nameMask("李"));
        assertEquals("138****5678", RegexTools.phoneMask("13812345678"));
        assertEquals("12345", RegexTools.phoneMask("12345"));
        assertEquals("", RegexTools.phoneMask(null));
    }

    @Test
    public void commentMarkupIsRemoved() {
        String content = "<p>很好<br/>推荐</p>";
        assertEquals("很好推荐", RegexTools.getre(content).replace(content, ""));
    }
}
