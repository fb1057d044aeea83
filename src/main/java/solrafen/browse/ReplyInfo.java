/*
 * Describes the browsed side: platform, version, language, territory, codeset, a drive list and a
 * capability text. Each value is held in a final field that the constructor sets once. The drive
 * list is stored and returned as passed, without a copy, so later changes to that list show
 * through getDrives.
 */
package solrafen.browse;

import java.util.List;

/**
 * Describes the browsed side.
 */
public class ReplyInfo {

    private final String mPlatform;
    private final String mVersion;
    private final String mLang;
    private final String mTerritory;
    private final String mCodeset;
    private final List<String> mDrives;
    private final String mBrowseCaps;

    public ReplyInfo(String pPlatform, String pVersion, String pLang, String pTerritory, String pCodeset,
            List<String> pDrives, String pBrowseCaps) {
        mPlatform = pPlatform;
        mVersion = pVersion;
        mLang = pLang;
        mTerritory = pTerritory;
        mCodeset = pCodeset;
        mDrives = pDrives;
        mBrowseCaps = pBrowseCaps;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getLang() {
        return mLang;
    }

    public String getTerritory() {
        return mTerritory;
    }

    public String getCodeset() {
        return mCodeset;
    }

    public List<String> getDrives() {
        return mDrives;
    }

    public String getBrowseCaps() {
        return mBrowseCaps;
    }
}
