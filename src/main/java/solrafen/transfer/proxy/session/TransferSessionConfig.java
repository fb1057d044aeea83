package solrafen.transfer.proxy.session;

import solrafen.frameworks.io.pool.BufferPresenter;
import solrafen.frameworks.transfer.TransferDirection;
import solrafen.transfer.proxy.tx.ErrorPolicy;

/**
 * The configuration of a TRANSFER session, as the client asked for it.
 */
public class TransferSessionConfig {

    private final int mChunkSize;
    private final TransferDirection mDirection;
    private ErrorPolicy mErrorPolicy;
    private final boolean mAckAsap;
    private final String mUuid;
    private BufferPresenter mSenderPool;

    public TransferSessionConfig(int pChunkSize, TransferDirection pDirection, ErrorPolicy pErrorPolicy,
            boolean pAckAsap, String pUuid) {
        mChunkSize = pChunkSize;
        mDirection = pDirection;
        mErrorPolicy = pErrorPolicy;
        mAckAsap = pAckAsap;
        mUuid = pUuid;
    }

    /**
     * Fills in what the client left out: a null error policy becomes {@link ErrorPolicy#STRICT}.
     * The rest stays as given, a chunk size of 0 included, since the handshake negotiates it.
     *
     * @return the given configuration.
     */
    public static TransferSessionConfig ensureDefaults(TransferDirection pDirection, TransferSessionConfig pConfig) {
        if (pConfig.mErrorPolicy == null) {
            pConfig.mErrorPolicy = ErrorPolicy.STRICT;
        }
        return pConfig;
    }

    public int getChunkSize() {
        return mChunkSize;
    }

    public TransferDirection getDirection() {
        return mDirection;
    }

    public ErrorPolicy getErrorPolicy() {
        return mErrorPolicy;
    }

    public boolean isAckAsap() {
        return mAckAsap;
    }

    public String getUuid() {
        return mUuid;
    }

    /**
     * @return the presenter that lends the buffers the session receives data into, or null.
     */
    public BufferPresenter getSenderPool() {
        return mSenderPool;
    }

    public void setSenderPool(BufferPresenter pSenderPool) {
        mSenderPool = pSenderPool;
    }
}
