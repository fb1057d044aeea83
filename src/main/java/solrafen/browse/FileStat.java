/*
 * Holds one browsed file entry in final fields that the constructor sets and the getters return.
 * As LocalBrowseHandler builds it, mUid and mGid hold owner and group names, and the three times
 * are milliseconds since the epoch.
 */
package solrafen.browse;

import solrafen.frameworks.browse.FileType;

/**
 * One browsed file entry.
 */
public class FileStat {

    private final String mName;
    private final FileType mType;
    /**
     * Unix mode bits, with owner read as 0400 and others execute as 1, as LocalBrowseHandler.stat
     * packs them.
     */
    private final int mPerms;
    private final String mUid;
    private final String mGid;
    /**
     * Link target for a symlink; LocalBrowseHandler.stat leaves it empty, not null, for every
     * other entry.
     */
    private final String mSymlinkName;
    private final long mSize;
    private final long mCreationTime;
    private final long mLastModificationTime;
    private final long mLastAccessTime;

    public FileStat(String pName, FileType pType, int pPerms, String pUid, String pGid, String pSymlinkName,
            long pSize, long pCreationTime, long pLastModificationTime, long pLastAccessTime) {
        mName = pName;
        mType = pType;
        mPerms = pPerms;
        mUid = pUid;
        mGid = pGid;
        mSymlinkName = pSymlinkName;
        mSize = pSize;
        mCreationTime = pCreationTime;
        mLastModificationTime = pLastModificationTime;
        mLastAccessTime = pLastAccessTime;
    }

    public String getName() {
        return mName;
    }

    public FileType getType() {
        return mType;
    }

    public int getPerms() {
        return mPerms;
    }

    public String getUid() {
        return mUid;
    }

    public String getGid() {
        return mGid;
    }

    public String getSymlinkName() {
        return mSymlinkName;
    }

    public long getSize() {
        return mSize;
    }

    public long getCreationTime() {
        return mCreationTime;
    }

    public long getLastModificationTime() {
        return mLastModificationTime;
    }

    public long getLastAccessTime() {
        return mLastAccessTime;
    }
}
