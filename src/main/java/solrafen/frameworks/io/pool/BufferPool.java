package solrafen.frameworks.io.pool;

import solrafen.frameworks.io.buffer.ByteBufferDataBuffer;
import solrafen.frameworks.io.buffer.DataBuffer;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Deque;

/**A fixed number of buffers of one maximum capacity, lent and given back.
 */
public class BufferPool {

	/**How long a borrower waits before it asks its {@link WaitCondition} again.
	 */
	private static final long WAIT_MILLIS = 100;

	/**Tells a borrower whether to keep waiting for a free buffer.
	 */
	public interface WaitCondition {
		boolean waitForBuffer();
	}

	private final int mBufferMaxCapacity;
	private final Deque<DataBuffer> mFree = new ArrayDeque<DataBuffer>();

	/**Creates a pool of <code>pBufferCount</code> buffers of
	 * <code>pBufferMaxCapacity</code> bytes each.
	 */
	public BufferPool(int pBufferMaxCapacity, int pBufferCount) {
		mBufferMaxCapacity = pBufferMaxCapacity;
		for (int i = 0; i < pBufferCount; i++)
			mFree.push(new ByteBufferDataBuffer(ByteBuffer.allocate(pBufferMaxCapacity)));
	}

	public int getBufferMaxCapacity() {
		return mBufferMaxCapacity;
	}

	/**Lends a cleared buffer, waiting for one while the condition holds.
	 *
	 * @return the buffer, or <code>null</code> when the condition stopped the wait.
	 */
	DataBuffer borrowBuffer(WaitCondition pCondition) throws BufferPoolException {
		synchronized (mFree) {
			while (mFree.isEmpty()) {
				if (pCondition == null || !pCondition.waitForBuffer())
					return null;
				try {
					mFree.wait(WAIT_MILLIS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new BufferPoolException("Interrupted while waiting for a buffer.", e);
				}
			}
			DataBuffer result = mFree.pop();
			result.asByteBuffer().clear();
			return result;
		}
	}

	/**Takes a lent buffer back, so it can be lent again.
	 */
	void returnBuffer(DataBuffer pBuffer) {
		synchronized (mFree) {
			mFree.push(pBuffer);
			mFree.notifyAll();
		}
	}
}
