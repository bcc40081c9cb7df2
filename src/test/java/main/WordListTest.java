/*
 * Checks lookups in the word list and browsing it with the arrow keys. A query is typed by
 * multi-tap and looked up with select; the screen then draws the query first and the word rows
 * after it, the highlighted row marked with '*'. The tests cover neighbouring words around a
 * match, a query that is not a word, a query after the last word of its letter, a query with no
 * word file, and scrolling through a whole letter.
 */
package main;

import static main.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Looking a word up and browsing the word list of its letter. */
public class WordListTest {

    /**
     * The first drawn string is the query, so the rows start at index 1.
     */
    private static List<String> rows() throws Exception {
        List<String> strings = screen().strings;
        return strings.subList(1, strings.size());
    }

    /**
     * Phone prefixes '*' to text drawn in a colour other than zero, which here marks the
     * highlighted row.
     */
    private static String highlighted() throws Exception {
        for (String row : rows()) {
            if (row.startsWith("*")) {
                return row.substring(1);
            }
        }
        return null;
    }

    /** Presses the key until the highlight stops moving (or 200 times), and returns every word it showed. */
    private static List<String> walk(int key) throws Exception {
        List<String> seen = new ArrayList<>();
        seen.add(highlighted());
        // The 200 cap stops the loop if the highlight never settles.
        while (seen.size() < 200) {
            press(key);
            String word = highlighted();
            if (word.equals(seen.get(seen.size() - 1))) {
                return seen;
            }
            seen.add(word);
        }
        return seen;
    }

    @Test
    public void lookupListsTheNeighbouringWordsWithTheMatchHighlighted() throws Exception {
        startSearch();
        // With an empty query, lookup and the arrow keys leave the list empty.
        press(SELECT, DOWN, SELECT, UP, SELECT, LEFT);
        assertEquals(Arrays.asList(), rows());
        // 22, 666 and 99 spell "box", which is shown with one earlier word above it.
        type("2266699");
        press(SELECT);
        assertEquals(Arrays.asList("bowl", "*box", "boy", "brain", "branch", "brave", "bread", "break"), rows());
    }

    @Test
    public void aLaterLookupFindsItsWordInTheCacheOrInAnotherLetter() throws Exception {
        startSearch();
        type("2266699");
        // RIGHT and POUND delete the x, so the lookup of "bo" highlights "boat", the first word
        // after it.
        press(SELECT, RIGHT, POUND, SELECT);
        assertEquals("bo", screen().strings.get(0));
        assertEquals(Arrays.asList("blue", "*boat", "body", "boil", "bone", "book", "boot", "border"), rows());
        press(POUND, POUND);
        // After POUND twice clears "bo", 3, 666 and 4 spell "dog", a word from another letter.
        type("36664");
        press(SELECT);
        assertEquals(Arrays.asList("day", "*dog", "door", "dream", "drink"), rows());
    }

    @Test
    public void aWordAfterTheLastOfItsLetterHighlightsTheLastWordAfterTheFileEnded() throws Exception {
        startSearch();
        // 22 then 88 spell "bu", and the highlight falls on "bucket".
        type("2288");
        press(SELECT);
        assertEquals("bucket", highlighted());
        press(RIGHT, POUND);
        type("9999");
        press(SELECT);
        // "bz" sorts after every b word, so the highlight lands on the last one, "buy".
        assertEquals("bz", screen().strings.get(0));
        assertEquals("buy", highlighted());
    }

    @Test
    public void aQueryWithNoWordFileFindsNothingAndTypingGoesOn() throws Exception {
        startSearch();
        // 1 types a space, which has no word file, so nothing is listed.
        type("1");
        press(SELECT);
        assertEquals(Arrays.asList(), rows());
        type("22");
        assertEquals("b", screen().strings.get(0));
    }

    @Test
    public void browsingMovesTheHighlightThenScrollsOneWordAPress() throws Exception {
        startSearch();
        type("2266699");
        press(SELECT);
        // Six downs move the highlight from the second row to the last; the seventh scrolls the
        // list up one word.
        press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
        assertEquals(Arrays.asList("bowl", "box", "boy", "brain", "branch", "brave", "bread", "*break"), rows());
        press(DOWN);
        assertEquals(Arrays.asList("box", "boy", "brain", "branch", "brave", "bread", "break", "*breakfast"), rows());
        // Seven ups bring the highlight back to the first row, and the eighth scrolls "bowl" into
        // view.
        press(UP, UP, UP, UP, UP, UP, UP, UP);
        assertEquals(Arrays.asList("*bowl", "box", "boy", "brain", "branch", "brave", "bread", "break"), rows());
    }

    @Test
    public void scrollingShowsEveryWordOfTheLetterInOrderAndStopsAtBothEnds() throws Exception {
        startSearch();
        // 22 and 33 spell "be", itself a word, so it is the highlighted match.
        type("2233");
        press(SELECT);
        assertEquals("be", highlighted());
        // Walking down to the end and then up to the start covers the whole letter; reversed, the
        // up walk must hold 95 strictly ascending words from "baby", and its tail from "be" must
        // equal the down walk.
        List<String> down = walk(DOWN);
        List<String> all = walk(UP);
        Collections.reverse(all);
        assertEquals(95, all.size());
        assertEquals("baby", all.get(0));
        for (int i = 1; i < all.size(); i++) {
            assertTrue(all.get(i) + " after " + all.get(i - 1), all.get(i).compareTo(all.get(i - 1)) > 0);
        }
        assertEquals(all.subList(all.indexOf("be"), all.size()), down);
    }
}
