/*
 * Treats null and the zero-length string as empty; a string of spaces is not empty.
 */
package stranger.random.chat.util;

public class StringUtil {

    public static boolean isEmptyStr(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmptyStr(String str) {
        return !isEmptyStr(str);
    }
}
