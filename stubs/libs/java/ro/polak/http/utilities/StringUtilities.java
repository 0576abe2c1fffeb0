/*
 * Stand-in for the ro.polak.http embedded HTTP server library, which no package registry serves.
 * Written from this project's callers, with only the members they use.
 */
package ro.polak.http.utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class StringUtilities {

    private StringUtilities() {
    }

    /**
     * URL-encodes a text as UTF-8 (urlEncode).
     */
    public static String d(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
