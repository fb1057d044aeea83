package solrafen.transfer.proxy;

/**
 * Serves the messages of a TRANSFER session.
 */
public interface TrapHandler {

    void cancelTransfer(String pTransferId, TrapError pReason);

    void finishTransfer(String pTransferId);

    /**
     * The session ended, whether the client disconnected or the connection dropped.
     */
    void disconnect();
}
