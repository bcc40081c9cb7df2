/*
 * Runs the search screen: a multi-tap text field on the top line and a list of dictionary words
 * below it, read through a DictionaryReader. keyPressed works in two modes held in inputMode: in
 * typing mode digit keys build the query and key -5 looks it up, in browsing mode keys -2 and -1
 * move the highlight or scroll the list and key -5 opens the result screen. A BlinkThread started
 * by the constructor toggles the caret and, through the static accessors at the end, counts
 * charTimer down to commit a pending letter by moving the caret past it; keyPressed is
 * synchronized on this canvas, the same lock the thread takes for that countdown.
 */
package main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.DictionaryReader;

public class SearchCanvas extends Canvas {

    public Image searchBg;
    public Image hBar;
    public Image vBar;
    private boolean active;
    private boolean visible;
    private ResultCanvas resultCanvas;
    private Display display;
    /**
     * 0 while typing the query, 1 while browsing the word list.
     */
    private short inputMode = 0;
    private StringBuffer query;
    private Font font;
    /**
     * Starts outside '1'..'9' so the first digit press is not treated as a switch from another
     * key.
     */
    private int lastKey = -100;
    private int maxVisible = 8;
    private Main midlet;
    // Tracking the location of the text cursor
    private short caretIndex = 0;
    private short caretX = 0;
    // Blinking text cursor
    private boolean cursorVisible = true;
    /**
     * True while no letter is being cycled: BlinkThread skips its countdown, and the next digit
     * press clears it instead of overwriting the character at the caret.
     */
    private boolean multiTap = false;
    /**
     * True when the next digit press must insert a new character at caretIndex; false while
     * repeated presses cycle the letter already there.
     */
    private boolean newChar = true;
    private short charTimer = 0;
    private short timeoutTicks = 2;
    private short tapIndex = 0;
    // List of words
    private DictionaryReader wordList;
    private short selectedIndex = 1;

    public SearchCanvas(Display display, Main midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.visible = false;
        this.active = false;
        this.display = display;
        query = new StringBuffer();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        try {
            searchBg = Image.createImage(SearchCanvas.class.getResourceAsStream("Img/searchbg.png"));
            hBar = Image.createImage(SearchCanvas.class.getResourceAsStream("Img/hbar.png"));
            vBar = Image.createImage(SearchCanvas.class.getResourceAsStream("Img/vbar.png"));
        } catch (Exception e) {
        }
        // Must follow the image loading, since ResultCanvas copies searchBg, hBar and vBar from
        // this canvas.
        resultCanvas = new ResultCanvas(this);
        wordList = new DictionaryReader(50, maxVisible);
        Thread blinker = new BlinkThread(this);
        blinker.start();
        blinker.setPriority(Thread.MIN_PRIORITY);
    }
    
    public final Main getMidlet() {
        return midlet;
    }

    protected synchronized void keyPressed(int keyCode) {
        switch (keyCode) {
            // After asking the MIDlet to exit, control falls into the group below, which sets
            // typing mode.
            case -7:
                midlet.exitMIDlet();
                // falls through
            case -8:
            case Canvas.KEY_POUND:
            case -3:
            case -4:
                inputMode = 0;
                break;
            case -2:
                // The highlight moves down only while it stays within maxVisible and the row below
                // exists; otherwise the reader's cursor scrolls the list by one. With 8 rows
                // available and selectedIndex 7, 7 + 1 < 8 fails, so the list scrolls.
                if (selectedIndex < maxVisible && selectedIndex + 1 < wordList.getCache().available()) {
                    selectedIndex++;
                } else {
                    wordList.moveCursor(1);
                }
                inputMode = 1;
                repaint();
                break;
            case -1:
                if (selectedIndex > 0) {
                    selectedIndex--;
                } else {
                    wordList.moveCursor(-1);
                }
                inputMode = 1;
                repaint();
                break;
            case -5:
                if (inputMode == 0) {
                    // On a successful lookup the caret is hidden, the highlight goes to row 1 and
                    // the mode flips to browsing; on failure the mode stays at typing and only the
                    // list area is repainted.
                    if (wordList.lookup(query.toString())) {
                        selectedIndex = 1;
                        switch (inputMode) {
                            case 0:
                                cursorVisible = false;
                                break;
                            default:
                                break;
                        }
                        inputMode = (short) (inputMode == 0 ? 1 : 0);
                    }
                    repaint(5, 20, 128, 140);
                    break;
                }
                // The definition is fetched by the entry's line number together with the reader's
                // current letter.
                if (inputMode == 1 && selectedIndex < wordList.getCache().available()) {
                    // In browsing mode, select shows the highlighted entry with its translation on
                    // the result screen; an empty row shows nothing.
                    resultCanvas.title = wordList.getCache().peekAhead(selectedIndex).word;
                    resultCanvas.showResult(resultCanvas.title,
                            wordList.readTranslation(wordList.getCache().peekAhead(selectedIndex).lineNumber, wordList.getCurrentLetter()));
                    display.setCurrent(resultCanvas);
                    break;
                }
                break;
        }
        // Runs after the first switch, so keys -3, -4, -8 and '#' pressed while browsing both
        // return to typing and act on the query in the same press.
        switch (inputMode) {
            case 0:
                int key = keyCode;
                // Only '1' to '9' type, and only while the query is under 20 characters; '0' is
                // ignored.
                if ('0' < key && key <= '9' && query.length() < 20) {
                    if (lastKey < '1' || lastKey > '9') {
                        lastKey = key;
                    }
                    // A different digit ends the letter in progress: if it was already committed
                    // only multiTap is set, otherwise the caret first moves past it. Either way
                    // cycling restarts at the new key's first letter.
                    if (lastKey != key) {
                        if (newChar) {
                            multiTap = true;
                        } else {
                            moveCaretRight();
                            multiTap = false;
                        }
                        newChar = true;
                        tapIndex = 0;
                    }
                    char c = ' ';
                    switch (key) {
                        // Key 1 gives a space and leaves tapIndex and charTimer unchanged.
                        case '1':
                            break;
                        case '2':
                            // tapIndex picks the letter, then steps on and wraps: presses of key 2
                            // give 'a', 'b', 'c', then 'a' again, since tapIndex 3 is reset to 0.
                            c = (char) ('a' + tapIndex);
                            charTimer = timeoutTicks;
                            tapIndex++;
                            if (tapIndex > 2) {
                                tapIndex = 0;
                            }
                            break;
                        case '3':
                            c = (char) ('d' + tapIndex);
                            tapIndex++;
                            charTimer = timeoutTicks;
                            if (tapIndex > 2) {
                                tapIndex = 0;
                            }
                            break;
                        case '4':
                            c = (char) ('g' + tapIndex);
                            tapIndex++;
                            // Keys 4 and 6 set 5 ticks instead of timeoutTicks, so their letters
                            // wait about 2.4 s rather than 1.2 s before the caret moves on.
                            charTimer = 5;
                            if (tapIndex > 2) {
                                tapIndex = 0;
                            }
                            break;
                        case '5':
                            c = (char) ('j' + tapIndex);
                            tapIndex++;
                            charTimer = timeoutTicks;
                            if (tapIndex > 2) {
                                tapIndex = 0;
                            }
                            break;
                        case '6':
                            c = (char) ('m' + tapIndex);
                            tapIndex++;
                            charTimer = 5;
                            if (tapIndex > 2) {
                                tapIndex = 0;
                            }
                            break;
                        case '7':
                            c = (char) ('p' + tapIndex);
                            tapIndex++;
                            charTimer = timeoutTicks;
                            // Keys 7 and 9 cycle four letters, so tapIndex wraps only after 3: key
                            // 7 gives 'p', 'q', 'r', 's'.
                            if (tapIndex > 3) {
                                tapIndex = 0;
                            }
                            break;
                        case '8':
                            c = (char) ('t' + tapIndex);
                            tapIndex++;
                            charTimer = timeoutTicks;
                            if (tapIndex > 2) {
                                tapIndex = 0;
                            }
                            break;
                        case '9':
                            c = (char) ('w' + tapIndex);
                            tapIndex++;
                            charTimer = timeoutTicks;
                            if (tapIndex > 3) {
                                tapIndex = 0;
                            }
                    }
                    // The first press of a letter inserts it at the caret; later presses of the
                    // same key only replace it.
                    if (newChar) {
                        query.insert(caretIndex, c);
                        newChar = false; // Began tapping, appending to new index
                    }
                    // Unless a new key just started a character, overwrite the one at the caret
                    if (multiTap) {
                        multiTap = false;
                    } else {
                        query.setCharAt(caretIndex, c);
                    }
                }
                if (key == -4) {
                    moveCaretRight();
                }
                if (key == -3) {
                    moveCaretLeft();
                }
                // Removes the character left of the caret and moves the caret back: with "cat" and
                // caretIndex 3, 't' goes and caretIndex becomes 2.
                if ((key == -8 || key == Canvas.KEY_POUND) && query.length() >= caretIndex && caretIndex > 0) {
                    query.deleteCharAt(caretIndex - 1);
                    moveCaretLeft();
                }
                repaint(5, 0, 128, 150 / 6);
                break;
        }
        // Recorded for every key, so after any non-digit the next digit skips the different-key
        // branch above.
        lastKey = keyCode;
    }

    private void moveCaretRight() {
        if (caretIndex < query.length()) {
            caretIndex++;
            // caretX is the pixel width of the text before the caret in the query's font; paint
            // draws the caret at caretX + 5 because the query starts at x 5.
            caretX = (short) font.substringWidth(query.toString(), 0, caretIndex);
        }
        // Reset even when the caret cannot move, so the next digit always starts a new letter.
        newChar = true;
        tapIndex = 0;
    }

    private void moveCaretLeft() {
        if (caretIndex > 0) {
            caretIndex--;
            caretX = (short) font.substringWidth(query.toString(), 0, caretIndex);
        }
        newChar = true;
        tapIndex = 0;
    }

    public final void showSearch() {
        display.setCurrent(this);
    }

    protected void paint(Graphics g) {
        g.drawImage(searchBg, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setFont(font);
        g.drawString(query.toString(), 5, 1, Graphics.TOP | Graphics.LEFT);
        g.setFont(Font.getDefaultFont());
        if (cursorVisible && inputMode == 0) {
            g.fillRect(caretX + 5, 4, 2, 10);
        }
        // Rows sit 12 pixels apart from y 20; the row at selectedIndex is drawn blue and bold,
        // then colour and font are set back for the rest.
        for (int i = 0, numToShow = wordList.getCache().available(); i < numToShow; i++) {
            if (wordList.getCache().peekAhead(i) != null) {
                if (i == selectedIndex) {
                    g.setColor(0, 100, 255);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawString(wordList.getCache().peekAhead(i).word, 10, 20 + i * 12, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0, 0, 0);
                    g.setFont(Font.getDefaultFont());
                } else {
                    g.drawString(wordList.getCache().peekAhead(i).word, 10, 20 + i * 12, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }
    
    static boolean setCursorVisible(SearchCanvas sc, boolean cursor) {
        return sc.cursorVisible = cursor;
    }
    
    static boolean isCursorVisible(SearchCanvas sc) {
        return sc.cursorVisible;
    }
    
    static boolean isMultiTap(SearchCanvas sc) {
        return sc.multiTap;
    }
    
    static short getCharTimer(SearchCanvas sc) {
        return sc.charTimer;
    }
    
    /**
     * Moving past the pending letter also sets newChar, so the next digit inserts.
     */
    static void advanceCaret(SearchCanvas sc) {
        sc.moveCaretRight();
    }
    
    /**
     * Stores true whatever the argument is.
     */
    static boolean setMultiTap(SearchCanvas sc, boolean tap) {
        return sc.multiTap = true;
    }
    
    /**
     * Subtracts one whatever ticks is.
     */
    static short decrementCharTimer(SearchCanvas sc, int ticks) {
        return --sc.charTimer;
    }
}
