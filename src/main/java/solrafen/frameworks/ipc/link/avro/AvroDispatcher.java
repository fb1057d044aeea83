/*
 * Routes incoming Avro messages to a receiver object by passing them to AvroProtocol.dispatch
 * along with the receiver's interface, and returns whatever message that call produces. The
 * protocol, interface and receiver are fixed at construction and rejected if null, so dispatch and
 * toString use them without checks.
 */
package solrafen.frameworks.ipc.link.avro;

import solrafen.frameworks.ipc.link.Dispatcher;
import solrafen.frameworks.net.link.avro.AvroProtocol;

public class AvroDispatcher<T> implements Dispatcher<T> {
   private final AvroProtocol<T> mProtocol;
   private final Class<?> mReceiverIntf;
   private final Object mReceiver;

   /**
    * <b>Creates a message dispatcher on top of an avro based communication link.</b>
    */
   public AvroDispatcher(final AvroProtocol<T> pProtocol, final Class<?> pReceiverIntf, final Object pReceiver) {
      if (pProtocol == null) throw new IllegalArgumentException("Null protocol not allowed");
      
      if (pReceiver == null)throw new IllegalArgumentException("Null receiver not allowed.");
      if (pReceiverIntf == null)throw new IllegalArgumentException("Null receiver class not allowed.");
      
      mProtocol = pProtocol;
      mReceiver = pReceiver;
      mReceiverIntf = pReceiverIntf;
   }

   /**
    * Holds no resources, so there is nothing to release.
    */
   public void destroy() {}

   @Override // Inherited.
   public T dispatch(T pMsg) throws Exception {
      return mProtocol.dispatch(pMsg, mReceiverIntf, mReceiver);
   }

   /**
    * Always returns false, so no message is treated here as ending the exchange.
    */
   public boolean isFinished(T pMsg) {
      return false;
   }

   
   @Override // Inherited.
   public String toString() {
      return "AvroDispatcher: " + mProtocol.getName() + " / " + mReceiver.getClass().getSimpleName() + " (a " + mReceiverIntf.getSimpleName() + ").";
   }
}
