/*
 * Holds the totals of a disk usage request in final fields set by the constructor. The byte total
 * is a long, while the five counts of files, directories, special files, failures and exclusions
 * are ints.
 */
package solrafen.browse;

/**
 * The totals of a disk usage request.
 */
public class ReplySize {

    /**
     * Summed bytes, kept as a long so that totals beyond the int limit of about 2 GiB still fit.
     */
    private final long mSize;
    private final int mFileCount;
    private final int mDirCount;
    private final int mSpecialCount;
    private final int mFailedCount;
    private final int mExcludedCount;

    public ReplySize(long pSize, int pFileCount, int pDirCount, int pSpecialCount, int pFailedCount,
            int pExcludedCount) {
        mSize = pSize;
        mFileCount = pFileCount;
        mDirCount = pDirCount;
        mSpecialCount = pSpecialCount;
        mFailedCount = pFailedCount;
        mExcludedCount = pExcludedCount;
    }

    public long getSize() {
        return mSize;
    }

    public int getFileCount() {
        return mFileCount;
    }

    public int getDirCount() {
        return mDirCount;
    }

    public int getSpecialCount() {
        return mSpecialCount;
    }

    public int getFailedCount() {
        return mFailedCount;
    }

    public int getExcludedCount() {
        return mExcludedCount;
    }
}
