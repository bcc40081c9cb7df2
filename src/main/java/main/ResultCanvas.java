/*
 * Shows one dictionary entry full screen over the search screen's background: the headword in a
 * bold system font at the top and the definition wrapped by a TextBox in a bitmap font.
 * SearchCanvas sets title and calls showResult, which rewraps the text, resets scrolling and
 * decides whether a scroll thumb is drawn. Keys -2 and -1 shift the TextBox's first line down or
 * up one step and move the thumb in proportion; key -5 returns to the search screen and key -7
 * exits.
 */
package main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BitmapFont;
import unnamed.TextBox;

public final class ResultCanvas extends Canvas {

    public String title;
    private Image background;
    private Image hBar;
    private Image vBar;
    private short scrollPos;
    private short thumbY;
    private short trackLength;
    private boolean showScrollbar;
    private SearchCanvas searchCanvas;
    private BitmapFont font;
    private TextBox textBox;

    public ResultCanvas(SearchCanvas searchCanvas) {
        this.background = searchCanvas.searchBg;
        this.searchCanvas = searchCanvas;
        hBar = searchCanvas.hBar;
        vBar = searchCanvas.vBar;
        // 90 pixels is both the height given to the TextBox and the distance the scroll thumb can
        // travel.
        trackLength = 150 - 60;
        this.setFullScreenMode(true);
        font = new BitmapFont("/res/myfont.fnt");
        textBox = new TextBox(true, 7, 20, 118, trackLength, font);
        textBox.setBackgroundColor(0xFFFFFF);
        textBox.wrapText(null);
    }

    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -7:
                searchCanvas.getMidlet().exitMIDlet();
                return;
            case -2:
                scroll(true);
                repaint();
                return;
            case -1:
                scroll(false);
                repaint();
                return;
            case -5:
                searchCanvas.showSearch();
                return;
        }
    }

    protected final void paint(Graphics g) {
        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (showScrollbar) {
            g.drawImage(vBar, 123, 20 + thumbY, Graphics.TOP | Graphics.LEFT);
        }
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawString(title, 5, 1, Graphics.TOP | Graphics.LEFT);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.setFont(Font.getDefaultFont());
        textBox.paint(g);
    }

    private void scroll(boolean down) {
        int max = textBox.maxScroll();
        if (down) {
            if (scrollPos < max) {
                scrollPos++;
                textBox.setFirstLine(scrollPos);
                // The thumb moves in proportion to scrollPos over max: with max 9 and scrollPos 3
                // it sits 90 * 3 / 9 = 30 pixels down, drawn at y 50. max is above zero in both
                // branches because scrollPos only grows while below it.
                thumbY = (short) (trackLength * scrollPos / max);
            }
        } else if (scrollPos > 0) {
            scrollPos--;
            textBox.setFirstLine(scrollPos);
            thumbY = (short) (trackLength * scrollPos / max);
        }
    }

    final void showResult(String word, String def) {
        textBox.wrapText(def);
        // wrapText goes back to the first line, so the scroll position and thumb do too.
        scrollPos = 0;
        thumbY = 0;
        title = word;
        // The thumb appears only when the TextBox reports room to scroll.
        if (textBox.maxScroll() > 0) {
            showScrollbar = true;
        } else {
            showScrollbar = false;
        }
        repaint();
    }
}
