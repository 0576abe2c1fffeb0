// Stand-in for cipher.so's CipherClient: it returns the values this build supplies in
// cipher.properties on the class path (stubs/libs/resources) instead of reading them from a
// native library.
package net.idik.lib.cipher.so;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class CipherClient {

    private static final Properties VALUES = load();

    private CipherClient() {
    }

    private static Properties load() {
        Properties values = new Properties();
        try (InputStream in = CipherClient.class.getResourceAsStream("/cipher.properties")) {
            if (in == null) {
                throw new IllegalStateException("cipher.properties is not on the class path");
            }
            values.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cipher.properties cannot be read", e);
        }
        return values;
    }

    /**
     * Salt for deriving the preference key; also the web admin's host value.
     */
    public static String salt() {
        return VALUES.getProperty("salt");
    }

    /**
     * The web admin's password value.
     */
    public static String packageName() {
        return VALUES.getProperty("packageName");
    }

    /**
     * Settings PIN used until one is set.
     */
    public static String defaultSettingPin() {
        return VALUES.getProperty("defaultSettingPin");
    }
}
