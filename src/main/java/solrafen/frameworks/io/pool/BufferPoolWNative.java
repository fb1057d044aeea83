package solrafen.frameworks.io.pool;

/**A pool whose buffers are shared with the client under a shared memory key,
 * which the handshake hands to the client. Here the buffers themselves are
 * plain heap buffers: setting up the shared segment is the native side's part.
 */
public class BufferPoolWNative extends BufferPool {

	private final int mSharedMemoryKey;

	public BufferPoolWNative(int pBufferMaxCapacity, int pBufferCount, int pSharedMemoryKey) {
		super(pBufferMaxCapacity, pBufferCount);
		mSharedMemoryKey = pSharedMemoryKey;
	}

	public int getSharedMemoryKey() {
		return mSharedMemoryKey;
	}
}
