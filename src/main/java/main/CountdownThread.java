/*
 * Counts the splash screen down: each pass adds 2 to elapsed, sleeps 20 ms and repaints, and once
 * elapsed reaches duration it clears running and asks the MIDlet to show the search screen.
 */
package main;

final class CountdownThread extends Thread {
    private final SplashCanvas splash;
    
    CountdownThread(SplashCanvas splash) {
        this.splash = splash;
    }
    
    public final void run() {
        while (SplashCanvas.isRunning(splash)) {
            // With duration 100 and steps of 2, this holds after 50 passes, about one second of
            // sleeping.
            if (SplashCanvas.getDuration(splash) <= SplashCanvas.getElapsed(splash)) {
                SplashCanvas.setRunning(splash, false);
                SplashCanvas.getMidlet(splash).loadSearch();
            }
            SplashCanvas.addElapsed(splash, 2);
            try {
                Thread.sleep(20L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            splash.repaint();
        }
    }
}
