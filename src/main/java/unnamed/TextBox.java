package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextBox {

	/**
	 * Configuration & appearance
	 */
	private boolean visible = true;
	private int left = 7;
	private int top = 20;
	private int width = 118;
	private int height = 90;
	private int firstLine;

	private BitmapFont font;
	private int backgroundColor = 0xFFFFFFFF;

	private Vector lines;
	private int linesPerPage;

	/**
	 * Constructor; only the font argument is used, the box has a fixed layout
	 */
	public TextBox(boolean enabled, int left, int top, int width, int height,
			BitmapFont font) {

		super();

		this.font = font;
		this.lines = new Vector();

		// Uses the fixed height of 90, not the constructor argument. For example, a glyph size of
		// 10 gives 9 lines.
		this.linesPerPage = this.height / this.font.getGlyphSize();
	}

	public final int maxScroll() {
		// This is negative when there are fewer lines than fit on one page.
		return lines.size() - linesPerPage;
	}

	/**
	 * first line to start display from
	 * 
	 * @param firstLine
	 *            index of the first displayed line
	 */
	public final void setFirstLine(int firstLine) {
		this.firstLine = firstLine;
	}

	/**
	 * Sets the background color; it is drawn only when its alpha is not zero
	 */
	public final void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	/**
	 * Wraps the given text and create vector of lines
	 * 
	 * @param data
	 *            text to wrap
	 */
	public final void wrapText(String data) {
		int lineBreakPosition;
		int pos = 0;

		if (data == null) {
			return;
		}

		int totalLength;

		String currentLine;
		// Rewrapping always scrolls back to the top.
		firstLine = 0;

		totalLength = 0;

		currentLine = data;

		lines.removeAllElements();

		while (totalLength < data.length()) {
			if ((lineBreakPosition = font.fitLength(currentLine, width)) < currentLine
					.length()) {
				// Breaks at the last space or newline before the fit point. A break at index 0 is
				// not used, so the text is hard-cut instead.
				if (Math.max(currentLine.substring(0, lineBreakPosition)
						.lastIndexOf(' '), currentLine.substring(0,
						lineBreakPosition).lastIndexOf('\n')) > 0) {
					pos = Math.max(currentLine.substring(0, lineBreakPosition)
							.lastIndexOf(' '), currentLine.substring(0,
							lineBreakPosition).lastIndexOf('\n'));
					lines.addElement(currentLine.substring(0, pos));
					// The +1 skips the separator character, which is not stored in the line.
					totalLength += pos + 1;

					currentLine = currentLine.substring(pos + 1);
				} else {
					lines.addElement(currentLine.substring(0, lineBreakPosition));
					currentLine = currentLine.substring(lineBreakPosition);
					totalLength += lineBreakPosition;
				}
			} else {
				lines.addElement(currentLine);

				// The last piece advances by its fitted length, which ends the loop once all of
				// the text is counted.
				totalLength += lineBreakPosition;
			}

		}

	}

	public final void paint(Graphics graphics) {
		int lineY;
		int heightLimit;
		int previousColor = graphics.getColor();

		// The fill happens only when the alpha byte is non-zero, and it runs even when the box is
		// hidden.
		if ((backgroundColor & 0xff000000) != 0) {
			graphics.setColor(backgroundColor);
			graphics.fillRoundRect(this.left, this.top, this.width, this.height,
					5, 5);
			graphics.setColor(previousColor);
		}

		if (!visible) {
			return;
		}

		lineY = top;
		heightLimit = top + height;

		for (int lineIndex = firstLine; lineIndex < lines.size(); lineIndex++) {
			String currentLine = (String) lines.elementAt(lineIndex);
			font.drawString(graphics, currentLine, left, lineY);

			lineY += font.getGlyphSize();

			// Stops before a line whose bottom would pass the box.
			if (lineY + font.getGlyphSize() > heightLimit) {
				break;
			}
		}
	}

}
