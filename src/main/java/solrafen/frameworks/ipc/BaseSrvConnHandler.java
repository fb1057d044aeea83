package solrafen.frameworks.ipc;

import solrafen.frameworks.net.connect.Connection;
import solrafen.frameworks.net.srv.ServerConnHandler;

import java.io.IOException;

/**Serves an accepted connection with the protocol handler that the subclass creates.
 */
public abstract class BaseSrvConnHandler implements ServerConnHandler {

	private final ProtocolHandler mProtocolHandler;

	protected BaseSrvConnHandler(final Connection pSocket, final ServerConnHandler.Config pConfig) throws IOException {
		mProtocolHandler = createProtocolHandler(pSocket, pConfig);
	}

	protected abstract ProtocolHandler createProtocolHandler(final Connection pSocket, final ServerConnHandler.Config pConfig) throws IOException;

	/**Runs the protocol handler until the connection ends.
	 */
	@Override
	public void run() {
		mProtocolHandler.run();
	}
}
