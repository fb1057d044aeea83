package solrafen.frameworks.ipc;

import solrafen.frameworks.net.connect.Connection;

import java.io.IOException;

/**Runs a protocol over one connection.
 */
public abstract class ProtocolHandler implements Runnable {

	/**Configuration parameters of a protocol handler.
	 */
	public static class ProtocolConfig {

		private final Connection mSocketChannel;

		public ProtocolConfig(final Connection pSocketChannel) {
			mSocketChannel = pSocketChannel;
		}

		public Connection getSocketChannel() {
			return mSocketChannel;
		}
	}

	private final ProtocolConfig mConfig;

	protected ProtocolHandler(final ProtocolConfig pConfig) {
		mConfig = pConfig;
	}

	protected ProtocolConfig getProtocolConfig() {
		return mConfig;
	}

	/**Ends the protocol and releases the connection.
	 */
	protected abstract void close() throws IOException;
}
