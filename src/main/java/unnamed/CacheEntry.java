/*
 * One cached dictionary word and its 1-based line number.
 */
package unnamed;

public final class CacheEntry {
	public String word;
	public int lineNumber;

	public CacheEntry(PageCache cache) {
	}
}
