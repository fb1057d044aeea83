package solrafen.frameworks.net.util;

import java.net.URI;
import java.net.URISyntaxException;

/**URI helpers.
 */
public class UriUtil {

	private static final String HIDDEN_PASSWORD = "***";

	/**Returns the URI with the password of its user info hidden. Any other
	 * text comes back as it was.
	 */
	public static String getLoggableURI(String pUri) {
		if (pUri == null)
			return null;
		try {
			String userInfo = new URI(pUri).getRawUserInfo();
			int colon = userInfo == null ? -1 : userInfo.indexOf(':');
			if (colon < 0)
				return pUri;
			int start = pUri.indexOf(userInfo + "@");
			return pUri.substring(0, start) + userInfo.substring(0, colon + 1) + HIDDEN_PASSWORD
					+ pUri.substring(start + userInfo.length());
		} catch (URISyntaxException e) {
			return pUri;
		}
	}
}
