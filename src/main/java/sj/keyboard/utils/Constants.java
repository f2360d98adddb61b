package sj.keyboard.utils;

/**
 * 常量
 */
public class Constants {
    /** 表情点击-填充文字 */
    public static int EMOTICON_CLICK_TEXT = 1;
    /** 表情点击-发送图片 */
    public static int EMOTICON_CLICK_BIGIMAGE = 2;
}
