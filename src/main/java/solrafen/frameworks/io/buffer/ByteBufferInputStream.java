package solrafen.frameworks.io.buffer;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**An {@link InputStream} reading the given buffers in turn.
 */
public class ByteBufferInputStream extends InputStream {

	private final List<ByteBuffer> mBuffers;
	private int mCurrent;

	public ByteBufferInputStream(List<ByteBuffer> pBuffers) {
		mBuffers = pBuffers;
	}

	@Override
	public int read() {
		ByteBuffer buffer = getCurrent();
		return buffer == null ? -1 : buffer.get() & 0xff;
	}

	@Override
	public int read(byte[] pBytes, int pOffset, int pLength) {
		if (pLength == 0)
			return 0;
		ByteBuffer buffer = getCurrent();
		if (buffer == null)
			return -1;
		int length = Math.min(pLength, buffer.remaining());
		buffer.get(pBytes, pOffset, length);
		return length;
	}

	/**Reads <code>pLength</code> bytes as a buffer. When the current buffer has
	 * exactly that many bytes left, it is returned itself, not copied, and the
	 * stream moves past it.
	 */
	public ByteBuffer readBuffer(int pLength) {
		ByteBuffer buffer = getCurrent();
		if (buffer != null && buffer.remaining() == pLength) {
			mCurrent++;
			return buffer;
		}
		ByteBuffer result = ByteBuffer.allocate(pLength);
		int read;
		while (result.hasRemaining() && (read = read(result.array(), result.position(), result.remaining())) > 0)
			result.position(result.position() + read);
		result.flip();
		return result;
	}

	/**Returns the first buffer with bytes left, or null at the end.
	 */
	private ByteBuffer getCurrent() {
		while (mCurrent < mBuffers.size() && !mBuffers.get(mCurrent).hasRemaining())
			mCurrent++;
		return mCurrent < mBuffers.size() ? mBuffers.get(mCurrent) : null;
	}
}
