/*
 * Runs the accepting side of an Avro messaging link. It builds an AvroBasedLink from its config,
 * performs the handshake, passes a callback proxy to the chosen receiver and returns an
 * AvroDispatcher for later messages. Subclasses supply the handshake decision, the cleanup before
 * close and the test for a finishing message. Messages sent to the peer through the callback proxy
 * go through sendBack, which closes the link once isFinished accepts a message. close runs
 * doBeforeClose before the base close, while destroy skips it.
 */
package solrafen.frameworks.ipc.link.avro;

import solrafen.frameworks.ipc.ProtocolHandler;
import solrafen.frameworks.ipc.link.LinkProtocolHandler;
import solrafen.frameworks.net.connect.Connection;
import solrafen.frameworks.net.link.Link;
import solrafen.frameworks.net.link.LinkClosedException;
import solrafen.frameworks.net.link.avro.AvroBasedLink;
import solrafen.frameworks.net.link.avro.AvroProtocol;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A link protocol handler on top of a Link using Apache Avro messaging.
 */
public abstract class AvroLinkProtocolHandler<T> extends LinkProtocolHandler<T> {
   private static final Logger sLog = LoggerFactory.getLogger(AvroLinkProtocolHandler.class);

   /**
    * Caps the handshake at three rounds. Rejections marked as negotiating let attempts 1 and 2
    * continue, but after the third rejected request the handshake returns null.
    */
   private static final int MAX_NEGOCIATIONS_ATTEMPTS = 3;
   /**
    * Name of the receiver method that is looked up by reflection after the handshake to hand the
    * receiver its callback proxy.
    */
   public static final String SET_CALLBACK_METHOD = "setCallback";

   public AvroLinkProtocolHandler(final AvroLinkConfig<T> pConfig) throws IOException {
      super(pConfig);
   }

   @Override // Inherited.
   protected AvroLinkConfig<T> getProtocolConfig() {
      return (AvroLinkConfig<T>) super.getProtocolConfig();
   }

   /**
    * Closes without calling doBeforeClose, unlike close().
    */
   protected void destroy() throws IOException {
      close(false);
   }

   @Override // Inherited.
   protected void close() throws IOException {
      close(true);
   }

   /**
    * The finally block makes the base close run even if doBeforeClose throws. That exception then
    * propagates once the close completes.
    */
   private void close(boolean pCleanUp) throws IOException {
      try {
         if (pCleanUp) {
            doBeforeClose();
         }
      } finally {
         super.close();
      }
   }

   protected abstract void doBeforeClose();

   protected Link<T> createLink() throws IOException {
      // A config built from a message enum has no protocol, so the link is built from the enum.
      // Otherwise the given protocol is used. Each AvroLinkConfig constructor sets only one of the
      // two.
      if (getProtocolConfig().getProtocol() == null) {
         return new AvroBasedLink<T>(getProtocolConfig().getSocketChannel(), getProtocolConfig().getMessages());
      }
      return new AvroBasedLink<T>(getProtocolConfig().getSocketChannel(), getProtocolConfig().getProtocol());
   }

   @Override // Inherited.
   protected AvroBasedLink<T> getLink() {
      return (AvroBasedLink<T>)super.getLink();
   }

   protected abstract HandshakeResponse<T> acceptingHandshake(T pMsg);
   
   
   @Override // Inherited.
   protected AvroDispatcher<T> doHandshakeAccepting() throws IOException {
      boolean negociating = false;
      int negoAttemp = 0;
      HandshakeResponse<T> response = null;
      do {
         negoAttemp++;
         
         final T requestMsg = getLink().receive();
         // A null receive ends the handshake with a null result rather than an exception.
         if (requestMsg == null) {
            sLog.warn("Received null request message: handshake aborted.");
            return null;
         }

         response = acceptingHandshake(requestMsg);
         if (response == null) throw new IOException("No response for request: " + requestMsg);
         
         // If the response carries no message, nothing is sent and negociating keeps its previous
         // value. In the first round that value is false, so the loop exits and the response is
         // treated as the final one.
         if (response.getResponse() != null) {
            getLink().send(response.getResponse());
            if (!response.isAccepted()) {
               negociating = response.isNegociating() && (negoAttemp < MAX_NEGOCIATIONS_ATTEMPTS);
               if (!negociating) return null;
            } else {
               negociating = false;
            }
         }
      } while (negociating);

      // Uses the last round's response: its receiver gets the callback and becomes the target of
      // the dispatcher.
      final Object receiver = response.getReceiver();
      try {
         // Looks up a public method whose parameter type is exactly the sender interface. A
         // receiver without one only logs a warning and still gets a dispatcher, while any other
         // reflective failure aborts the handshake with IOException.
         final Method m = receiver.getClass().getMethod(SET_CALLBACK_METHOD, response.getSenderIntf());
         m.setAccessible(true);
         m.invoke(receiver, getCallback(response.getSenderIntf()));
         if (sLog.isDebugEnabled()) {
            sLog.debug("Callback set on receiver: " + receiver);
         }
      } catch (NoSuchMethodException e) {
         sLog.warn("Could not set callback on receiver " + receiver + ": " + e);
      } catch (Exception e) {
         throw new IOException("Could not set callback on: " + receiver, e);
      }
      return new AvroDispatcher<T>(getLink().getProtocol(), response.getReceiverIntf(), receiver);
   }

   protected abstract static class HandshakeResponse<T> {
      public abstract T getResponse();

      public abstract boolean isAccepted();

      public abstract boolean isNegociating();
      
      public abstract Class<?> getSenderIntf();

      public abstract Class<?> getReceiverIntf();

      public abstract Object getReceiver();
   }

   protected abstract boolean isFinished(T pMsg);

   /**
    * Refuses to send on a disconnected link by throwing LinkClosedException.
    */
   protected void sendBack(final T pMsg) throws IOException {
      if (!getLink().isConnected()) {
         throw new LinkClosedException("Cannot send message: link was closed.");
      }
      
      try {
         getLink().send(pMsg);
      } finally {
         if (isFinished(pMsg)) {
            getLink().close();
         }
      }
   }

   /**
    * Builds a new proxy on every call. Each method call on the proxy becomes an Avro message sent
    * through this handler's sendBack, and the call returns null.
    */
   protected <K> K getCallback(final Class<K> pSenderIntf) {
      return (K)Proxy.newProxyInstance(pSenderIntf.getClassLoader(), new java.lang.Class<?>[]{pSenderIntf}, new AvroCallback<T>(getLink().getProtocol(), this));
   }
   
   /**
    * Configuration parameters to build message based link protocol handler.
    */
   public static class AvroLinkConfig<T> extends ProtocolHandler.ProtocolConfig {
      private final Class<Enum<?>> mMessages;
      private final AvroProtocol<T> mProtocol;

      /**
       * Creates a configuration for a message based communication link protocol handler.
       * 
       * @param pChannel
       *           The communication channel used by the link instance.
       * @param pMessages
       *           The messages class exchanged between sender and receiver.
       */
      public AvroLinkConfig(final Connection pChannel, final Class<? extends Enum<?>> pMessages) {
         super(pChannel);
         // Rejects a class that is not an enum. A null pMessages fails here with
         // NullPointerException.
         if (!pMessages.isEnum()) {
            throw new IllegalArgumentException("Not an enum: " + pMessages);
         }
         mMessages = (Class<Enum<?>>) pMessages;
         mProtocol = null;
      }

      public AvroLinkConfig(final Connection pChannel, AvroProtocol<T> pProtocol) {
         super(pChannel);
         // Null is reserved for the enum-based constructor, and createLink uses it to choose
         // between the two ways of building the link.
         if (pProtocol == null) throw new IllegalArgumentException("Null protocol not allowed");
         mMessages = null;
         mProtocol = pProtocol;
      }
      
      /**
       * Gets the class representing the messages handled by the communication link.
       */
      Class<? extends Enum<?>> getMessages() {
         return mMessages;
      }

      AvroProtocol<T> getProtocol() {
         return mProtocol;
      }
   }
}
