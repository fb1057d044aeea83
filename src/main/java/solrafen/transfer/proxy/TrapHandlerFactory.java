package solrafen.transfer.proxy;

import solrafen.browse.BrowseHandler;
import solrafen.transfer.proxy.session.BrowseSessionConfig;
import solrafen.transfer.proxy.session.TransferSessionConfig;

/**
 * Creates the handler of each accepted session. The calling server supplies it.
 */
public interface TrapHandlerFactory {

    TrapServices getTrapServices();

    BrowseHandler createBrowseHandler(BrowseSessionConfig pConfig);

    /**
     * @return a {@link DSink} for an UPLOAD session, a {@link DSource} for a DOWNLOAD one.
     */
    TrapHandler createTrapHandler(TransferSessionConfig pConfig);
}
