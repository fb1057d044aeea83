package solrafen.transfer.proxy.session;

/**
 * The configuration of a BROWSE session.
 */
public class BrowseSessionConfig {

    private final String mUuid;

    /**
     * @param pUuid the client's session id, or null.
     */
    public BrowseSessionConfig(String pUuid) {
        mUuid = pUuid;
    }

    public String getUuid() {
        return mUuid;
    }
}
