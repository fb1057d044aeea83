package solrafen.frameworks.net.link;

import solrafen.frameworks.net.connect.Connection;

import java.io.IOException;

/**Base of the links over a {@link Connection}.
 */
public abstract class BaseLink<T> implements Link<T> {

	protected Connection mSocketChannel;

	protected BaseLink() {
	}

	protected BaseLink(Connection pSocketChannel) {
		mSocketChannel = pSocketChannel;
	}

	/**Receives a message with no timeout.
	 */
	@Override
	public T receive() throws IOException {
		return receive(null);
	}

	/**Receives a message.
	 *
	 * @param pTimeout Milliseconds to wait, or <code>null</code> for no limit.
	 */
	public abstract T receive(Integer pTimeout) throws IOException;

	@Override
	public boolean isConnected() {
		return mSocketChannel != null && mSocketChannel.isOpen();
	}

	@Override
	public void close() {
		if (mSocketChannel != null)
			mSocketChannel.close();
	}
}
