package main;

/**
 * Toggles the search caret every 400 ms and commits a pending multi-tap character once its timer
 * runs out.
 */
final class BlinkThread extends Thread {
    private final SearchCanvas canvas;
    
    BlinkThread(SearchCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        while (true) {
            try {
                Thread.sleep(400L);
                // The caret visibility flips only after a completed sleep; if the sleep is
                // interrupted, this tick skips the toggle.
                SearchCanvas.setCursorVisible(canvas, !SearchCanvas.isCursorVisible(canvas));
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // With a timeout of 2, a letter is committed about 1.2 s after the last press: two
            // ticks count the timer down to zero and the third moves the caret on.
            // The key handler holds the same lock while it edits the query and the caret.
            synchronized (canvas) {
                if (!SearchCanvas.isMultiTap(canvas)) {
                    if (SearchCanvas.getCharTimer(canvas) == 0) {
                        SearchCanvas.advanceCaret(canvas);
                        SearchCanvas.setMultiTap(canvas, true);
                    } else {
                        SearchCanvas.decrementCharTimer(canvas, 1);
                    }
                }
            }
            canvas.repaint(5, 0, 128, 150 / 5);
              }
            }
    }
