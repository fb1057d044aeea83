package solrafen.transfer.proxy.protocol.avro;

/**
 * This is the overall name of the Hypertext Transfer protocol.
 *
 */
public enum ProtocolName {
	/**
	 * The two protocols carried: file transfer and remote browsing.
	 */
	TRANSFER,
	BROWSE;
}
