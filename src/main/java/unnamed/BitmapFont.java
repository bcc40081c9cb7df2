package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Font read from a resource: a 2-byte header, a zero-terminated name, the glyph size, a glyph
 * count, then 16-byte glyph records.
 */
public final class BitmapFont {

	/**
	 * Basic properties
	 */
	private short glyphSize;

	/**
	 * Character map and glyph storage
	 */
	private Vector glyphs;

	/**
	 * Default glyph
	 */
	private Glyph fallbackGlyph;

	/**
	 * Size of extra space between characters
	 */
	private int letterSpacing;

	/**
	 * Width of space between words
	 */
	private int spaceWidth;

	/**
	 * Color of font
	 */
	private int color;

	/**
	 * Source file location
	 */
	private String resourcePath;

	/**
	 * Loads the glyph table from the given resource
	 */
	public BitmapFont(String resourcePath) {
		byte[] pageData;
		int numGlyphs;
		byte tmpChar;
		StringBuffer fontName;

		glyphs = new Vector(50);
		letterSpacing = 1;
		spaceWidth = 5;
		color = 0xFF000000;

		this.resourcePath = resourcePath;
		// Buffer for one 16-byte glyph record, reused for every record.
		pageData = new byte[16];

		fontName = new StringBuffer();

		InputStream stream = new Object().getClass().getResourceAsStream(
				resourcePath);
		LittleEndianReader reader = new LittleEndianReader(stream);

		try {
			reader.readRaw(pageData, 0, 2);

			tmpChar = reader.readByte();

			while (tmpChar != 0) {
				fontName.append((char) tmpChar);
				tmpChar = reader.readByte();
			}
			// The font name is built but not kept.
			fontName.toString();
			this.glyphSize = reader.readShort(); // glyph size
			numGlyphs = reader.readInt();

			for (int i = 0; i < numGlyphs; i++) {
				reader.readFully(pageData);
				glyphs.addElement(new Glyph(pageData));
			}

			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Load the pixels of the first glyph up front
		loadPixels((Glyph) glyphs.elementAt(0));

	}

	public final short getGlyphSize() {
		return glyphSize;
	}

	private void loadPixels(Glyph glyph) {

		int numBytes = glyph.getDataLength();
		int reqPos = glyph.getDataOffset();

		byte[] data = new byte[numBytes];

		InputStream stream = new Object().getClass().getResourceAsStream(
				resourcePath);

		try {
			// Opens the resource again and skips to the glyph's data offset, measured from the
			// start of the file.
			LittleEndianReader reader = new LittleEndianReader(stream);
			reader.skipBytes(reqPos);
			reader.readFully(data, 0, numBytes);
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// One pixel per bit, width × advance bits in total, so dataLength must cover at least
		// (w*a+7)/8 bytes.
		int numPixels = glyph.getWidth() * glyph.getAdvance();
		int[] pixels = new int[numPixels];

		int bitIndex;
		int byteIndex;
		// one bit per pixel: set bits take the font color, clear bits are transparent
		for (int i = 0; i < numPixels; i++) {
			byteIndex = i / 8;
			bitIndex = i % 8;
			// Bits are read least-significant first within each byte.
			if ((data[byteIndex] & 1 << bitIndex) != 0) {
				pixels[i] = 0xFF000000 | this.color;
			} else {
				// Transparent white; only the alpha of 0 matters when drawing with alpha.
				pixels[i] = 0x00FFFFFF;
			}
		}

		glyph.setPixels(pixels);
	}

	private Glyph getGlyph(char ch) {
		for (int i = 0; i < glyphs.size(); i++) {
			if (((Glyph) glyphs.elementAt(i)).getCharacter() == ch) {
				return ((Glyph) glyphs.elementAt(i));
			}
		}
		// A fallback glyph is selected instead, if search fails

		if (fallbackGlyph != null) {
			return this.fallbackGlyph;
		}

		fallbackGlyph = new Glyph(ch, this.glyphSize, this.glyphSize, (short) 0,
				(short) 0, 0);

		fallbackGlyph
				.setDataLength(this.glyphSize * this.glyphSize / 8);

		int[] pixels = new int[this.glyphSize * this.glyphSize];

		int index = 0;

		for (short y = 0; y < this.glyphSize; y++) {
			for (short x = 0; x < this.glyphSize; x++) {
				// A solid opaque square marks a character that has no glyph.
				pixels[index] = 0xFF000000;
				index++;
			}
		}

		fallbackGlyph.setPixels(pixels);
		return fallbackGlyph;
	}

	/**
	 * Counts how many characters of the text fit into the given width
	 * 
	 * @param text
	 *            text to measure
	 * @param width
	 *            available width in pixels
	 * @return number of characters that fit
	 */
	public final int fitLength(String text, int width) {
		int strLength;
		Glyph tmp;

		if (text == null || text.length() == 0) {
			return 0;
		}

		tmp = null;
		char[] chSet = text.toCharArray();

		int curX = 0;
		int k = 0;

		while (true) {
			if (chSet[k] == ' ') {
				curX += spaceWidth;
				k++;
			} else {
				if (chSet[k] == '\n') {
					// A newline counts as one character that fits and ends the measure.
					k++;
					return k;
				}

				tmp = getGlyph(chSet[k]);

				// The extra letter spacing is skipped for glyphs that overlap by at least 4
				// pixels.
				if (tmp.getXOffset() > -4) {
					curX += this.letterSpacing;
				}
				curX = curX + tmp.getAdvance();
				curX = curX + tmp.getXOffset();
				k++;
			}

			if (k >= chSet.length || curX >= width) {
				break;
			}
		}

		// Drops the last character when it overran the width. The count may still include a space
		// that overran.
		if (curX > width) {
			k--;
		}

		return k;
	}

	/**
	 * Draws text in bitmap format
	 * 
	 * @param graphics
	 *            target graphics
	 * @param text
	 *            text to draw
	 * @param x
	 *            left position
	 * @param y
	 *            top position
	 */
	public final void drawString(Graphics graphics, String text, int x, int y) {
		Glyph tmp;
		int curX = x;
		char[] chSet = text.toCharArray();

		tmp = null;

		for (int k = 0; k < chSet.length; k++) {
			if (chSet[k] == ' ') {
				curX += spaceWidth;
			} else {
				tmp = getGlyph(chSet[k]);

				if (tmp.getXOffset() > -4) {
					curX += this.letterSpacing;
				}

				// Pixels are decoded on first draw and cached on the glyph.
				if (tmp.getPixels() == null) {
					loadPixels(tmp);
				}

				// The scan length and row width are both the glyph's advance, and the rows are its
				// width, which is the reverse of how the names read.
				graphics.drawRGB(tmp.getPixels(), 0, tmp.getAdvance(), curX
						+ tmp.getXOffset(), y + tmp.getYOffset(), tmp
						.getAdvance(), tmp.getWidth(), true);

				curX = curX + tmp.getAdvance();
				curX = curX + tmp.getXOffset();
			}
		}
	}

}
