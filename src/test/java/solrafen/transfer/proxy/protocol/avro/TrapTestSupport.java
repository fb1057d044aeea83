/*
 * Test harness that runs the server side and the client side of the trap protocol over real
 * loopback sockets and records what crosses them. Calls is a dynamic-proxy recorder: each proxied
 * handler call and each client callback is queued as a method name plus its arguments, and tests
 * read that queue in call order with next. Factory gives the server a recorded handler for each
 * session and queues each session config it receives, so a test can check the handshake first and
 * then the handler calls. Server accepts and serves connections, and its connect builds the client
 * link whose callbacks go into a test's Calls. The request helper stamps each handshake with the
 * key written at class initialization.
 */
package solrafen.transfer.proxy.protocol.avro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import solrafen.browse.BrowseError;
import solrafen.browse.BrowseFilter;
import solrafen.browse.BrowseHandler;
import solrafen.browse.FileStat;
import solrafen.frameworks.io.buffer.DataBuffer;
import solrafen.frameworks.io.buffer.NativeDataBuffer;
import solrafen.frameworks.io.pool.BufferPool;
import solrafen.frameworks.ipc.link.avro.AvroLinkedClient;
import solrafen.frameworks.net.connect.Connection;
import solrafen.frameworks.transfer.TransferDirection;
import solrafen.meta.TimeStamps;
import solrafen.transfer.proxy.DSink;
import solrafen.transfer.proxy.DSource;
import solrafen.transfer.proxy.TrapError;
import solrafen.transfer.proxy.TrapHandler;
import solrafen.transfer.proxy.TrapHandlerFactory;
import solrafen.transfer.proxy.TrapServices;
import solrafen.transfer.proxy.handler.CloudMetadata;
import solrafen.transfer.proxy.handler.TransferSectionOption;
import solrafen.transfer.proxy.session.BrowseSessionConfig;
import solrafen.transfer.proxy.session.TransferSessionConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Plays the calling server and the client over loopback sockets: the server serves each accepted
 * connection with an {@link AvroSrvConnHandler} on a thread of its own, and the client is an
 * {@link AvroLinkedClient} on a {@link TrapProtocol}.
 */
class TrapTestSupport {

    /** The connection key, which the caller writes into the key file that the server reads. */
    static final String KEY = "key-" + System.nanoTime();
    static {
        // Runs once, when the class is first initialized. Server's constructor calls daemon, which
        // triggers it, so the key file exists and the property points at it before any connection
        // is accepted. System.nanoTime makes the key differ between runs.
        try {
            Path keyFile = Files.createTempFile("trap-connection-key", ".prop");
            // deleteOnExit removes the file only when the JVM exits, so the file stays readable
            // for the whole test run.
            keyFile.toFile().deleteOnExit();
            Files.write(keyFile, KEY.getBytes(StandardCharsets.UTF_8));
            // System properties are JVM-wide, so every server started in this JVM sees the same
            // key path.
            System.setProperty(TrapProtocolHandler.CONNECTION_KEY_PATH_PROP, keyFile.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** What the client calls on the server. */
    public interface TrapServer {
        void connect(ConnectionRequest pRequest);
        void disconnect();
        void remoteLs(String pRequestId, String pUri);
        void remoteLsBatch(String pRequestId, String pUri, String pMarker, boolean pRecursive, boolean pMeta);
        void remoteStat(String pRequestId, String pUri);
        void remoteInfo(String pRequestId);
        void remoteDu(String pRequestId, String pUri, BrowseFilter pFilter);
        void remoteMkdir(String pRequestId, String pUri, boolean pCreateParents, TimeStamps pStamps);
        void remoteRm(String pRequestId, String pUri);
        void remoteMv(String pRequestId, String pUri, String pTargetUri);
        void remoteCp(String pRequestId, String pUri, String pTargetUri);
        void remoteDf(String pRequestId, String pUri);
        void remoteMd5sum(String pRequestId, String pUri);
        void remoteRead(String pRequestId, String pUri, long pOffset, int pLen);
        void remoteCreate(String pRequestId, String pUri, ByteBuffer pBuffer, TimeStamps pStamps);
        void cancelBrowse(String pRequestId);
        void startUploadTransfer(String pTransferId, String pUri, long pSize, boolean pAllowResume, TimeStamps pStamps,
                TransferSectionOption pTransferOpts, CloudMetadata[] pMetadata);
        void handleData(String pTransferId, long pBlock, DataBuffer pBuffer);
        void handleShmData(String pTransferId, long pBlock, NativeDataBuffer.Spec pBuffer);
        void getUploadConfig(String pRequestId, solrafen.transfer.proxy.protocol.UploadConfigRequest pConf);
        void startDownloadTransfer(String pTransferId, String pUri);
        void readData(String pTransferId, long pBlock);
        void releaseData(String pTransferId, long pBlock);
        void cancelTransfer(String pTransferId, TrapError pReason);
        void finishTransfer(String pTransferId);
    }

    /** What the server calls back on the client. */
    public interface TrapClient {
        /**
         * Implemented by a Calls proxy passed to Server.connect, so each callback from the server
         * is recorded in that Calls rather than handled.
         */
        void setConnected(ConnectionResponse pResponse);
        void remoteLsResponse(String pRequestId, FileStat[] pReply);
        void remoteLsBatchResponse(String pRequestId, String pMarker, FileStat[] pReply);
        void remoteStatResponse(String pRequestId, FileStat pReply);
        void remoteInfoResponse(String pRequestId, solrafen.browse.protocol.avro.ReplyInfo pReply);
        void remoteDuResponse(String pRequestId, solrafen.browse.protocol.avro.ReplySize pReply);
        void remoteDfResponse(String pRequestId, long pTotal, long pFree);
        void remoteMd5sumResponse(String pRequestId, String pMd5);
        void remoteReadResponse(String pRequestId, ByteBuffer pBuffer);
        void remoteBrowseResponse(String pRequestId, BrowseError pError);
        void uploadTransferStarted(String pTransferId);
        void dataWritten(String pTransferId, long pBlock);
        void handleUploadConfigResponse(String pRequestId, UploadConfigResponse pConf);
        void downloadTransferStarted(String pTransferId, long pSize);
        void handleData(String pTransferId, long pBlock, DataBuffer pBuffer);
        void handleShmData(String pTransferId, long pBlock, NativeDataBuffer.Spec pBuffer);
        void transferFinished(String pTransferId);
        void transferCancelled(String pTransferId, TrapError pReason);
        void failTransfer(String pTransferId, TrapError pReason, String pErrMsg);
    }

    /** Records the calls made on the proxies that it makes, once answered if it is told to answer them. */
    static class Calls implements InvocationHandler {
        /**
         * Each record is the method name followed by the arguments. Records from every proxy of
         * this Calls share one queue and keep one overall order.
         */
        private final BlockingQueue<Object[]> mCalls = new LinkedBlockingQueue<Object[]>();
        /**
         * Keyed by method name only, so overloads share one answer. It is a ConcurrentHashMap
         * because answers run on whatever thread invokes the proxy, not necessarily the test
         * thread.
         */
        private final Map<String, Function<Object[], Object>> mAnswers = new ConcurrentHashMap<>();

        <T> T proxy(Class<T> pIntf) {
            // Any number of proxies may share this handler; Factory uses one Calls for every
            // session handler it creates.
            return pIntf.cast(Proxy.newProxyInstance(pIntf.getClassLoader(), new Class<?>[] {pIntf}, this));
        }

        Calls on(String pMethod, Function<Object[], Object> pAnswer) {
            // A later answer for the same name replaces the earlier one. Returning this lets setup
            // chain on calls.
            mAnswers.put(pMethod, pAnswer);
            return this;
        }

        @Override
        public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) {
            // Object methods are answered here and never recorded: equals compares by identity,
            // hashCode returns the identity hash, and anything else, including toString, returns
            // the string Calls.
            if (pMethod.getDeclaringClass() == Object.class) {
                return pMethod.getName().equals("equals") ? pProxy == pArgs[0]
                        : pMethod.getName().equals("hashCode") ? (Object) System.identityHashCode(pProxy) : "Calls";
            }
            // Proxy passes null rather than an empty array for methods without arguments.
            Object[] args = pArgs == null ? new Object[0] : pArgs;
            Object[] call = new Object[args.length + 1];
            call[0] = pMethod.getName();
            System.arraycopy(args, 0, call, 1, args.length);
            // Without an answer the call returns null, which suits void methods. A method
            // returning a primitive needs an answer, because a null result cannot be unboxed.
            Function<Object[], Object> answer = mAnswers.get(pMethod.getName());
            try {
                return answer == null ? null : answer.apply(args);
            } finally {
                // The call is recorded in finally, after the answer has run. So a test that sees
                // the call through next also sees the answer's side effects, and a call whose
                // answer throws is still recorded.
                mCalls.add(call);
            }
        }

        /** Waits for the next call, which must be of the given method, and returns its arguments. */
        Object[] next(String pMethod) throws InterruptedException {
            // Calls must be consumed in the order they were made. An unexpected call first fails
            // the name assertion, and no call within 10 seconds fails the null assertion.
            Object[] call = mCalls.poll(10, TimeUnit.SECONDS);
            assertNotNull("No call of " + pMethod, call);
            assertEquals(pMethod, call[0]);
            // Drops the method name, so index 0 is the first argument.
            return Arrays.copyOfRange(call, 1, call.length);
        }

        /** Returns the next call within the given time, or null. */
        Object[] poll(long pMillis) throws InterruptedException {
            // Unlike next, this keeps the method name at index 0 and asserts nothing.
            return mCalls.poll(pMillis, TimeUnit.MILLISECONDS);
        }
    }

    /** The caller's part: the handler factory and its services, handing out a recorded handler. */
    static class Factory implements TrapHandlerFactory, TrapServices {
        /**
         * Shared by every browse and transfer handler this factory creates, so all their calls
         * land in one queue.
         */
        final Calls mHandler = new Calls();
        /**
         * Receives the config of each created session, in creation order.
         */
        final BlockingQueue<Object> mConfigs = new LinkedBlockingQueue<Object>();
        final BufferPool mSystemPool;
        final BufferPool mUploadPool;

        Factory(BufferPool pSystemPool, BufferPool pUploadPool) {
            mSystemPool = pSystemPool;
            mUploadPool = pUploadPool;
        }

        @Override
        public TrapServices getTrapServices() {
            // The factory is its own services object, so the server gets the two pools given to
            // the constructor.
            return this;
        }

        @Override
        public BrowseHandler createBrowseHandler(BrowseSessionConfig pConfig) {
            mConfigs.add(pConfig);
            return mHandler.proxy(BrowseHandler.class);
        }

        @Override
        public TrapHandler createTrapHandler(TransferSessionConfig pConfig) {
            mConfigs.add(pConfig);
            // UPLOAD gets a DSink proxy and every other direction gets a DSource proxy, so the
            // recorded calls follow the interface of the chosen type.
            Class<? extends TrapHandler> type = pConfig.getDirection() == TransferDirection.UPLOAD ? DSink.class : DSource.class;
            return mHandler.proxy(type);
        }

        @Override
        public BufferPool getSystemBufferPool() {
            return mSystemPool;
        }

        @Override
        public BufferPool getUploadSystemPool() {
            return mUploadPool;
        }

        <T> T nextConfig(Class<T> pType) throws InterruptedException {
            // Returns null if no session was created within 10 seconds. A queued config of another
            // type fails with ClassCastException.
            return pType.cast(mConfigs.poll(10, TimeUnit.SECONDS));
        }
    }

    /** A loopback server serving each accepted connection with an AvroSrvConnHandler. */
    static class Server implements AutoCloseable {
        /**
         * Port 0 picks a free ephemeral port, which is read back through getLocalPort. Binding to
         * loopback keeps the server off other interfaces, and 50 is the backlog.
         */
        final ServerSocket mSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final BlockingQueue<Socket> mAccepted = new LinkedBlockingQueue<Socket>();

        Server(TrapHandlerFactory pFactory) throws IOException {
            // Daemon threads let the JVM exit even if the accept loop or a connection handler
            // never returns.
            daemon(() -> {
                try {
                    while (true) {
                        // Each accepted socket is queued before its handler starts, so accepted
                        // returns sockets in accept order.
                        Socket socket = mSocket.accept();
                        mAccepted.add(socket);
                        // Each AvroSrvConnHandler runs as the Runnable of its own daemon thread,
                        // one per connection, and all of them share the same factory.
                        daemon(new AvroSrvConnHandler(new Connection(socket), pFactory));
                    }
                } catch (IOException e) {
                    // Server closed.
                }
            });
        }

        AvroLinkedClient<TrapServer, TrapClient, Object> connect(Calls pClient) throws IOException {
            // Each call opens a new socket, so the server accepts one more connection and queues
            // one more entry for accepted. Callbacks from the server go to a TrapClient proxy over
            // pClient.
            AvroLinkedClient<TrapServer, TrapClient, Object> client = new AvroLinkedClient<>(
                    new Connection(new Socket(InetAddress.getLoopbackAddress(), mSocket.getLocalPort())),
                    new TrapProtocol(), TrapServer.class, TrapClient.class, pClient.proxy(TrapClient.class));
            client.start();
            return client;
        }

        /** Returns the server side of the next accepted connection. */
        Socket accepted() throws InterruptedException {
            // Returns null after 10 seconds without a new connection. Entries for earlier
            // connections stay queued until taken, even those from closed links.
            return mAccepted.poll(10, TimeUnit.SECONDS);
        }

        @Override
        public void close() throws IOException {
            // Closing the listening socket makes the blocked accept throw, which ends the accept
            // loop. Accepted sockets and their handler threads are not touched here.
            mSocket.close();
        }
    }

    /** Tells whether the socket gets closed within a few seconds. */
    static boolean closes(Socket pSocket) throws InterruptedException {
        // isClosed tells whether this Socket object was closed locally. On a server-side socket
        // from accepted, it therefore reports that the server closed its own end, not that the
        // peer went away.
        return within(pSocket::isClosed);
    }

    /** Tells whether the condition holds within a few seconds. */
    static boolean within(BooleanSupplier pCondition) throws InterruptedException {
        // Checks up to 100 times, 50 ms apart, about five seconds in all. A condition that turns
        // true at 120 ms is seen on the fourth check, at about 150 ms.
        for (int i = 0; i < 100 && !pCondition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // The result comes from one more fresh evaluation, so a condition that turns true during
        // the last sleep still counts.
        return pCondition.getAsBoolean();
    }

    static void daemon(Runnable pRunnable) {
        Thread thread = new Thread(pRunnable);
        thread.setDaemon(true);
        thread.start();
    }

    static ConnectionRequest request(ProtocolName pProtocol, ClientConfiguration pConfig) {
        ConnectionRequest result = new ConnectionRequest();
        // Uses the same key that the static block wrote to the key file.
        result.mConnectKey = KEY;
        result.mProtocol = pProtocol;
        result.mClientConfig = pConfig;
        return result;
    }

    static ClientConfiguration config(TransferDirection pDirection, int pChunkSize, SessionErrorPolicy pPolicy,
            String pUuid, boolean pAckAsap) {
        ClientConfiguration result = new ClientConfiguration();
        result.mDirection = pDirection;
        result.mChunkSize = pChunkSize;
        result.mErrorPolicy = pPolicy;
        result.mUuid = pUuid;
        result.mAckAsap = pAckAsap;
        return result;
    }
}
