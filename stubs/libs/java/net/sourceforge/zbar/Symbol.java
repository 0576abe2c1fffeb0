// Stand-in for ZBar's Symbol: one code found by ImageScanner, with its decoded text.
package net.sourceforge.zbar;

public class Symbol {

    /**
     * Type number of QR codes (0 stands for every type in ImageScanner.setConfig).
     */
    public static final int QRCODE = 1;

    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    /**
     * The decoded text.
     */
    public String getData() {
        return data;
    }
}
