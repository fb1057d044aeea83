package solrafen.frameworks.ipc.link.avro;

import solrafen.frameworks.net.connect.Connection;
import solrafen.frameworks.net.link.LinkClosedException;
import solrafen.frameworks.net.link.avro.AvroBasedLink;
import solrafen.frameworks.net.link.avro.AvroProtocol;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.SocketException;

/**
 * Client side link: calls on the server interface are sent as Avro messages,
 * received messages are dispatched to the client.
 *
 * @param <Server> The Api Server interface type, used from the client side
 * @param <Client> The Api Client interface type, to be implemented by the client, and callbacks from the server side
 * @param <T> The type of the messages exchanged on the link
 */
public class AvroLinkedClient<Server, Client, T> {
   public static final int DEFAULT_RECEIVE_TIMEOUT = 5000;

   private final AvroBasedLink<T> mAvroLink;
   private final Class<? extends Server> mServerIntf;
   private final Class<? extends Client> mClientIntf;
   private final Client mClient;
   private Server mServerProxy;
   
   /**
    * Volatile because the receive thread reads it while close and handleListenException clear it
    * from other threads.
    */
   private volatile boolean mListening;

   public AvroLinkedClient(final Connection pSocketChannel, final Class<? extends Enum<?>> pMessages, final Class<? extends Server> pServerIntf, final Class<? extends Client> pClientIntf, final Client pClient) throws IOException {
      // Only this constructor checks its message class.
      if (!pMessages.isEnum()) {
         throw new IllegalArgumentException("Expecting enum class, not: " + pMessages);
      }

      mAvroLink = new AvroBasedLink<T>(pSocketChannel, pMessages);
      mServerIntf = pServerIntf;
      mClientIntf = pClientIntf;
      mClient = pClient;
   }

   public AvroLinkedClient(final Connection pSocketChannel, final AvroProtocol<T> pProtocol, final Class<? extends Server> pServerIntf, final Class<? extends Client> pClientIntf, final Client pClient) throws IOException {
      mAvroLink = new AvroBasedLink<T>(pSocketChannel, pProtocol);
      mServerIntf = pServerIntf;
      mClientIntf = pClientIntf;
      mClient = pClient;
   }

   protected AvroBasedLink<T> getLink() {
      return mAvroLink;
   }

   public void close() throws IOException {
      mListening = false;
      mAvroLink.close();
   }

   protected Server getServerProxy() {
      return (Server)Proxy.newProxyInstance(mServerIntf.getClassLoader(), new java.lang.Class<?>[]{mServerIntf}, new InvocationHandler() {
         @Override
         public Object invoke(Object pProxy, final Method pMethod, final Object[] pArgs) throws Throwable {
            // Calls on a disconnected link are dropped, and send failures are only printed. Every
            // server method returns null, so a primitive return type makes the proxy throw
            // NullPointerException.
            if (!mAvroLink.isConnected()) {
               return null;
            }
            try {
               mAvroLink.send(mAvroLink.getProtocol().createMessage(pMethod.getName(), pArgs));
            } catch (Exception e) {
               e.printStackTrace();
            }
            return null;
         }
      });
   }

   public Server getServer() {
      // Built on first use and reused afterwards.
      if (mServerProxy == null) {
         mServerProxy = getServerProxy();
      }
      return mServerProxy;
   }

   public Client getClient() {
      return mClient;
   }

   private T receive() throws Exception {
      return receive(DEFAULT_RECEIVE_TIMEOUT);
   }
   
   private T receive(int pTimeout) throws Exception {
      final T received = mAvroLink.receive(pTimeout);
      // A null message is not dispatched, and the loop simply calls receive again.
      if (received != null) {
         return mAvroLink.getProtocol().dispatch(received, mClientIntf, mClient);
      }
      return null;
   }

   public void start() {
      mListening = true;
      final Runnable r = new Runnable() {
         @Override
         public void run() {
            // Each pass waits up to DEFAULT_RECEIVE_TIMEOUT for one message. Errors after close
            // are ignored, and errors while listening go to handleListenException.
            while (mListening) {
               try {
                  receive();
               } catch (Throwable e) {
                  if (mListening) {
                     handleListenException(e);
                  }
               }
            }
         }
      };

      // Each call to start creates a new thread, so calling it twice puts two readers on one link.
      new Thread(r, "Avro-Rcv-" + hashCode()).start();
   }

   protected void handleListenException(Throwable e) {
      if (!mListening) return;
      
      // A closed link stops the loop quietly: the connection was closed or failed.
      if (e instanceof LinkClosedException) {
         mListening = false;
         return;
      }
      e.printStackTrace();
      // Besides a closed link, only a SocketException stops the loop. Other errors are printed and
      // receiving continues.
      if (e instanceof SocketException) {
         // A closed socket
         mListening = false;
      }
   }

   public boolean isListening() {
      return mListening;
   }
}
