// Stand-in for ZBar's Config: the setting names ImageScanner.setConfig takes.
package net.sourceforge.zbar;

public final class Config {

    /**
     * Turns a symbol type on (value 1) or off (value 0).
     */
    public static final int ENABLE = 0;
    /**
     * Horizontal scan-line density.
     */
    public static final int X_DENSITY = 1;
    /**
     * Vertical scan-line density.
     */
    public static final int Y_DENSITY = 2;

    private Config() {
    }
}
