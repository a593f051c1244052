// Stand-in for the scanner module's native ZBar decoder (com.tallalix.zbar.build), whose native
// library no registry serves for the JVM. It hands the luminance picture on to zxing core (served):
// PlanarYUVLuminanceSource + MultiFormatReader.
package com.tallalix.zbar.build;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

public class ZBarDecoder {

    /** Returns the text of the code in the picture (one luminance byte a pixel), or null. */
    public String decodeRaw(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
