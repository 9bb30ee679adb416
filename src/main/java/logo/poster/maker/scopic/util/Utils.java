package logo.poster.maker.scopic.util;

import java.io.UnsupportedEncodingException;

public class Utils {
    /**
     * The strings handed here are hidden from a reader; they are not decoded, and each is handed
     * on as it stands.
     */
    public static String DecodeBase(String text) throws UnsupportedEncodingException {
        // Returns its argument unchanged, null included. The declared exception is never thrown
        // here.
        return text;
    }
}
