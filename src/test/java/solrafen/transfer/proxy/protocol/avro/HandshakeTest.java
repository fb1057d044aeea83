package solrafen.transfer.proxy.protocol.avro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import solrafen.frameworks.io.pool.BufferPool;
import solrafen.frameworks.ipc.link.avro.AvroLinkedClient;
import solrafen.frameworks.transfer.TransferDirection;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.Calls;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.Factory;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.Server;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.TrapClient;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.TrapServer;

import java.net.Socket;
import java.util.function.Consumer;

import org.junit.Test;

public class HandshakeTest {

    private static final int INCORRECT_HANDSHAKE_MESSAGE = 1;
    private static final int INVALID_CONNECTION_KEY = 2;
    private static final int MISSING_CONFIGURATION = 4;
    static final int INVALID_CHUNK_SIZE = 5;
    private static final int BUFFER_INITIALISATION_ERROR = 6;
    private static final int INVALID_TRANSFER_DIRECTION = 7;

    @Test
    public void refusalsAnswerWithTheirCodeAndCloseTheConnection() throws Exception {
        refused(null, srv -> srv.disconnect(), INCORRECT_HANDSHAKE_MESSAGE, "Incorrect handshake message: connect expected", false);
        refused(null, srv -> srv.remoteLs("r1", "/"), INCORRECT_HANDSHAKE_MESSAGE, "Incorrect handshake message: connect expected", false);
        refused(null, srv -> {
            ConnectionRequest request = TrapTestSupport.request(ProtocolName.BROWSE, null);
            request.mConnectKey = "wrong";
            srv.connect(request);
        }, INVALID_CONNECTION_KEY, "Invalid connection Key.", false);
        refused(new BufferPool(4096, 2), transfer(null), MISSING_CONFIGURATION, "Missing mandatory configuration.", true);
        refused(new BufferPool(4096, 2), transfer(TrapTestSupport.config(TransferDirection.UPLOAD, -1, null, "u", false)),
                INVALID_CHUNK_SIZE, "Chunk size null or bigger than system pool buffer capacity.", true);
        refused(new BufferPool(4096, 2), transfer(TrapTestSupport.config(TransferDirection.UNDEFINED, 1000, null, "u", false)),
                INVALID_TRANSFER_DIRECTION, "Invalid transfer direction.", false);
        refused(null, transfer(TrapTestSupport.config(TransferDirection.UPLOAD, 1000, null, "u", false)),
                BUFFER_INITIALISATION_ERROR, "No system buffer pool for the expected capacity", false);
        refused(new BufferPool(500, 2), transfer(TrapTestSupport.config(TransferDirection.UPLOAD, 1000, null, "u", false)),
                BUFFER_INITIALISATION_ERROR, "No system buffer pool for the expected capacity", false);
    }

    private static Consumer<TrapServer> transfer(ClientConfiguration pConfig) {
        return srv -> srv.connect(TrapTestSupport.request(ProtocolName.TRANSFER, pConfig));
    }

    /** Sends the first message on a new connection whose system pool holds 4096 byte buffers. */
    private static void refused(BufferPool pUploadPool, Consumer<TrapServer> pFirst, int pCode, String pText,
            boolean pWithServerConfig) throws Exception {
        Factory factory = new Factory(new BufferPool(4096, 1), pUploadPool);
        Calls client = new Calls();
        try (Server server = new Server(factory)) {
            AvroLinkedClient<TrapServer, TrapClient, Object> link = server.connect(client);
            Socket accepted = server.accepted();
            pFirst.accept(link.getServer());
            ConnectionResponse response = (ConnectionResponse) client.next("setConnected")[0];
            assertEquals(pText, pCode, response.mGranted);
            assertEquals(pText, response.mRefused.toString());
            assertEquals(pWithServerConfig ? Integer.valueOf(4096) : null,
                    response.mServerConfig == null ? null : response.mServerConfig.mMaxBufferSize);
            assertTrue(pText, TrapTestSupport.closes(accepted));
            assertTrue(factory.mConfigs.isEmpty());
            link.close();
        }
    }

    @Test
    public void aHandlerThatThrowsDoesNotEndTheSession() throws Exception {
        Factory factory = new Factory(null, null);
        Calls handler = factory.mHandler.on("remoteRm", a -> {
            throw new IllegalStateException("handler failure");
        });
        Calls client = new Calls();
        try (Server server = new Server(factory)) {
            AvroLinkedClient<TrapServer, TrapClient, Object> link = server.connect(client);
            link.getServer().connect(TrapTestSupport.request(ProtocolName.BROWSE, null));
            client.next("setConnected");
            handler.next("setCallback");
            link.getServer().remoteRm("r1", "/a");
            handler.next("remoteRm");
            link.getServer().remoteStat("r2", "/b");
            assertArrayEquals(new Object[] {"r2", "/b"}, handler.next("remoteStat"));
            link.getServer().disconnect();
            handler.next("disconnect");
            assertNull(handler.poll(300));
            link.close();
        }
    }
}
