/*
 * Decodes the resource Img/1 into an ARGB pixel array: after four skipped header bytes, each
 * further byte gives six pixels, opaque white for a set bit and opaque blue for a clear one,
 * tested from bit value 128 down to 4.
 */
package main;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PixelCanvas extends Canvas {

    private int[] pixels;
    private int value;
    private int bits;
    private int i;

    PixelCanvas(Main main) {
    	// Room for 255 pixels, so at most 42 data bytes fit at six pixels each; the first 100
    	// start white.
    	pixels = new int[255];
        bits = 128;
        i = 0;
        for(int m=0; m<100; m++) {
            pixels[m] = 0xFFFFFFFF;
        }
        InputStream stream = this.getClass().getResourceAsStream("Img/1");
        try {
            stream.read();
            stream.read();
            stream.read();
            stream.read();
            value = stream.read();
            while (value >= 0) {
                for (int n=0; n<6; n++) {
                    // bits>>n runs 128, 64, 32, 16, 8, 4; a byte of 160 (128 + 32) gives white,
                    // blue, white, blue, blue, blue.
                    if ((value & (bits>>n)) == bits>>n) {
                        pixels[i + n] = 0xFFFFFFFF;
                    } else {
                        pixels[i + n] = 0xFF0000FF;
                    }
                }
                i += 6;
                value = stream.read();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // A 6-by-8 image reads the first 48 entries, the pixels of the first eight data bytes,
        // with alpha kept.
        Image.createRGBImage(pixels, 6, 8, true);
    }

    protected final void paint(Graphics g) {

    }
}
