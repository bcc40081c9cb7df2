/*
 * Reads binary data whose multi-byte values are stored low byte first, as the font file is.
 * Multi-byte reads fill a shared 8-byte buffer through DataInputStream.readFully and assemble it
 * in reverse byte order, so a truncated value ends in EOFException. Single-byte, line and UTF
 * reads go straight to DataInputStream.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LittleEndianReader implements DataInput {

	/**
	 * Input stream
	 */
	private DataInputStream dataStream;

	private InputStream rawStream;

	private byte[] buffer;

	public LittleEndianReader(InputStream in) {

		this.rawStream = in;
		this.dataStream = new DataInputStream(in);
		this.buffer = new byte[8];
	}

	public final void close() throws IOException {
		dataStream.close();
	}

	/**
	 * Reads two bytes from the raw stream into the start of the array
	 */
	public final int readRaw(byte[] b, int off, int len) throws IOException {

		// Reads from the wrapped stream directly and ignores off and len; returns how many bytes
		// arrived, which may be fewer than 2, or -1 at end of stream.
		return rawStream.read(b, 0, 2);
	}

	public final boolean readBoolean() throws IOException {
		return dataStream.readBoolean();
	}

	public final byte readByte() throws IOException {
		return dataStream.readByte();
	}

	public final char readChar() throws IOException {

		dataStream.readFully(buffer, 0, 2);

		return (char) ((((buffer[1] & 0xFF) << 8) | (buffer[0] & 0xFF)));
	}

	public final void readFully(byte[] b) throws IOException {
		dataStream.readFully(b, 0, b.length);
	}

	public final void readFully(byte[] b, int off, int len) throws IOException {

		dataStream.readFully(b, off, len);
	}

	public final int readInt() throws IOException {

		dataStream.readFully(buffer, 0, 4);

		// The top byte is left unmasked so it carries the sign; the others are masked to stop sign
		// extension, so bytes 01 02 00 00 give 513.
		return ((buffer[3] << 24) | ((buffer[2] & 0xFF) << 16)
				| ((buffer[1] & 0xFF) << 8) | (buffer[0] & 0xFF));
	}

	public final long readLong() throws IOException {

		dataStream.readFully(buffer, 0, 8);

		return ((long) (buffer[7]) << 56) | ((long) (buffer[6] & 0xFF) << 48)
				| ((long) (buffer[5] & 0xFF) << 40)
				| ((long) (buffer[4] & 0xFF) << 32)
				| ((long) (buffer[3] & 0xFF) << 24)
				| ((long) (buffer[2] & 0xFF) << 16)
				| ((long) (buffer[1] & 0xFF) << 8)
				| ((long) (buffer[0] & 0xFF));
	}

	public final float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}

	public final double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}

	public final String readLine() throws IOException {
		return dataStream.readLine();
	}

	public final short readShort() throws IOException {

		dataStream.readFully(buffer, 0, 2);
		// The cast to short keeps the sign, so bytes FF FF give -1, while readUnsignedShort
		// returns 65535 for the same bytes.
		return (short) ((buffer[1] & 0xFF) << 8 | ((buffer[0] & 0xFF)));
	}

	public final String readUTF() throws IOException {
		// Delegated unchanged, so its length prefix is read high byte first, as DataInputStream
		// defines.
		return dataStream.readUTF();
	}

	public final int readUnsignedByte() throws IOException {

		return dataStream.readUnsignedByte();
	}

	public final int readUnsignedShort() throws IOException {

		dataStream.readFully(buffer, 0, 2);
		return ((buffer[1] & 0xFF) << 8) | (buffer[0] & 0xFF);
	}

	public final int skipBytes(int n) throws IOException {
		return dataStream.skipBytes(n);
	}

}
