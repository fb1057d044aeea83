package solrafen.frameworks.ipc.link.avro;

import solrafen.frameworks.net.link.avro.AvroProtocol;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * On the sender side, this handler implements any of the methods declared in the receiver of a given <a href="http://avro.apache.org/">Avro</a> protocol.
 * <br>So it converts java methods prototypes to avro messages in order to send them through the protocol handler.
 */
public class AvroCallback<T> implements InvocationHandler {
   private final AvroProtocol<T> mProtocol;
   private final AvroLinkProtocolHandler<T> mHandler;

   /**
    * Creates an asynchronous callback on top of an AvroBasedLink.
    *
    * @param pProtocol An avro protocol descibing the messages between sender and receiver.
    * @param pHandler The protocol handler.
    * @throws IllegalArgumentException If any parameter is null.
    */
   AvroCallback(final AvroProtocol<T> pProtocol, final AvroLinkProtocolHandler<T> pHandler) {
      if (pProtocol == null) throw new IllegalArgumentException("Null protocol not allowed.");
      if (pHandler == null) throw new IllegalArgumentException("Null handler not allowed.");
      mProtocol = pProtocol;
      mHandler = pHandler;
   }

   @Override // Inherited.
   public Object invoke(final Object pProxy, final Method pMethod, final Object[] pArgs) throws Throwable {
      // Only the method name and arguments go into the message. The result is always null, so a
      // sender method with a primitive return type makes the proxy throw NullPointerException.
      return request(mProtocol.createMessage(pMethod.getName(), pArgs));
   }

   protected Object request(final T pArg) throws IOException {
      // The handler throws LinkClosedException when the link is disconnected.
      mHandler.sendBack(pArg);
      return null;
   }
}
