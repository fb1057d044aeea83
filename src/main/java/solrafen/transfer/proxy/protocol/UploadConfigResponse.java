/*
 * Immutable reply to an upload configuration request, holding a part size together with a
 * TrapError and a message. The constructor accepts any combination of values, so readers decide
 * which fields apply.
 */
package solrafen.transfer.proxy.protocol;

import solrafen.transfer.proxy.TrapError;

/**
 * The upload configuration of a destination, or why there is none.
 */
public class UploadConfigResponse {

    private final long mPartSize;
    private final TrapError mError;
    private final String mErrMsg;

    public UploadConfigResponse(long pPartSize, TrapError pError, String pErrMsg) {
        mPartSize = pPartSize;
        mError = pError;
        mErrMsg = pErrMsg;
    }

    public long getPartSize() {
        return mPartSize;
    }

    public TrapError getError() {
        return mError;
    }

    public String getErrMsg() {
        return mErrMsg;
    }
}
