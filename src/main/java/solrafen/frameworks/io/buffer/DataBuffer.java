package solrafen.frameworks.io.buffer;

import java.nio.ByteBuffer;

/**A block of data held in a {@link ByteBuffer}.
 */
public interface DataBuffer {

	/**Returns the buffer holding the data. It is the same instance on every call,
	 * so links and presenters can track a buffer by identity.
	 */
	ByteBuffer asByteBuffer();
}
