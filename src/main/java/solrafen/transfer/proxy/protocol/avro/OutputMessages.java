/*
 * Names the messages the server sends to a client: connection and transfer state, data delivery
 * and responses to remote file queries.
 */
package solrafen.transfer.proxy.protocol.avro;

public enum OutputMessages {
	setConnected,
	transferCancelled,
	transferFinished,
	failTransfer,
	uploadTransferStarted,
	dataWritten,
	downloadTransferStarted,
	handleData,
	remoteLsResponse,
	remoteInfoResponse,
	remoteDuResponse,
	remoteDfResponse,
	remoteMd5sumResponse,
	remoteReadResponse,
    remoteBrowseResponse,
    handleShmData,
    remoteStatResponse,
    remoteLsBatchResponse,
    handleUploadConfigResponse;
}
