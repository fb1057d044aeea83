package solrafen.frameworks.io.buffer;

/**A buffer in a shared-memory pool. Only its {@link Spec} travels between
 * the peers: the pool key, the buffer id and the size of the data.
 */
public class NativeDataBuffer {

	/**Names a buffer in a shared-memory pool.
	 */
	public static class Spec {

		private final long mPoolKey;
		private final long mBufId;
		private final long mBufSize;

		public Spec(long pPoolKey, long pBufId, long pBufSize) {
			mPoolKey = pPoolKey;
			mBufId = pBufId;
			mBufSize = pBufSize;
		}

		public long getPoolKey() {
			return mPoolKey;
		}

		public long getBufId() {
			return mBufId;
		}

		public long getBufSize() {
			return mBufSize;
		}
	}
}
