package solrafen.frameworks.net.connect;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

/**One TCP connection. Reads go through the socket's stream, so the socket
 * timeout applies to them.
 */
public class Connection {

	private final Socket mSocket;
	private final InputStream mIn;
	private final OutputStream mOut;

	public Connection(Socket pSocket) throws IOException {
		mSocket = pSocket;
		mSocket.setTcpNoDelay(true);
		mIn = pSocket.getInputStream();
		mOut = pSocket.getOutputStream();
	}

	public Socket socket() {
		return mSocket;
	}

	/**Reads into the remaining space of a heap buffer.
	 *
	 * @return the number of bytes read, or -1 at the end of the stream.
	 */
	public int read(ByteBuffer pBuffer) throws IOException {
		int read = mIn.read(pBuffer.array(), pBuffer.arrayOffset() + pBuffer.position(), pBuffer.remaining());
		if (read > 0)
			pBuffer.position(pBuffer.position() + read);
		return read;
	}

	/**Writes the remaining bytes of the buffer.
	 *
	 * @return the number of bytes written.
	 */
	public int write(ByteBuffer pBuffer) throws IOException {
		int length = pBuffer.remaining();
		if (pBuffer.hasArray()) {
			mOut.write(pBuffer.array(), pBuffer.arrayOffset() + pBuffer.position(), length);
			pBuffer.position(pBuffer.limit());
		} else {
			byte[] bytes = new byte[length];
			pBuffer.get(bytes);
			mOut.write(bytes);
		}
		return length;
	}

	public boolean isOpen() {
		return !mSocket.isClosed();
	}

	public void close() {
		try {
			mSocket.close();
		} catch (IOException e) {
			// Closing anyway.
		}
	}
}
