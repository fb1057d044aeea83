package solrafen.transfer.proxy.protocol.avro;

import solrafen.frameworks.ipc.link.avro.AvroBasedSrvConnHandler;
import solrafen.frameworks.net.connect.Connection;
import solrafen.frameworks.net.srv.ServerConnHandler;
import solrafen.transfer.proxy.TrapHandlerFactory;

import java.io.IOException;

/**
 * Server connection handler processes a connection from a Hypertext Transfer client 
 * and servers inbound protocol messages.  There is a unique connection handler 
 * instance for each tcp connection with a Hypertext Transfer client.
 * 
 * This connection handler processes the application handshake and then 
 * starts a unique Hypertext Transfer protocol handler for tcp messages from this 
 * connection. 
 * 
 * 
 */
public class AvroSrvConnHandler extends AvroBasedSrvConnHandler<Object> {

	/**
	 * Carries the trap handler factory through the superclass constructor so that
	 * createProtocolHandler can reach it.
	 */
	public static class AvroSrvConfig extends ServerConnHandler.Config {
		private final TrapHandlerFactory mHandlerFactory;
		public AvroSrvConfig(final TrapHandlerFactory pHandlerFactory) {
			this.mHandlerFactory = pHandlerFactory;
		}
		public TrapHandlerFactory getHandlerFactory() {
			return mHandlerFactory;
		}
	}
	
    
    /**
     * Constructor with a trap message handler factory.
     * 
     * @param pSocket The accepted tcp connection that was received from a client that
     * 			needs to be processed by this connection handler.
     * @param pHandlerFactory Trap message handler factory.
     * @throws IOException If the connection handler cannot be initialized due to unexpected 
     * 			communication issues.
     */
    public AvroSrvConnHandler(final Connection pSocket, final TrapHandlerFactory pHandlerFactory) throws IOException {
        // The factory is wrapped in a new config for each handler. A null factory is passed on
        // unchecked.
        this(pSocket, new AvroSrvConfig(pHandlerFactory));
    }
    
    /**
     * Constructor with a server configuration.
     * 
     * @param pSocket The accepted tcp connection that was received from a client that
     * 			needs to be processed by this connection handler.
     * @param pConfig Server configuration holding the trap message handler factory.
     * @throws IOException If the connection handler cannot be initialized due to unexpected 
     * 			communication issues.
     */
    public AvroSrvConnHandler(final Connection pSocket, final AvroSrvConfig pConfig) throws IOException {
        super(pSocket, pConfig);
    }

	@Override
	protected TrapProtocolHandler createProtocolHandler(final Connection pSocketChannel, final ServerConnHandler.Config pConfig) 
				throws IOException {
		// Both constructors give the superclass an AvroSrvConfig. This cast relies on pConfig
		// being that same object; any other Config type throws ClassCastException.
		return new TrapProtocolHandler(pSocketChannel, ((AvroSrvConfig)pConfig).getHandlerFactory());
	}
}
