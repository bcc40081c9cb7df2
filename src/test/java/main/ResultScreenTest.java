/*
 * Drives the MIDlet through the Phone helper and checks the translation screen reached from the
 * word list, both exits and the hello form. Each test starts the MIDlet anew, presses keys, and
 * then reads which screen class is current and what it drew. The title comes back in the drawn
 * strings, but the translation is bitmap-font text, so it is checked through the lines rebuilt
 * from the glyphs.
 */
package main;

import static main.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** The translation screen, exit from it, and the hello form. */
public class ResultScreenTest {

    /** Types "bam", looks it up and moves the highlight from "banana" to "bank". */
    private static void openBankInTheList() throws Exception {
        startSearch();
        type("22");
        // RIGHT ends the pending b, so the next press of 2 begins a new letter instead of cycling
        // on from b.
        press(RIGHT);
        type("26");
        press(SELECT, DOWN);
    }

    /**
     * The thumbnail counts as shown when any image was drawn at x 123; "bank" has one and "kesel"
     * has none.
     */
    private static boolean thumbShown(Phone screen) {
        for (String image : screen.images) {
            if (image.startsWith("123,")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void selectShowsTheWrappedTranslationThatScrollsOneLineAPress() throws Exception {
        openBankInTheList();
        // The list's strings are kept so the screen can be compared with them after returning from
        // the translation.
        List<String> list = screen().strings;
        press(SELECT);
        assertEquals("main.ResultCanvas", current());
        Phone result = screen();
        assertEquals(Arrays.asList("bank"), result.strings);
        // "1. mudal thaenpath karana aayathanaya" is wrapped over two lines, which shows the text
        // is broken to the screen width.
        assertEquals(Arrays.asList("bankuwa", "1. mudal thaenpath", "karana aayathanaya", "2. gangaawaka iwura"),
                result.bitmapLines.subList(0, 4));
        assertTrue(thumbShown(result));
        press(DOWN);
        // One press scrolls by exactly one line: the old second line is now first.
        assertEquals("1. mudal thaenpath", screen().bitmapLines.get(0));
        press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
        // Ten downs in all, and the whole visible text is asserted, so the view ends on the last
        // line, "11. bankuwen ganna".
        assertEquals(Arrays.asList("4. mudal thaenpath", "karanna", "5. vishwaasaya thabanna", "6. goda gasanna",
                "7. ahase dhanu gaehenna", "8. bankuwe gaenuma", "9. bankuwe lipinaya", "10. bankuwa wasanna",
                "11. bankuwen ganna"), screen().bitmapLines);
        press(UP);
        assertEquals("3. wevu baemma", screen().bitmapLines.get(0));
        // Select leaves the translation and restores the list exactly as it was drawn before.
        press(SELECT);
        assertEquals("main.SearchCanvas", current());
        assertEquals(list, screen().strings);
        // UP moves the highlight back to "banana"; its one-line translation with no thumbnail does
        // not scroll on UP.
        press(UP, SELECT);
        result = screen();
        assertEquals(Arrays.asList("kesel"), result.bitmapLines);
        assertFalse(thumbShown(result));
        press(UP);
        assertEquals(Arrays.asList("kesel"), screen().bitmapLines);
    }

    @Test
    public void rightSoftKeyOnTheResultScreenEndsTheMidlet() throws Exception {
        openBankInTheList();
        press(SELECT, EXIT);
        // Ending the MIDlet hands the emulator back to its launcher.
        assertEquals("org.microemu.app.launcher.Launcher", midlet().getClass().getName());
    }

    @Test
    public void helloFormOkOpensThePixelCanvasAndExitEndsTheMidlet() throws Exception {
        startSearch();
        Object main = midlet();
        // The getters are called by reflection because the MIDlet's classes belong to the
        // emulator's class loader.
        Form form = (Form) main.getClass().getMethod("get_helloForm").invoke(main);
        Command exit = (Command) main.getClass().getMethod("get_exitCommand").invoke(main);
        Command ok = (Command) main.getClass().getMethod("get_okCommand1").invoke(main);
        // getCommands is not public, so it is made accessible; the commands must be exit then ok.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        assertEquals(new Vector<>(Arrays.asList(exit, ok)), commands.invoke(form));
        assertEquals("Exit", exit.getLabel());
        assertEquals("Ok", ok.getLabel());

        ((CommandListener) main).commandAction(exit, display().getCurrent());
        assertEquals(main, midlet());
        display().commandAction(ok, form);
        // The pause gives the event thread time to switch screens before checking.
        Thread.sleep(100);
        assertEquals("main.PixelCanvas", current());
        display().commandAction(exit, form);
        assertEquals("org.microemu.app.launcher.Launcher", midlet().getClass().getName());
    }
}
