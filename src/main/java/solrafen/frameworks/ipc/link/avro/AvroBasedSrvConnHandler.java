package solrafen.frameworks.ipc.link.avro;

import solrafen.frameworks.ipc.BaseSrvConnHandler;
import solrafen.frameworks.net.connect.Connection;
import solrafen.frameworks.net.srv.ServerConnHandler;

import java.io.IOException;

/**
 * A server connection handler which uses <a href="http://avro.apache.org/">Apache Avro</a> as IPC mechanism.
 * <br>See {@link solrafen.frameworks.net.srv.ServerConnHandler}
 */
public abstract class AvroBasedSrvConnHandler<T> extends BaseSrvConnHandler {
   protected AvroBasedSrvConnHandler(final Connection pSocket, final ServerConnHandler.Config pConfig) throws IOException {
      // Subclasses must return an AvroLinkProtocolHandler<T> from createProtocolHandler, which
      // narrows the inherited return type.
      super(pSocket, pConfig);
   }

   @Override // Inherited.
   protected abstract AvroLinkProtocolHandler<T> createProtocolHandler(final Connection pSocket, final ServerConnHandler.Config pConfig) throws IOException;
}
