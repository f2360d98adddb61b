/*
 * Checks 11-digit mobile numbers and 15- or 18-digit ID numbers, and derives sex, age and birth
 * date from an ID number. Run isIDCard before identityCard15 or identityCard18, since both assume
 * the birth date parses.
 */
package cyvetix.com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 手机号、身份证号校验；从身份证号读出性别、年龄、出生日期
 */
public class AccountValidatorUtil {

    /**
     * Eleven digits: a leading 1, a second digit from 3 to 9, then nine more.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    /**
     * Each of the first 17 digits is multiplied by its weight, and the sum modulo 11 indexes
     * CHECK_CODES to give the expected last character.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 18 位（含校验位）或 15 位身份证号，且出生日期合法
     */
    public static boolean isIDCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (ID_CARD_18.matcher(idCard).matches()) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            // For example, a weighted sum of 35 gives 35 % 11 = 2, so the last character must be X
            // (x also passes). Digits 7 to 14 must then form a real date that is not in the
            // future.
            return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17))
                    && parseBirth(idCard.substring(6, 14)) != null;
        }
        // A 15-digit number has no check digit, and its six-digit birth date is taken to be in the
        // 1900s.
        return ID_CARD_15.matcher(idCard).matches() && parseBirth("19" + idCard.substring(6, 12)) != null;
    }

    /**
     * 18 位身份证号：sex（男/女）、age（周岁）、birth（yyyy-MM-dd）
     */
    public static Map<String, Object> identityCard18(String card) {
        return info(card.substring(6, 14), card.charAt(16));
    }

    /**
     * 15 位身份证号：出生年份为 19yy
     */
    public static Map<String, Object> identityCard15(String card) {
        return info("19" + card.substring(6, 12), card.charAt(14));
    }

    private static Map<String, Object> info(String birthday, char sexCode) {
        Date birth = parseBirth(birthday);
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Subtracts one while this year's birthday is still ahead: someone born in August and
        // checked in March, 24 calendar years later, is 23.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        Map<String, Object> map = new HashMap<>();
        // An odd digit gives male, an even one female.
        map.put("sex", (sexCode - '0') % 2 == 1 ? "男" : "女");
        map.put("age", age);
        map.put("birth", new SimpleDateFormat("yyyy-MM-dd").format(birth));
        return map;
    }

    private static Date parseBirth(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects a date such as the 30th of February instead of rolling it into
        // March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date.after(new Date()) ? null : date;
        } catch (ParseException e) {
            return null;
        }
    }
}
