/*
 * Immutable description of one section of a file: an id, a start offset and a length, none of them
 * checked.
 */
package solrafen.transfer.proxy.handler;

/**
 * The section of a file that a transfer covers.
 */
public class TransferSectionOption {

    private final String mTransferUniqueId;
    private final long mStartOffset;
    private final long mLength;

    public TransferSectionOption(String pTransferUniqueId, long pStartOffset, long pLength) {
        mTransferUniqueId = pTransferUniqueId;
        mStartOffset = pStartOffset;
        mLength = pLength;
    }

    public String getTransferUniqueId() {
        return mTransferUniqueId;
    }

    public long getStartOffset() {
        return mStartOffset;
    }

    public long getLength() {
        return mLength;
    }
}
