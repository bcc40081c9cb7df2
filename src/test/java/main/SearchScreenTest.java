/*
 * Checks the splash countdown and the search screen's multi-tap typing, deletion, length limit and
 * exit. Each test starts the MIDlet and reads the query back as the first string the search screen
 * draws.
 */
package main;

import static main.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Start-up, typing a query by multi-tap and exit from the search screen. */
public class SearchScreenTest {

    /**
     * The splash draws its countdown as the first string, such as "80%"; the sign is stripped and
     * the number parsed.
     */
    private static int percent(Phone screen) {
        String shown = screen.strings.get(0);
        assertTrue(shown, shown.endsWith("%"));
        return Integer.parseInt(shown.substring(0, shown.length() - 1));
    }

    private static String query() throws Exception {
        return screen().strings.get(0);
    }

    @Test
    public void splashCountsDownThenOpensSearch() throws Exception {
        start();
        assertEquals("main.SplashCanvas", current());
        int first = percent(screen());
        Thread.sleep(300);
        assertTrue(percent(screen()) < first);
        Thread.sleep(1500);
        assertEquals("main.SearchCanvas", current());
    }

    @Test
    public void anyKeyOnSplashOpensSearchAtOnce() throws Exception {
        start();
        press('5');
        assertEquals("main.SearchCanvas", current());
    }

    @Test
    public void multiTapTypesTheQuery() throws Exception {
        startSearch();
        // 22 is b, 333 is f, 1 is a space, 7777 is s and 9999 is z, giving "bf sz".
        type("22333177779999");
        assertEquals("bf sz", query());
        // Five presses of 7 wrap past s back to p.
        type("77777");
        assertEquals("bf szp", query());
        // LEFT puts the cursor before p and POUND deletes the s before it; two RIGHTs reach the
        // end, where POUND deletes p.
        press(LEFT, POUND);
        assertEquals("bf zp", query());
        press(RIGHT, RIGHT, POUND);
        assertEquals("bf z", query());
    }

    @Test
    public void letterIsCommittedAfterTheTimeoutLongerOnFourAndSix() throws Exception {
        startSearch();
        type("2");
        // A 1700 ms pause commits the letter, so the second 2 starts another a rather than making
        // b.
        Thread.sleep(1700);
        type("2");
        assertEquals("aa", query());
        type("4");
        Thread.sleep(1700);
        type("4");
        assertEquals("aah", query());
    }

    @Test
    public void queryStopsAtTwentyCharacters() throws Exception {
        startSearch();
        // Eleven "23" pairs would make 22 letters, but only the first 20 are kept.
        for (int i = 0; i < 11; i++) {
            type("23");
        }
        assertEquals("adadadadadadadadadad", query());
    }

    @Test
    public void rightSoftKeyEndsTheMidlet() throws Exception {
        startSearch();
        press(EXIT);
        assertEquals("org.microemu.app.launcher.Launcher", midlet().getClass().getName());
    }
}
