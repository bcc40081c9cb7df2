package main;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless runner, presses its keys and reads what the current
 * screen draws: each paint is recorded by this Graphics. The MIDlet's classes live in the
 * emulator's class loader, so they are named here only as strings.
 */
class Phone extends Graphics {
    /**
     * Arrow, select and exit keys have negative codes so they cannot clash with the character
     * codes that type() presses for digits. POUND is the code of '#'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, EXIT = -7, POUND = 35;

    /** Strings drawn, in order, with the highlighted ones marked by a leading '*'. */
    final List<String> strings = new ArrayList<>();
    /** Images drawn, as "x,y". */
    final List<String> images = new ArrayList<>();
    /** Bitmap-font text, one entry a line, read back from the glyphs drawn. */
    final List<String> bitmapLines = new ArrayList<>();
    private final List<int[]> glyphs = new ArrayList<>();
    private int color;

    static void start() throws InterruptedException {
        Headless.main(new String[] {"main.Main"});
        // Gives the MIDlet time to show its first screen before a test reads it.
        Thread.sleep(200);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Object midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    static String current() {
        Object current = display().getCurrent();
        return current == null ? null : current.getClass().getName();
    }

    /** Presses the keys in turn; the emulator delivers each on its event thread. */
    static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            display().keyPressed(key);
            // Each key gets 80 ms so the event thread has handled it before the next key or a
            // screen() read.
            Thread.sleep(80);
        }
    }

    static void type(String digits) throws InterruptedException {
        for (char c : digits.toCharArray()) {
            press(c);
        }
    }

    /** Starts the MIDlet and leaves the splash for the search screen with select. */
    static void startSearch() throws InterruptedException {
        start();
        press(SELECT);
    }

    static Phone screen() {
        Phone g = new Phone();
        // The screen is painted straight into this recorder. Glyphs are joined only after the
        // whole paint, so bitmapLines holds every line.
        display().paint(g);
        g.readGlyphs();
        return g;
    }

    public void setColor(int red, int green, int blue) {
        color = (red << 16) | (green << 8) | blue;
    }

    public void setColor(int rgb) {
        color = rgb;
    }

    public int getColor() {
        return color;
    }

    public void setFont(Font font) {
    }

    public void fillRect(int x, int y, int width, int height) {
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    }

    public void drawString(String s, int x, int y, int anchor) {
        // Any colour but black counts as highlighted.
        strings.add((color != 0 ? "*" : "") + s);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        images.add(x + "," + y);
    }

    public void drawRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height, boolean alpha) {
        // The key is "width:" plus one alpha bit per pixel, row by row. It must match the keys
        // built in font(), and a glyph with no match reads as '?'.
        StringBuilder bits = new StringBuilder(width + ":");
        for (int i = 0; i < width * height; i++) {
            bits.append((rgb[offset + i] >>> 24) != 0 ? '1' : '0');
        }
        glyphs.add(new int[] {x, y, width, font().getOrDefault(bits.toString(), '?')});
    }

    /** Joins the glyphs drawn into lines of text; a gap wider than letter spacing is a space. */
    private void readGlyphs() {
        int lastY = Integer.MIN_VALUE, end = 0;
        StringBuilder line = null;
        for (int[] g : glyphs) {
            // A glyph at a new y starts a new line, so the glyphs of one line must be drawn one
            // after another, left to right.
            if (g[1] != lastY) {
                if (line != null) {
                    bitmapLines.add(line.toString());
                }
                line = new StringBuilder();
                lastY = g[1];
            } else if (g[0] - end > 3) {
                line.append(' ');
            }
            line.append((char) g[3]);
            end = g[0] + g[2];
        }
        if (line != null) {
            bitmapLines.add(line.toString());
        }
    }

    private static Map<String, Character> font;

    /** Maps each glyph's pixels in /res/myfont.fnt back to its character. */
    private static Map<String, Character> font() {
        // The font is parsed once and then kept for every later Phone.
        if (font != null) {
            return font;
        }
        font = new HashMap<>();
        try (DataInputStream in = new DataInputStream(Phone.class.getResourceAsStream("/res/myfont.fnt"))) {
            byte[] file = new byte[in.available()];
            in.readFully(file);
            // Skips the first two bytes and then a zero-terminated string. The glyph count follows
            // two bytes later.
            int p = 2;
            while (file[p++] != 0) {
            }
            int count = le(file, p + 2, 4);
            // Each record is 16 bytes. It holds the character at +0, the advance at +2, the rows
            // at +4 and the pixel offset at +12.
            for (int r = p + 6, i = 0; i < count; i++, r += 16) {
                int advance = le(file, r + 2, 2), rows = le(file, r + 4, 2), data = le(file, r + 12, 4);
                StringBuilder bits = new StringBuilder(advance + ":");
                for (int b = 0; b < advance * rows; b++) {
                    // Pixels are packed eight to a byte, lowest bit first. The key format matches
                    // drawRGB's, with advance as the width.
                    bits.append((file[data + b / 8] >> (b % 8) & 1) != 0 ? '1' : '0');
                }
                font.put(bits.toString(), (char) le(file, r, 2));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return font;
    }

    /**
     * Reads n bytes little-endian. Bytes 0x34, 0x12 give 0x1234.
     */
    private static int le(byte[] b, int at, int n) {
        int v = 0;
        for (int i = n - 1; i >= 0; i--) {
            v = (v << 8) | (b[at + i] & 0xFF);
        }
        return v;
    }
}
