package solrafen.frameworks.io.pool;

/**Raised when a buffer cannot be borrowed from or given back to a pool.
 */
public class BufferPoolException extends Exception {

	public BufferPoolException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}
}
