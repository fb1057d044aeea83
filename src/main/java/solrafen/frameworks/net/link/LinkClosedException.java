package solrafen.frameworks.net.link;

import java.io.IOException;

/**Raised when a link is used after it was closed.
 */
public class LinkClosedException extends IOException {

	public LinkClosedException(String pMessage) {
		super(pMessage);
	}

	public LinkClosedException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}
}
