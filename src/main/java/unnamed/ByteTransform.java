package unnamed;

public final class ByteTransform {

	/**
	 * Static state shared by all callers.
	 */
	private static int lastValue = 0;

	public static int transform(int in) {
		int inter;

		lastValue = 0;
		// keep the end-of-stream marker so readers can stop
		if (in == -1) {
			return -1;
		}
		inter = in ^ 0xB2;
		// Swaps the two nibbles after the XOR, so each byte stays in 0..255.
		lastValue = ((inter >> 4) | inter << 4) & 0xFF;

		return lastValue;
	}

}
