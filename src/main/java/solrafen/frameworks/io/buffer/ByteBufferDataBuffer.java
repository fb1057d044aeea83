package solrafen.frameworks.io.buffer;

import java.nio.ByteBuffer;

/**A {@link DataBuffer} over a given {@link ByteBuffer}.
 */
public class ByteBufferDataBuffer implements DataBuffer {

	private final ByteBuffer mBuffer;

	public ByteBufferDataBuffer(ByteBuffer pBuffer) {
		mBuffer = pBuffer;
	}

	@Override
	public ByteBuffer asByteBuffer() {
		return mBuffer;
	}
}
