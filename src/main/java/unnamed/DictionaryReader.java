/*
 * Finds words in per-letter word files and keeps a sliding range of them in a PageCache for
 * scrolling. Each line is decoded through ByteTransform and pushed with its 1-based line number,
 * which readTranslation uses to pick the same line of the letter's translation file. lookup places
 * the cursor near a search word. moveCursor scrolls, and when the cursor would leave the loaded
 * lines, loadAround reopens the file or reads further. The English stream, linesRead and endOfFile
 * are read state that these steps share.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class DictionaryReader {

	private String dataPath = "/DB/Data/";

	private InputStream enStream;

	private InputStream sinStream;

	private char currentLetter;

	private char sinLetter;

	private int lineCount;

	private int lineSeparator;

	private boolean endOfFile;

	private PageCache cache;

	/**
	 * Lines consumed since the English file was opened, equal to the line number of the last line
	 * read.
	 */
	private int linesRead;

	/**
	 * Both arguments are ignored; the cache holds 50 entries with a window of 8.
	 */
	public DictionaryReader(int cacheCapacity, int viewingWindow) {
		this.lineCount = 0;
		this.lineSeparator = '\n';
		this.endOfFile = false;
		this.cache = new PageCache(50, 8);
	}

	public final char getCurrentLetter() {
		return currentLetter;
	}

	public final PageCache getCache() {
		return cache;
	}

	private void openFile(int language, char initialLetter) {
		if (language == 1) {

			if (enStream != null) {
				// Keeps the open English stream when the same letter is asked for again, unless
				// it has reached its end.
				if (initialLetter == this.currentLetter && !endOfFile) {
					return;
				}

				try {
					enStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			enStream = new Object().getClass().getResourceAsStream(
					dataPath + "En/" + initialLetter + ".txt");

			currentLetter = initialLetter;
			endOfFile = false;
			linesRead = 0;

		} else if (language == 2) {

			if (sinStream != null) {
				// An open translation stream is kept at whatever position it reached, so
				// readTranslation goes through reopenFile to start at the top.
				if (initialLetter == sinLetter) {
					return;
				}

				try {
					sinStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			sinLetter = initialLetter;
			sinStream = new Object().getClass().getResourceAsStream(
					dataPath + "Sin/" + initialLetter + ".txt");

		}
	}

	private void reopenFile(int language) {
		if (language == 1) {
			try {
				if (enStream != null) {
					enStream.close();
				}

				enStream = null;

				openFile(1, currentLetter);
				endOfFile = false;
				linesRead = 0;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (language == 2) {
			try {
				if (sinStream != null) {
					sinStream.close();
				}

				sinStream = null;

				openFile(2, sinLetter);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public final boolean lookup(String searchString) {
		if (searchString == null || searchString.compareTo("") == 0) {
			return false;
		}

		int stopAfter;

		int linesPastMatch;
		int found = -1;

		int cacheCount = cache.getCount();
		for (int i = 0; i < cacheCount; i++) {
			int comparison;
			if ((comparison = cache.peekFront(i).word
					.compareTo(searchString)) == 0) {
				found = i;
				break;
			}

			// the word falls between the previous entry and this one
			if (comparison >= 0 && i > 0) {
				if (cache.peekFront(i - 1).word.compareTo(searchString) < 0) {
					found = i;
					break;
				}
			}
		}

		// A hit at index 0 counts as a miss and falls through to reading the file; otherwise the
		// cursor stops one entry before the hit.
		if (found > 0) {

			cache.seek(found - 1);
			return true;
		}

		openFile(1, searchString.charAt(0));

		// The stream has already passed the cached lines, so a word that sorts before them needs a
		// read from the file's start.
		if (cache.getCount() > 0
				&& cache.peekFront(0).word.compareTo(searchString) > 0) {
			reopenFile(1);
		}

		linesPastMatch = 0;
		boolean matched = false;
		int offset = 0;

		int capacity = cache.getCapacity();

		String line = readLine();

		// Nothing could be read, for example when the letter has no word file.
		if (endOfFile) {
			return false;
		}

		// With 2 the final seek leaves the cursor one entry before the matched line; with 1, used
		// when the first line read is the word itself, the cursor lands on it.
		offset = 2;
		if (line.compareTo(searchString) == 0) {
			offset = 1;
		}

		stopAfter = cache.getWindow()
				+ (capacity - cache.getWindow()) / 2;

		while (!endOfFile) {
			if (!matched) {

				if (line.compareTo(searchString) >= 0) {
					matched = true;
				}
			} else {
				linesPastMatch++;
			}

			try {
				cache.push(line, linesRead);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Push never keeps more than capacity - 1 entries, so the first test always holds;
			// with stopAfter 29 and 49 entries the match sits at index 19 and the cursor goes to
			// 18.
			if (capacity >= cache.getCount() && linesPastMatch >= stopAfter) {
				cache.seek(cache.getCount() - linesPastMatch - offset);
				break;
			}

			if (linesPastMatch < capacity) {
				line = readLine();
			}
		}

		// The end of the file was reached before enough lines followed the match, so the cursor is
		// placed relative to what was loaded. With no match, the last word is the nearest.
		if (endOfFile) {
			cache.seek(cache.getCount() - linesPastMatch - 2);
		}

		return true;
	}

	private void loadAround(int lineNumber) {
		if (lineNumber < 0)
			return;

		int linesToRead;
		int ahead;
		int startLine;
		int seekSpot;
		int counter;
		if (lineNumber < linesRead) {
			linesToRead = cache.getCapacity();
			reopenFile(1);
			startLine = lineNumber
					- (cache.getCapacity() - cache.getWindow()) / 2 - 1;

			if (startLine >= 0) {

				seekSpot = cache.getCount() - cache.getWindow()
						- (cache.getCapacity() - cache.getWindow()) / 2;
			} else {
				// Reads from line 1 no more lines than the cache holds, so line 1 stays its head.
				linesToRead = cache.getCapacity() - 1;
				startLine = 0;
				seekSpot = lineNumber - 1;
			}
		} else {
			ahead = lineNumber - linesRead;
			linesToRead = ahead + (cache.getCapacity() - cache.getWindow()) / 2 - 1;
			startLine = linesRead;
			// Counts the entries the cache holds once the new lines are in.
			seekSpot = Math.min(cache.getCount() + linesToRead, cache.getCapacity() - 1) - cache.getWindow()
					- (cache.getCapacity() - cache.getWindow()) / 2 + 1;
		}

		skipLines(startLine - linesRead);

		counter = 0;
		String line = readLine();

		while (!endOfFile) {

			try {
				cache.push(line, linesRead);
				counter++;
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (linesToRead == counter) {

				cache.seek(seekSpot);
				return;
			}

			if (counter < linesToRead) {
				line = readLine();
			}
		}
		// The file ended before the seek: the cursor still moves one line on.
		cache.move(1);
	}

	/**
	 * Returns the count skipped. Returns 0 when nothing is asked or the stream ends at a line
	 * start, and -1 if it had already ended or a read fails.
	 */
	private int skipLines(int linesToSkip) {
		int linesSkipped;
		if (linesToSkip == 0) {
			return 0;
		}

		if (endOfFile) {
			return -1;
		}

		linesSkipped = 0;

		while (linesSkipped < linesToSkip && !endOfFile) {
			int charValue;

			try {
				if ((charValue = ByteTransform.transform(enStream.read())) == -1) {
					endOfFile = true;
					return 0;
				}

				if (charValue != -1) {

					while (charValue != -1 && charValue != lineSeparator) {
						charValue = ByteTransform.transform(enStream.read());
					}

					if (charValue == lineSeparator) {
						lineCount++;
						linesRead++;
						linesSkipped++;
					}
				}
			} catch (Exception e) {
				return -1;
			}
		}

		return linesSkipped;
	}

	/**
	 * Returns null once at the end, "#EOF" when the stream ends at a line start, and "exception"
	 * after a failed read; the last two also set endOfFile.
	 */
	private String readLine() {
		if (endOfFile) {
			return null;
		}

		StringBuffer lineBuffer;
		int currentChar = 0;

		lineBuffer = new StringBuffer();

		try {
			if ((currentChar = ByteTransform.transform(enStream.read())) == -1) {
				endOfFile = true;
				return "#EOF";
			}

			while (currentChar != -1 && currentChar != lineSeparator) {

				lineBuffer.append((char) currentChar);
				currentChar = ByteTransform.transform(enStream.read());
			}

			lineCount++;
			linesRead++;

			return lineBuffer.toString();
		} catch (Exception e) {
			endOfFile = true;
			return "exception";
		}
	}

	/**
	 * wordNumber is a 1-based line number from a cache entry, and each '|' becomes a line break.
	 * For 0 or less no line count ever matches, so the scan runs out and returns an empty string.
	 */
	public final String readTranslation(int wordNumber, char letter) {
		sinLetter = letter;
		reopenFile(2);

		int byteValue;
		int currentLine;
		int targetLine;
		StringBuffer translationBuffer;

		currentLine = 0;
		translationBuffer = new StringBuffer();

		targetLine = wordNumber - 1;

		try {
			if ((byteValue = ByteTransform.transform(sinStream.read())) == -1) {
				return "#EOF";
			}

			while (byteValue != -1 && currentLine != targetLine) {
				if (byteValue == '\n') {
					currentLine++;
				}
				byteValue = ByteTransform.transform(sinStream.read());
			}

			while (byteValue != -1 && byteValue != '\n') {

				if (byteValue == '|') {
					translationBuffer.append("\n");
				} else {
					translationBuffer.append((char) byteValue);
				}

				byteValue = ByteTransform.transform(sinStream.read());
			}
		} catch (Exception e) {
			return "exception";
		}

		return translationBuffer.toString();
	}

	public final boolean moveCursor(int offset) {
		if (offset < 0) {
			if (cache.peekAhead(0).lineNumber == 1) {
				return false;
			}

			boolean moved = cache.move(offset);

			if (moved) {
				return true;
			}
			loadAround(cache.peekAhead(0).lineNumber - 1);
		} else if (offset > 0) {
			boolean moved = cache.move(offset);
			if (moved) {
				return true;
			}
			if (endOfFile || cache.getCount() == 0) {
				return false;
			}
			loadAround(cache.peekAhead(cache.available() - 1).lineNumber + 1);
		}

		return true;
	}

}
