// Stand-in for ZBar's ImageScanner: it decodes the QR codes in a Y800 (luminance) frame by handing
// on to ZXing's QR reader. No native library is needed.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.ArrayList;
import java.util.List;

public class ImageScanner {

    private final QRCodeMultiReader reader = new QRCodeMultiReader();
    private boolean qrCodeEnabled = true;
    private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

    /**
     * Sets config to value for symbol type symbol, or for every type when symbol is 0. ZXing reads
     * the whole frame, so the scan-line densities are taken and have no further effect.
     */
    public void setConfig(int symbol, int config, int value) {
        if (config == Config.ENABLE && (symbol == 0 || symbol == Symbol.QRCODE)) {
            qrCodeEnabled = value != 0;
        }
    }

    /**
     * Scans image and returns how many codes it holds; getResults() then lists them.
     */
    public int scanImage(Image image) {
        List<Symbol> found = new ArrayList<>();
        if (qrCodeEnabled) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getData(), image.getWidth(),
                    image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
            try {
                for (Result result : reader.decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)))) {
                    found.add(new Symbol(result.getText()));
                }
            } catch (NotFoundException e) {
                // No readable code in this frame.
            }
        }
        results = new SymbolSet(found);
        return found.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
