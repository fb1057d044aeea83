package solrafen.frameworks.ipc.link;

/**Hands a received message to its receiver.
 */
public interface Dispatcher<T> {

	/**
	 * @return the message to send back, or <code>null</code>.
	 */
	T dispatch(T pMsg) throws Exception;
}
