package solrafen.frameworks.net.link;

import java.io.IOException;

/**Sends and receives messages over a connection.
 */
public interface Link<T> {

	/**Blocks for the next message.
	 *
	 * @return the message, or <code>null</code> when the link gives no more.
	 */
	T receive() throws IOException;

	void send(T pMsg) throws IOException;

	boolean isConnected();

	void close();
}
