package solrafen.transfer.proxy.protocol.avro;

import solrafen.browse.BrowseHandler;
import solrafen.frameworks.io.pool.BufferPool;
import solrafen.frameworks.io.pool.BufferPoolWNative;
import solrafen.frameworks.io.pool.BufferPresenter;
import solrafen.frameworks.ipc.link.avro.AvroLinkProtocolHandler;
import solrafen.frameworks.net.connect.Connection;
import solrafen.frameworks.net.link.avro.AvroLogHelper;
import solrafen.frameworks.transfer.TransferDirection;
import solrafen.transfer.proxy.DSink;
import solrafen.transfer.proxy.DSource;
import solrafen.transfer.proxy.TrapHandler;
import solrafen.transfer.proxy.TrapHandlerFactory;
import solrafen.transfer.proxy.session.BrowseSessionConfig;
import solrafen.transfer.proxy.session.TransferSessionConfig;
import solrafen.transfer.proxy.tx.ErrorPolicy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Avro link protocol handler accepting TRANSFER and BROWSE handshakes.
 */
public class TrapProtocolHandler extends AvroLinkProtocolHandler<Object> {

    protected final static Logger sLog = LoggerFactory.getLogger(TrapProtocolHandler.class);

    public static final String CONNECTION_KEY_PATH = "opt/solrafen/var/run/solrafen/trap-connection-key.prop";
    public static final String CONNECTION_KEY_PATH_PROP = "solrafen.transfer.proxy.protocol.avro.connection-key-path";
    public static final String BUFFER_SENDER_POOL_READ_AHEAD_PROP =
            "solrafen.transfer.proxy.protocol.avro.buffer-sender-pool-read-ahead";
    public static int BUFFER_SENDER_POOL_READ_AHEAD = 2;
    static {
        String oProp = System.getProperty(BUFFER_SENDER_POOL_READ_AHEAD_PROP);
        if (oProp != null) {
            try {
                BUFFER_SENDER_POOL_READ_AHEAD = Integer.parseInt(oProp);
                sLog.info("Buffer pool read ahead set to: " + BUFFER_SENDER_POOL_READ_AHEAD);
            } catch (Exception e) {
                sLog.error("Error parsing int property " + BUFFER_SENDER_POOL_READ_AHEAD_PROP, e);
            }
        }
    }

    /**
     * @return the buffer sender pool read ahead.
     */
    public static int getBufferSenderPoolReadAhead() {
        return BUFFER_SENDER_POOL_READ_AHEAD;
    }

    /**
     * @return the path of the file holding the connection key: the system property CONNECTION_KEY_PATH_PROP, or
     *         CONNECTION_KEY_PATH.
     */
    public static String getConnectionKeyPath() {
        return System.getProperty(CONNECTION_KEY_PATH_PROP, CONNECTION_KEY_PATH);
    }

    private final TrapHandlerFactory mHandlerFactory;

    /**
     * Constructor.
     * @param pSocketChannel connection.
     * @param pHandlerFactory factory of the trap and browse handlers.
     */
    public TrapProtocolHandler(final Connection pSocketChannel, final TrapHandlerFactory pHandlerFactory)
        throws IOException {

        super(new AvroLinkConfig<>(pSocketChannel, new TrapProtocol()));
        mHandlerFactory = pHandlerFactory;

    }

    /**
     * @see AvroLinkProtocolHandler#doBeforeClose()
     */
    @Override
    protected void doBeforeClose() {

        try {
            if (getDispatcher() != null) {
                if (sLog.isDebugEnabled()) {
                    sLog.debug("Closing: disconnect (dispatch disconnect).");
                }
                getDispatcher().dispatch(new disconnect());
            }
        } catch (Exception e) {
            sLog.error("Exception dispatching disconnect: " + e.getMessage(), e);
        }
    }

    /**
     * Enumeration to replace mResponse code when accepting.
     */
    private enum ConnectAck {
        CONNECT_OK(""),
        INCORRECT_HANDSHAKE_MESSAGE("Incorrect handshake message: connect expected"),
        INVALID_CONNECTION_KEY("Invalid connection Key."),
        INVALID_PROTOCOL("Invalid protocol."),
        MISSING_CONFIGURATION("Missing mandatory configuration."),
        INVALID_CHUNK_SIZE("Chunk size null or bigger than system pool buffer capacity."),
        BUFFER_INITIALISATION_ERROR("No system buffer pool for the expected capacity"),
        INVALID_TRANSFER_DIRECTION("Invalid transfer direction.");

        private String mMessage;

        private ConnectAck(String pMessage) {

            mMessage = pMessage;
        }

        /**
         * @return the message associated to the code in a ConnectionReponse.
         */
        ConnectionResponse toConnectionResponse() {

            ConnectionResponse result = new ConnectionResponse();

            result.mGranted = ordinal();
            result.mRefused = mMessage;

            return result;
        }

    }

    /**
     * Accepted handshake to be retrieve by the Session Initiator.
     */
    protected static class BaseHandshakeResponse extends HandshakeResponse<Object> {

        private final setConnected mResponse;

        private boolean mNegociating;

        BaseHandshakeResponse(ConnectAck pResponse) {

            mResponse = setResponse(pResponse);
            if (pResponse != ConnectAck.CONNECT_OK) {
                sLog.error(pResponse.mMessage);
            }
        }

        BaseHandshakeResponse(ConnectAck pResponse, final String pPath) {

            this(pResponse);

            if (pPath != null) {
                mResponse.pResponse.mConnectKeyPath = pPath;
            }
        }

        BaseHandshakeResponse(ConnectAck pResponse, final TrapdConfiguration pConfig) {

            this(pResponse);

            if (pConfig != null) {
                mResponse.pResponse.mServerConfig = pConfig;
            }
        }

        private setConnected setResponse(ConnectAck pResponse) {

            setConnected result = new setConnected();

            result.pResponse = pResponse.toConnectionResponse();

            return result;
        }

        /**
         * @see HandshakeResponse#isAccepted()
         */
        @Override
        public boolean isAccepted() {

            return mResponse.pResponse.mGranted == ConnectAck.CONNECT_OK.ordinal();
        }

        protected void setNegociating(boolean pValue) {

            mNegociating = pValue;
        }

        /**
         * When accepted, can return that the client wait for another handshake.
         *
         * @see HandshakeResponse#isNegociating()
         */
        @Override
        public boolean isNegociating() {

            return mNegociating;
        }

        /**
         * @see HandshakeResponse#getResponse()
         */
        @Override
        public Object getResponse() {

            return mResponse;
        }

        /**
         * @see HandshakeResponse#getSenderIntf()
         */
        @Override
        public Class<?> getSenderIntf() {

            return null;
        }

        /**
         * @see HandshakeResponse#getReceiverIntf()
         */
        @Override
        public Class<?> getReceiverIntf() {

            return null;
        }

        /**
         * @see HandshakeResponse#getReceiver()
         */
        @Override
        public Object getReceiver() {

            return null;
        }
    }

    /**
     * @param pPoolKey shared memory key of the system pool, or null.
     * @return the server configuration sent to the client.
     */
    private TrapdConfiguration newTrapdConfiguration(Integer pPoolKey) {

        TrapdConfiguration serverConfig = new TrapdConfiguration();
        BufferPool syspool = mHandlerFactory.getTrapServices().getSystemBufferPool();

        if (syspool != null) {
            serverConfig.mMaxBufferSize = syspool.getBufferMaxCapacity();
        }

        serverConfig.mSharedMemoryKey = pPoolKey == null ? 0 : pPoolKey.intValue();

        return serverConfig;
    }

    /** Accept handshake for TRANSFER protocol. */
    protected static class TrapHandshakeResponse extends BaseHandshakeResponse {

        private final TrapHandler mHandler;

        TrapHandshakeResponse(final TrapdConfiguration pServerConfig, TrapHandler pHandler) {

            super(ConnectAck.CONNECT_OK, pServerConfig);

            mHandler = pHandler;
        }

        /**
         * @see HandshakeResponse#getSenderIntf()
         */
        @Override
        public Class<?> getSenderIntf() {

            return mHandler instanceof DSink ? DSink.DSinkCallback.class : DSource.DSourceCallback.class;
        }

        /**
         * @see HandshakeResponse#getReceiverIntf()
         */
        @Override
        public Class<?> getReceiverIntf() {

            return mHandler instanceof DSink ? DSink.class : DSource.class;
        }

        /**
         * @see HandshakeResponse#getReceiver()
         */
        @Override
        public Object getReceiver() {

            return mHandler;
        }
    }

    /** Accept handshake for BROWSE protocol. */
    protected static class BrowseHandshakeResponse extends BaseHandshakeResponse {

        private final BrowseHandler mHandler;

        BrowseHandshakeResponse(BrowseHandler pHandler) {

            super(ConnectAck.CONNECT_OK);

            mHandler = pHandler;
        }

        /**
         * @see HandshakeResponse#getSenderIntf()
         */
        @Override
        public Class<?> getSenderIntf() {

            return BrowseHandler.BrowseCallback.class;
        }

        /**
         * @see HandshakeResponse#getReceiverIntf()
         */
        @Override
        public Class<?> getReceiverIntf() {

            return BrowseHandler.class;
        }

        /**
         * @see HandshakeResponse#getReceiver()
         */
        @Override
        public Object getReceiver() {

            return mHandler;
        }
    }

    /**
     * This is called by the accepter to know what is expected to be an accepted handshake from the initiator.
     *
     * @param pRequestMsg A Connect message from a client requesting connection.
     * @return the handshake response for the client.
     * @see solrafen.frameworks.ipc.link.avro.AvroLinkProtocolHandler#acceptingHandshake(java.lang.Object)
     */
    @Override
    protected HandshakeResponse<Object> acceptingHandshake(Object pRequestMsg) {

        if (sLog.isDebugEnabled()) {
            sLog.debug("acceptingHandshake: " + AvroLogHelper.toString(pRequestMsg));
        }

        //        validate Protocol
        if (!(pRequestMsg instanceof connect)) {

            return new BaseHandshakeResponse(ConnectAck.INCORRECT_HANDSHAKE_MESSAGE);
        }

        ConnectionRequest connectRequest = ((connect) pRequestMsg).pRequest;

        //        check connection key
        String keyPath = getConnectionKeyPath();
        if (!checkConnectionKey(connectRequest.mConnectKey.toString(), keyPath)) {

            return new BaseHandshakeResponse(ConnectAck.INVALID_CONNECTION_KEY, keyPath);
        }

        handleConfigurationChange(connectRequest.mClientConfig);

        switch (connectRequest.mProtocol) {
        case TRANSFER:

            return acceptTransferHandshake(connectRequest);

        case BROWSE:

            return acceptBrowseHandshake(connectRequest);

        default:

            return new BaseHandshakeResponse(ConnectAck.INVALID_PROTOCOL);
        }
    }

    /**
     * See acceptingHandshake()
     *
     * @param pConnect connection request.
     * @return the handshake response for the client.
     */
    protected HandshakeResponse<Object> acceptBrowseHandshake(final ConnectionRequest pConnect) {

        String uuid = null;

        if (pConnect != null && pConnect.mClientConfig != null && pConnect.mClientConfig.mUuid != null) {
            uuid = pConnect.mClientConfig.mUuid.toString();
        }

        return new BrowseHandshakeResponse(mHandlerFactory.createBrowseHandler(new BrowseSessionConfig(uuid)));
    }

    /**
     * See acceptingHandshake()
     *
     * @param pConnect connection request.
     * @return the handshake response for the client.
     */
    protected HandshakeResponse<Object> acceptTransferHandshake(final ConnectionRequest pConnect) {

        // check and initialization
        BufferPool syspool = mHandlerFactory.getTrapServices().getSystemBufferPool();
        Integer poolKey = null;
        if (syspool instanceof BufferPoolWNative) {
            poolKey = ((BufferPoolWNative) syspool).getSharedMemoryKey();
        }

        if (pConnect.mClientConfig == null) {

            return new BaseHandshakeResponse(ConnectAck.MISSING_CONFIGURATION, newTrapdConfiguration(poolKey));
        }

        if (pConnect.mClientConfig.mChunkSize < 0) {
            // negative chunk size is incorrect

            sLog.warn("Received negative chunk size [" + pConnect.mClientConfig.mChunkSize + "]");

            return new BaseHandshakeResponse(ConnectAck.INVALID_CHUNK_SIZE, newTrapdConfiguration(poolKey));
        }

        TransferSessionConfig sessionConfig = createTransferSessionConfig(pConnect.mClientConfig);

        if (syspool != null
                && (sessionConfig.getChunkSize() == 0 || sessionConfig.getChunkSize() > syspool
                        .getBufferMaxCapacity())) {
            // chunk size 0 or above the pool capacity: the client must negotiate again

            sLog.warn("Received invalid chunk size [" + pConnect.mClientConfig.mChunkSize + "]");

            BaseHandshakeResponse result =
                    new BaseHandshakeResponse(ConnectAck.INVALID_CHUNK_SIZE, newTrapdConfiguration(poolKey));

            result.setNegociating(true);

            if (sLog.isDebugEnabled()) {
                sLog.debug("Handshake is negociating");
            }

            return result;
        }

        if (sLog.isDebugEnabled()) {
            sLog.debug("Accepting handshake for direction: " +
                    pConnect.mClientConfig.mDirection + ". Current system pool is: " + syspool);
        }

        TransferDirection direction = pConnect.mClientConfig.mDirection;
        if (!(TransferDirection.UPLOAD.equals(direction) || TransferDirection.DOWNLOAD.equals(direction))) {

            return new BaseHandshakeResponse(ConnectAck.INVALID_TRANSFER_DIRECTION);
        }

        if (TransferDirection.UPLOAD.equals(direction) && poolKey == null) {
            BufferPresenter pool = null;
            try {
                pool =
                        new BufferPresenter(sessionConfig.getChunkSize(), mHandlerFactory.getTrapServices()
                                .getUploadSystemPool());
            } catch (IllegalStateException e) {
                return new BaseHandshakeResponse(ConnectAck.BUFFER_INITIALISATION_ERROR);
            }

            getLink().setBufferPresenter(pool);
            sessionConfig.setSenderPool(pool);

            if (sLog.isDebugEnabled()) {
                sLog.debug("Sender pool set: " + sessionConfig.getSenderPool());
            }
        }

        return new TrapHandshakeResponse(newTrapdConfiguration(poolKey), mHandlerFactory.createTrapHandler(sessionConfig));
    }

    /**
     * @param pCfg client configuration.
     * @return result
     */
    protected TransferSessionConfig createTransferSessionConfig(final ClientConfiguration pCfg) {

        TransferSessionConfig result = null;

        if (pCfg != null) {
            result =
                    new TransferSessionConfig(pCfg.mChunkSize, pCfg.mDirection, toErrorPolicy(pCfg.mErrorPolicy),
                            pCfg.mAckAsap, pCfg.mUuid.toString());

            return TransferSessionConfig.ensureDefaults(pCfg.mDirection, result);
        }

        return result;
    }

    /**
     * @param pPolicy session error policy.
     * @return the matching error policy, or null.
     */
    protected ErrorPolicy toErrorPolicy(final SessionErrorPolicy pPolicy) {

        if (pPolicy == null) {
            return null;
        }

        switch (pPolicy) {
        case STRICT:
            return ErrorPolicy.STRICT;

        case LENIENT:
            return ErrorPolicy.LENIENT;

        default:
            throw new IllegalArgumentException("Unknown policy: " + pPolicy);
        }
    }

    /**
     * If appropriate, initiate a process to change configuration of the transfer processor accordingly to the
     * configuration received by the client.
     *
     * @param pConfig client configuration.
     */
    private void handleConfigurationChange(ClientConfiguration pConfig) {

        if (pConfig == null) {

            return;
        }
    }

    /**
     * @param pConnectKey connection key sent by the client.
     * @param pPath path of the connection key file.
     * @return true when it is the content of the connection key file; false when it is not, or the file cannot be
     *         read or is empty.
     */
    private boolean checkConnectionKey(String pConnectKey, String pPath) {

        try {
            byte[] key = Files.readAllBytes(Paths.get(pPath));
            return key.length > 0 && MessageDigest.isEqual(key, pConnectKey.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            sLog.error("Could not read the connection key file " + pPath + ": " + e);
            return false;
        }
    }

    /**
     * A disconnect message ends the protocol.
     *
     * @param pMsg
     * @see solrafen.frameworks.ipc.link.avro.AvroLinkProtocolHandler#isFinished(java.lang.Object)
     */
    @Override
    protected boolean isFinished(Object pMsg) {

        if (pMsg instanceof disconnect) {

            return true;
        }

        return false;
    }

    protected Object replyOnDispatchError(Throwable pT) {

        return null;
    }
}
