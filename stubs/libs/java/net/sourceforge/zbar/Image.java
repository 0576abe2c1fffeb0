// Stand-in for ZBar's Image: one camera frame for ImageScanner. Only the "Y800" format (8-bit
// luminance, row by row) is read, which also fits the start of an NV21 preview frame.
package net.sourceforge.zbar;

public class Image {

    private final int width;
    private final int height;
    private byte[] data;

    /**
     * format names the pixel layout; the frame is read as "Y800" whatever it says.
     */
    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    byte[] getData() {
        return data;
    }
}
