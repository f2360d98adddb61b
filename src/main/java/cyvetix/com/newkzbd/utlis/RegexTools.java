package cyvetix.com.newkzbd.utlis;

import kotlin.text.Regex;

/**
 * Text masks and clean-up for names, phone numbers and comment contents shown in lists.
 */
public class RegexTools {

    private static final Regex HTML_TAG = new Regex("<[^>]*>");

    /**
     * What to remove from a comment's content before showing it: its HTML markup. Kotlin callers
     * write content.replace(getre(content), "").
     */
    public static Regex getre(String content) {
        return HTML_TAG;
    }

    /**
     * Keeps the first character, and the last one for names of three or more: 张三 → 张*,
     * 王小明 → 王*明. Null gives "".
     */
    public static String nameMask(String name) {
        if (name == null || name.length() < 2) return name == null ? "" : name;
        int keepEnd = name.length() > 2 ? 1 : 0;
        return name.charAt(0) + name.substring(1, name.length() - keepEnd).replaceAll(".", "*")
                + name.substring(name.length() - keepEnd);
    }

    /**
     * Hides the middle four digits of an 11-digit phone: 13812345678 → 138****5678. Other lengths
     * (and null, as "") are returned unchanged.
     */
    public static String phoneMask(String phone) {
        if (phone == null) return "";
        return phone.replaceAll("^(\\d{3})\\d{4}(\\d{4})$", "$1****$2");
    }
}
