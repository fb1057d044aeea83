package solrafen.frameworks.io.buffer;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**An {@link OutputStream} that fills heap buffers of {@link #BUFFER_SIZE} bytes.
 * A buffer written with {@link #writeBuffer(ByteBuffer)} is kept as a buffer
 * of its own, not copied.
 */
public class ByteBufferOutputStream extends OutputStream {

	public static final int BUFFER_SIZE = 8192;

	private final List<ByteBuffer> mBuffers = new ArrayList<ByteBuffer>();
	private ByteBuffer mCurrent;

	@Override
	public void write(int pByte) {
		getCurrent().put((byte) pByte);
	}

	@Override
	public void write(byte[] pBytes, int pOffset, int pLength) {
		while (pLength > 0) {
			ByteBuffer buffer = getCurrent();
			int length = Math.min(pLength, buffer.remaining());
			buffer.put(pBytes, pOffset, length);
			pOffset += length;
			pLength -= length;
		}
	}

	/**Ends the current buffer and appends the remaining bytes of the given one
	 * as a buffer of their own.
	 */
	public void writeBuffer(ByteBuffer pBuffer) {
		endCurrent();
		mBuffers.add(pBuffer.slice());
	}

	/**Returns the buffers written so far, each ready to be read from position 0.
	 */
	public List<ByteBuffer> getBufferList() {
		endCurrent();
		return mBuffers;
	}

	private ByteBuffer getCurrent() {
		if (mCurrent == null || !mCurrent.hasRemaining()) {
			endCurrent();
			mCurrent = ByteBuffer.allocate(BUFFER_SIZE);
		}
		return mCurrent;
	}

	private void endCurrent() {
		if (mCurrent != null) {
			mCurrent.flip();
			mBuffers.add(mCurrent);
			mCurrent = null;
		}
	}
}
