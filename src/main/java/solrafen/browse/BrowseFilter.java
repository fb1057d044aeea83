/*
 * Holds the settings of a disk usage filter in final fields: include and exclude pattern arrays,
 * two suffixes and a source base. The constructor sets them once and the getters return them as
 * given. The pattern arrays are stored and returned without copying, so a caller that changes one
 * changes the filter.
 */
package solrafen.browse;

/**
 * Selects the files that a disk usage request counts.
 */
public class BrowseFilter {

    private final String[] mIncludedPatterns;
    private final String[] mExcludedPatterns;
    private final String mPartialSuffix;
    private final String mResumeSuffix;
    private final String mSourceBase;

    public BrowseFilter(String[] pIncludedPatterns, String[] pExcludedPatterns, String pPartialSuffix,
            String pResumeSuffix, String pSourceBase) {
        mIncludedPatterns = pIncludedPatterns;
        mExcludedPatterns = pExcludedPatterns;
        mPartialSuffix = pPartialSuffix;
        mResumeSuffix = pResumeSuffix;
        mSourceBase = pSourceBase;
    }

    public String[] getIncludedPatterns() {
        return mIncludedPatterns;
    }

    public String[] getExcludedPatterns() {
        return mExcludedPatterns;
    }

    public String getPartialSuffix() {
        return mPartialSuffix;
    }

    public String getResumeSuffix() {
        return mResumeSuffix;
    }

    public String getSourceBase() {
        return mSourceBase;
    }
}
