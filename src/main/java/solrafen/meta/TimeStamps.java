/*
 * Immutable holder of a file's three times, each set once by the constructor and only read
 * afterwards. The Avro record of the same simple name carries the same three values as long fields
 * in the same order.
 */
package solrafen.meta;

/**
 * The times of a file, in milliseconds since the epoch.
 */
public class TimeStamps {

    private final long mLastModifiedTime;
    private final long mAccessTime;
    private final long mCreationTime;

    /**
     * Takes the times in the order last-modified, access, creation, and keeps any long, including
     * a negative one, unchecked.
     */
    public TimeStamps(long pLastModifiedTime, long pAccessTime, long pCreationTime) {
        mLastModifiedTime = pLastModifiedTime;
        mAccessTime = pAccessTime;
        mCreationTime = pCreationTime;
    }

    public long getLastModifiedTime() {
        return mLastModifiedTime;
    }

    public long getAccessTime() {
        return mAccessTime;
    }

    public long getCreationTime() {
        return mCreationTime;
    }
}
