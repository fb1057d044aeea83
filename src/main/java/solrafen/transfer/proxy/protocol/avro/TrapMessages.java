package solrafen.transfer.proxy.protocol.avro;

/**
 * These are all the different messages of the transfer trap protocol. 
 * The messages fall into two classes, input and output.  Input messages 
 * are sent from a client to the server, while output messages are sent from 
 * server to a client.     
 *
 */
public enum TrapMessages {
	/**
	 * This is the union of InputMessages (25) and OutputMessages (19). handleData and
	 * handleShmData belong to both, which gives 42 constants, and every constant of either enum
	 * appears here.
	 */
	connect,
	setConnected,
	disconnect,
	startDownloadTransfer,
	startUploadTransfer,
	cancelTransfer,
	finishTransfer,
	transferCancelled,
	transferFinished,
	failTransfer,
	handleData,
	handleShmData,
	uploadTransferStarted,
	dataWritten,
	readData,
	releaseData, 
	downloadTransferStarted,
    getUploadConfig,
    handleUploadConfigResponse,
    cancelBrowse,
    remoteInfo,
    remoteInfoResponse,
    remoteStat,
    remoteStatResponse,
    remoteLs,
    remoteLsResponse,
    remoteDu,
    remoteDuResponse,
    remoteMkdir,
    remoteRm,
    remoteMv,
    remoteCp,
    remoteDf,
    remoteDfResponse,
    remoteMd5sum,
    remoteMd5sumResponse,
    remoteRead,
    remoteReadResponse,
    remoteCreate,
    remoteBrowseResponse,
    remoteLsBatch,
    remoteLsBatchResponse;
}
