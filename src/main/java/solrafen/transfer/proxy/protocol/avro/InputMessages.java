/*
 * Names the messages a client sends to the server, covering connection, transfer control, data
 * handling and remote file operations.
 */
package solrafen.transfer.proxy.protocol.avro;

public enum InputMessages {
	connect,
	startDownloadTransfer,
	startUploadTransfer,
	finishTransfer,
	disconnect,
	handleData,
	readData,
	releaseData, 
	cancelTransfer,
	remoteLs,
	remoteInfo,
	remoteMkdir,
	remoteDu,
	remoteCp,
	remoteMv,
	remoteDf,
	remoteMd5sum,
	remoteRm,
	remoteRead,
    remoteCreate,
    cancelBrowse,
    handleShmData,
    remoteStat,
    remoteLsBatch,
    getUploadConfig;
}
