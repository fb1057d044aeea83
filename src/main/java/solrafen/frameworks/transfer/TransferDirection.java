package solrafen.frameworks.transfer;

/**
 * The direction of a transfer, seen from the client. The order is that of the symbols of the
 * schemas.
 */
public enum TransferDirection {
	UNDEFINED,
	UPLOAD,
	DOWNLOAD;
}
