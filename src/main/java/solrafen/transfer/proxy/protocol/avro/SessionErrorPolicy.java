package solrafen.transfer.proxy.protocol.avro;

/**
 * The error handling policy of a session.
 * 
 *
 */
public enum SessionErrorPolicy {
	/**
	 * The symbols match the SessionErrorPolicy enum in the ClientConfiguration schema.
	 */
	STRICT,
	LENIENT;
}
