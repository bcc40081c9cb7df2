package unnamed;

/**
 * Fixed-size ring buffer of reusable entries. head is the oldest entry, tail is the next free
 * slot, and count is the number of used slots between them. cursor and marker also index into the
 * same ring.
 */
public class PageCache {

	/**
	 * Entries in this cache
	 */
	private CacheEntry[] entries;

	/**
	 * Index of the current head
	 */
	private int head;

	/**
	 * Index of the current tail
	 */
	private int tail;

	/**
	 * Number of used entries
	 */
	private int count;

	/**
	 * Total capacity for this Cache
	 */
	private int capacity;

	/**
	 * Cursor position
	 */
	private int cursor;

	/**
	 * End position for currently visible data
	 */
	private int marker;

	/**
	 * Number of entries requested to be available beyond cursor
	 */
	private int window;

	public PageCache(int capacity, int window) {
		head = 0;
		tail = 0;
		count = 0;
		this.capacity = 0;
		cursor = 0;
		marker = 0;

		this.window = window;
		this.capacity = capacity;
		// Every slot is filled up front, so later pushes overwrite fields and never allocate.
		entries = new CacheEntry[this.capacity];

		for (int i = 0; i < entries.length; i++) {
			entries[i] = new CacheEntry(this);
		}
	}

	public final int available() {
		// Entries from the cursor to the tail, capped at the window. For example, with count 20,
		// cursor offset 15 and window 8, this returns 5.
		return Math.min(count - cursorOffset(), window);
	}

	public final int getWindow() {
		return window;
	}

	public final int getCapacity() {
		return capacity;
	}

	public final int getCount() {
		return count;
	}

	private CacheEntry take() throws Exception {
		CacheEntry dequeued;

		// Every instance shares the class as its one monitor.
		synchronized (PageCache.class) {

			if (count == 0) {
				throw new Exception("queue empty");
			}

			dequeued = entries[head];
			// The dequeued entry's object stays in the array and is overwritten by a later push.
			head = (head + 1) % capacity;

			count--;
		}

		return dequeued;
	}

	/**
	 * Inserts a word into the queue, dropping the oldest entry when the queue
	 * is nearly full
	 */
	public final void push(String word, int lineNumber) throws Exception {

		// Keeps at least one slot free by dropping the head before the buffer reaches capacity. As
		// a result, count never exceeds capacity - 1 through this path.
		if (count == capacity - 1)
			take();

		synchronized (PageCache.class) {
			if (count >= capacity) {
				throw new Exception(" queue full");
			}
			entries[tail].word = word;
			entries[tail].lineNumber = lineNumber;
			tail = (tail + 1) % capacity;
			count++;
		}

	}

	/**
	 * Moves the cursor to the offset provided
	 * 
	 * @param offset
	 *            offset from the head
	 * @return True if the cursor was successfully moved
	 */
	public final boolean seek(int offset) {
		if (offset < 0) {
			offset = 0;
		}

		if (offset > count) {
			return false;
		}

		// An offset equal to count is accepted, which puts the cursor on the tail slot.
		cursor = (head + offset) % capacity;

		// The marker ends a window past the cursor, or at the tail when fewer entries remain.
		if ((window + cursorOffset() < count)) {
			marker = (cursor + window) % capacity;
		} else {
			marker = tail;
		}

		return true;
	}

	public final CacheEntry peekAhead(int i) {
		// The check is against count only, so an index up to count returns a slot that may be
		// stale or unused.
		if (i > count) {
			return null;
		}

		return entries[(cursor + i) % capacity];
	}

	public final CacheEntry peekFront(int i) {
		if (i >= count) {
			return null;
		}

		return entries[(head + i) % capacity];
	}

	private int cursorOffset() {
		// Adding capacity keeps the result non-negative when the cursor has wrapped behind the
		// head.
		return (capacity + (cursor - head)) % capacity;
	}

	public final boolean move(int offset) {
		int current = cursorOffset();
		if (offset > 0) {
			// A forward move is allowed only while a full window still lies ahead of the new
			// cursor.
			if (current + offset + window <= count) { // no problem
				cursor += offset;
				cursor %= capacity;
				marker += offset;
				marker %= capacity;
				return true;
			} else {
				// trouble
				return false;
			}
		} else {
			// A backward move is allowed only if it stays at or after the head.
			if (current >= -offset) { // no problem
				cursor += offset + capacity;
				cursor %= capacity;
				marker += offset + capacity;
				marker %= capacity;
				return true;
			} else {// trouble
				return false;
			}
		}
	}
}
