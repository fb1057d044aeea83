package solrafen.frameworks.ipc.link;

import solrafen.frameworks.ipc.ProtocolHandler;
import solrafen.frameworks.net.link.Link;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**A protocol over a message link: after an accepted handshake, every received
 * message goes to the dispatcher until the link gives no more or a message
 * finishes the protocol.
 */
public abstract class LinkProtocolHandler<T> extends ProtocolHandler {

	private static final Logger sLog = LoggerFactory.getLogger(LinkProtocolHandler.class);

	private Link<T> mLink;
	private Dispatcher<T> mDispatcher;

	protected LinkProtocolHandler(final ProtocolConfig pConfig) {
		super(pConfig);
	}

	protected abstract Link<T> createLink() throws IOException;

	/**Accepts the peer's handshake.
	 *
	 * @return the dispatcher of the session, or <code>null</code> when refused.
	 */
	protected abstract Dispatcher<T> doHandshakeAccepting() throws IOException;

	/**Tells whether the message ends the protocol. That message is not dispatched.
	 */
	protected abstract boolean isFinished(T pMsg);

	/**Returns the message to send back when a dispatch fails, or <code>null</code>.
	 */
	protected T replyOnDispatchError(Throwable pT) {
		return null;
	}

	protected Link<T> getLink() {
		return mLink;
	}

	protected Dispatcher<T> getDispatcher() {
		return mDispatcher;
	}

	@Override
	public void run() {
		try {
			mLink = createLink();
			mDispatcher = doHandshakeAccepting();
			T msg;
			while (mDispatcher != null && (msg = mLink.receive()) != null && !isFinished(msg)) {
				try {
					T result = mDispatcher.dispatch(msg);
					if (result != null)
						mLink.send(result);
				} catch (Exception e) {
					sLog.error("Error dispatching message: " + e, e);
					T reply = replyOnDispatchError(e);
					if (reply != null)
						mLink.send(reply);
				}
			}
		} catch (Exception e) {
			sLog.error("Protocol ended on error: " + e, e);
		} finally {
			try {
				close();
			} catch (Exception e) {
				sLog.error("Error closing protocol: " + e, e);
			}
		}
	}

	@Override
	protected void close() throws IOException {
		if (mLink != null)
			mLink.close();
	}
}
