package solrafen.frameworks.net.srv;

/**Serves one accepted connection when run.
 */
public interface ServerConnHandler extends Runnable {

	/**Configuration handed to a connection handler.
	 */
	class Config {
	}
}
