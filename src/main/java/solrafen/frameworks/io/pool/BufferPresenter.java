package solrafen.frameworks.io.pool;

import solrafen.frameworks.io.buffer.DataBuffer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**Lends the buffers of one session from a pool. A lent buffer is known by its
 * {@link ByteBuffer} instance; any other ByteBuffer is left alone.
 */
public class BufferPresenter {

	private final BufferPool mPool;
	private final Map<ByteBuffer, DataBuffer> mLent = new IdentityHashMap<ByteBuffer, DataBuffer>();
	private final Set<ByteBuffer> mReserved = Collections.newSetFromMap(new IdentityHashMap<ByteBuffer, Boolean>());

	/**
	 * @throws IllegalStateException when there is no pool, or when its buffers
	 * cannot hold a chunk.
	 */
	public BufferPresenter(int pChunkSize, BufferPool pPool) {
		if (pPool == null)
			throw new IllegalStateException("No buffer pool.");
		if (pChunkSize > pPool.getBufferMaxCapacity())
			throw new IllegalStateException("Chunk size " + pChunkSize
					+ " exceeds the pool buffer capacity " + pPool.getBufferMaxCapacity() + ".");
		mPool = pPool;
	}

	/**Lends a buffer for <code>pLength</code> bytes, waiting while the condition holds.
	 *
	 * @return the buffer, or <code>null</code> when none can be lent.
	 */
	public DataBuffer borrowBuffer(int pLength, BufferPool.WaitCondition pCondition) throws BufferPoolException {
		if (pLength > mPool.getBufferMaxCapacity())
			return null;
		DataBuffer result = mPool.borrowBuffer(pCondition);
		if (result != null) {
			synchronized (this) {
				mLent.put(result.asByteBuffer(), result);
			}
		}
		return result;
	}

	/**Marks a lent buffer as held by a decoded message.
	 */
	public synchronized void reserveBuffer(ByteBuffer pBuffer) throws BufferPoolException {
		if (mLent.containsKey(pBuffer))
			mReserved.add(pBuffer);
	}

	/**Gives a lent buffer back unless it is reserved.
	 */
	public synchronized void releaseUnreserved(ByteBuffer pBuffer) throws BufferPoolException {
		if (!mReserved.contains(pBuffer))
			release(pBuffer);
	}

	/**Returns the {@link DataBuffer} lent for the given buffer, or <code>null</code>.
	 */
	public synchronized DataBuffer askForDuplicated(ByteBuffer pBuffer) {
		return mLent.get(pBuffer);
	}

	/**Gives a lent buffer back unless it was already given back.
	 */
	public synchronized void releaseIfUnused(ByteBuffer pBuffer) throws BufferPoolException {
		release(pBuffer);
	}

	/**Gives every lent buffer back.
	 */
	public synchronized void destroy() throws BufferPoolException {
		for (ByteBuffer buffer : new ArrayList<ByteBuffer>(mLent.keySet()))
			release(buffer);
	}

	private void release(ByteBuffer pBuffer) {
		mReserved.remove(pBuffer);
		DataBuffer lent = mLent.remove(pBuffer);
		if (lent != null)
			mPool.returnBuffer(lent);
	}
}
