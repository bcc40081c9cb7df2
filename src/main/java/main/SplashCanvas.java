/*
 * Shows a splash image with a percentage counting down from 100 while a CountdownThread, started
 * in the constructor, adds to elapsed through the static accessors at the end. When elapsed
 * reaches duration, or on any key press, the MIDlet's loadSearch puts a new search screen in place
 * of the splash.
 */
package main;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas {

    private InputStream is;
    private Image img;
    private boolean running = true;
    private Main midlet;
    
    private int duration = 100;
    private int elapsed = 0;

    public SplashCanvas(Main midlet) {
        this.setFullScreenMode(true);
        this.midlet = midlet;
        try {
            is = SplashCanvas.class.getResourceAsStream("Img/splash.png");
            img = Image.createImage(is);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        Thread counter = new CountdownThread(this);
        counter.start();
        counter.setPriority(Thread.MIN_PRIORITY);
    }
    
    /**
     * Only key code -5 also stops the countdown; after any other key the thread keeps running and
     * later calls loadSearch again.
     */
    protected void keyPressed(int keyCode) {
        if (keyCode == -5) {
            running = false;
        }
        midlet.loadSearch();
    }
    
    protected void paint(Graphics g) {
        g.drawImage(img, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Shows 100 minus elapsed, so elapsed 40 reads "60%".
        g.drawString((100 - elapsed) + "%", 80, 78, Graphics.TOP | Graphics.LEFT);
    }
    
    static boolean isRunning(SplashCanvas sc) {
        return sc.running;
    }
    
    static int getDuration(SplashCanvas sc) {
        return sc.duration;
    }
    
    static int getElapsed(SplashCanvas sc) {
        return sc.elapsed;
    }
    
    static boolean setRunning(SplashCanvas sc, boolean running) {
        // Stores false whatever the argument is.
        return sc.running = false;
    }
    
    static Main getMidlet(SplashCanvas sc) {
        return sc.midlet;
    }
    
    static int addElapsed(SplashCanvas sc, int ticks) {
        // Adds 2 whatever ticks is.
        return sc.elapsed += 2;
    }
}
