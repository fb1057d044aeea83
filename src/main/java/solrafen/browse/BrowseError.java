package solrafen.browse;

import solrafen.frameworks.browse.BrowseErrCode;

/**
 * The outcome of a browse request that has no other reply.
 */
public class BrowseError {

    private final BrowseErrCode mErrCode;
    private final String mMessage;

    /**
     * @param pMessage the text, or null for none.
     */
    public BrowseError(BrowseErrCode pErrCode, String pMessage) {
        mErrCode = pErrCode;
        mMessage = pMessage;
    }

    public BrowseErrCode getErrCode() {
        return mErrCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
