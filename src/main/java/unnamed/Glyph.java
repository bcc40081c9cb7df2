/*
 * Holds one character's metrics, where its 1-bit bitmap lies in the font file, and the decoded
 * pixels once loaded. BitmapFont reads each header from a 16-byte record of six two-byte fields
 * and a four-byte offset. It fills pixels lazily, using advance as the pixel row length and width
 * as the row count.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class Glyph {

	private char character;

	private short advance;

	private short width;

	private short xOffset;

	private short yOffset;

	private int dataOffset;

	private int dataLength;

	private int[] pixels;

	/**
	 * Creates a glyph from its character and size; the offset arguments are
	 * not used and stay zero
	 */
	public Glyph(char ch, short adv, short wid, short xOff,
			short yOff, int dataOff) {
		this.character = ch;
		this.advance = adv;
		this.width = wid;
		// dataLength also stays 0 here until setDataLength is called.
		this.xOffset = 0;
		this.yOffset = 0;
		this.dataOffset = 0;
	}

	/**
	 * Reads a glyph header from its little-endian record
	 */
	public Glyph(byte[] glyphPage) {

		LittleEndianReader reader;
		reader = new LittleEndianReader(new ByteArrayInputStream(glyphPage));

		try {
			// If the record runs short, fields read before the failure keep their values and the
			// rest stay zero.
			character = reader.readChar();
			advance = reader.readShort();
			width = reader.readShort();
			xOffset = reader.readShort();
			yOffset = reader.readShort();
			dataLength = reader.readShort();
			dataOffset = reader.readInt();
			pixels = null;

		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
	}

	public final int getDataLength() {
		return dataLength;
	}

	public final void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	public final char getCharacter() {
		return character;
	}

	public final int getDataOffset() {
		return dataOffset;
	}

	public final int[] getPixels() {
		return pixels;
	}

	public final void setPixels(int[] pixels) {
		this.pixels = pixels;
	}

	public final short getXOffset() {
		return xOffset;
	}

	public final short getYOffset() {
		return yOffset;
	}

	public final short getWidth() {
		return width;
	}

	public final short getAdvance() {
		return advance;
	}

}
