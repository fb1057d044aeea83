/*
 * Interface for the side that takes an UPLOAD session's data. A transfer is started with its URI,
 * size and options, its blocks then arrive either as a DataBuffer or as a NativeDataBuffer.Spec,
 * and replies go back through the DSinkCallback set on it. The cancel, finish and disconnect calls
 * come from TrapHandler.
 */
package solrafen.transfer.proxy;

import solrafen.frameworks.io.buffer.DataBuffer;
import solrafen.frameworks.io.buffer.NativeDataBuffer;
import solrafen.meta.TimeStamps;
import solrafen.transfer.proxy.handler.CloudMetadata;
import solrafen.transfer.proxy.handler.TransferSectionOption;
import solrafen.transfer.proxy.protocol.UploadConfigRequest;
import solrafen.transfer.proxy.protocol.UploadConfigResponse;

/**
 * Takes the data of an UPLOAD session.
 */
public interface DSink extends TrapHandler {

    void setCallback(DSinkCallback pCallback);

    void startUploadTransfer(String pTransferId, String pUri, long pSize, boolean pAllowResume, TimeStamps pStamps,
            TransferSectionOption pTransferOpts, CloudMetadata[] pMetadata);

    void handleData(String pTransferId, long pBlock, DataBuffer pBuffer);

    void handleShmData(String pTransferId, long pBlock, NativeDataBuffer.Spec pBuffer);

    /**
     * Keyed by a request id rather than a transfer id, matching handleUploadConfigResponse, which
     * takes a request id in the same place.
     */
    void getUploadConfig(String pRequestId, UploadConfigRequest pConf);

    /**
     * The replies of an UPLOAD session, sent to the client.
     */
    interface DSinkCallback {

        void uploadTransferStarted(String pTransferId);

        void dataWritten(String pTransferId, long pBlock);

        void transferFinished(String pTransferId);

        void transferCancelled(String pTransferId, TrapError pReason);

        void failTransfer(String pTransferId, TrapError pReason, String pErrMsg);

        void handleUploadConfigResponse(String pRequestId, UploadConfigResponse pConf);
    }
}
