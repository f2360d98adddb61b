/*
 * Turns a millisecond count into an h:m:s or m:s text; minutes and seconds are not zero-padded.
 */
package cyvetix.com.newkzbd.widget.utils;

public class MTimeUtils {
    public static String formatTime(int time) {
        StringBuffer stringBuffer = new StringBuffer();
        int s = time / 1000;
        int h = s / 60 / 60;
        // Example: 3725000 ms gives s=3725, h=1, m=(3725-3600)/60=2 and sTemp=5, so the text is
        // "1:2:5".
        int m = (s - (h * 60) * 60) / 60;
        int sTemp = s - (h * 60) * 60 - m * 60;
        if (h >= 1) {
            if (m >= 1) {
                stringBuffer.append(h + ":" + m + ":" + sTemp);
            } else {
                stringBuffer.append(h + ":0:" + sTemp);
            }
        } else if (m >= 1) {
            stringBuffer.append(m + ":" + sTemp);
        } else {
            stringBuffer.append("0:" + sTemp);
        }
        return stringBuffer.toString();
    }
}
