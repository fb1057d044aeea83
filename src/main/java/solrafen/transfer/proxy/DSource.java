/*
 * Interface for the side that supplies a DOWNLOAD session's data. A transfer is started by URI,
 * its blocks are asked for and released by number, and DSourceCallback carries the size, the block
 * data and the outcome back.
 */
package solrafen.transfer.proxy;

import solrafen.frameworks.io.buffer.DataBuffer;
import solrafen.frameworks.io.buffer.NativeDataBuffer;

/**
 * Gives the data of a DOWNLOAD session.
 */
public interface DSource extends TrapHandler {

    void setCallback(DSourceCallback pCallback);

    void startDownloadTransfer(String pTransferId, String pUri);

    void readData(String pTransferId, long pBlock);

    /**
     * Takes the same transfer id and block number as readData.
     */
    void releaseData(String pTransferId, long pBlock);

    /**
     * The replies of a DOWNLOAD session, sent to the client.
     */
    interface DSourceCallback {

        void downloadTransferStarted(String pTransferId, long pSize);

        void handleData(String pTransferId, long pBlock, DataBuffer pBuffer);

        void handleShmData(String pTransferId, long pBlock, NativeDataBuffer.Spec pBuffer);

        void transferFinished(String pTransferId);

        void transferCancelled(String pTransferId, TrapError pReason);

        void failTransfer(String pTransferId, TrapError pReason, String pErrMsg);
    }
}
