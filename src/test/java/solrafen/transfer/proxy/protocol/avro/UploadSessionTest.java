/*
 * Drives upload sessions end to end over the loopback harness. A real client link sends trap
 * calls, the server-side handshake and handler run in the same JVM, and the recorded sink and
 * client calls are checked one by one in order. The first test walks a whole upload session:
 * handshake, session config, starting transfers, blocks sent as buffers and as shared-memory
 * specs, the upload config round trip, sink callbacks relayed to the client, and cancel, finish
 * and disconnect. The second test checks that invalid chunk sizes are refused, that a connection
 * survives two refusals and still opens a session, and that a third refusal closes it.
 */
package solrafen.transfer.proxy.protocol.avro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import solrafen.frameworks.io.buffer.ByteBufferDataBuffer;
import solrafen.frameworks.io.buffer.DataBuffer;
import solrafen.frameworks.io.buffer.NativeDataBuffer;
import solrafen.frameworks.io.pool.BufferPool;
import solrafen.frameworks.ipc.link.avro.AvroLinkedClient;
import solrafen.frameworks.transfer.TransferDirection;
import solrafen.meta.TimeStamps;
import solrafen.transfer.proxy.DSink.DSinkCallback;
import solrafen.transfer.proxy.TrapError;
import solrafen.transfer.proxy.handler.CloudMetadata;
import solrafen.transfer.proxy.handler.TransferSectionOption;
import solrafen.transfer.proxy.protocol.UploadConfigRequest;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.Calls;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.Factory;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.Server;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.TrapClient;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.TrapServer;
import solrafen.transfer.proxy.session.TransferSessionConfig;
import solrafen.transfer.proxy.tx.ErrorPolicy;

import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class UploadSessionTest {

    /**
     * Both pools are built with this buffer size, and the server reports it as mMaxBufferSize. A
     * chunk of CAPACITY + 1 is refused.
     */
    private static final int CAPACITY = 4096;
    private static final int CHUNK = 1000;

    @Test
    public void uploadSessionTakesBlocksInPooledBuffers() throws Exception {
        Factory factory = new Factory(new BufferPool(CAPACITY, 1), new BufferPool(CAPACITY, 2));
        List<Object[]> blocks = new CopyOnWriteArrayList<Object[]>();
        // Runs on the server's handler thread during the call. It copies the bytes through a
        // duplicate so the buffer's position is left untouched, and CopyOnWriteArrayList lets the
        // test thread read what that thread adds.
        Calls sink = factory.mHandler.on("handleData", a -> {
            ByteBuffer buffer = ((DataBuffer) a[2]).asByteBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.duplicate().get(bytes);
            // Capacity is kept beside the bytes: a 1000-byte block reported in a 4096-byte buffer
            // shows the server copied it into a pooled buffer.
            blocks.add(new Object[] {buffer.capacity(), bytes});
            return null;
        });
        Calls client = new Calls();
        try (Server server = new Server(factory)) {
            AvroLinkedClient<TrapServer, TrapClient, Object> link = server.connect(client);
            TrapServer srv = link.getServer();
            // A null error policy is sent, and the session config below comes back with
            // ErrorPolicy.STRICT.
            srv.connect(TrapTestSupport.request(ProtocolName.TRANSFER,
                    TrapTestSupport.config(TransferDirection.UPLOAD, CHUNK, null, "uuid-u", true)));
            ConnectionResponse response = (ConnectionResponse) client.next("setConnected")[0];
            // 0 is the granted value; a refusal carries a code such as INVALID_CHUNK_SIZE instead.
            assertEquals(0, response.mGranted);
            assertEquals(CAPACITY, response.mServerConfig.mMaxBufferSize);
            assertEquals(0, response.mServerConfig.mSharedMemoryKey);
            // Factory queued this config when the server created the session handler.
            TransferSessionConfig config = factory.nextConfig(TransferSessionConfig.class);
            // Each client field reaches the session config: chunk 1000, UPLOAD, the null policy as
            // STRICT, ack-asap true and the uuid.
            assertEquals(Arrays.asList(CHUNK, TransferDirection.UPLOAD, ErrorPolicy.STRICT, true, "uuid-u"),
                    Arrays.asList(config.getChunkSize(), config.getDirection(), config.getErrorPolicy(),
                            config.isAckAsap(), config.getUuid()));
            assertNotNull(config.getSenderPool());
            // setCallback is the first call on the new DSink. Its callback is what later sends
            // upload events back to the client.
            DSinkCallback callback = (DSinkCallback) sink.next("setCallback")[0];

            srv.startUploadTransfer("t1", "file:///up/a", 5000, true, new TimeStamps(1, 2, 3),
                    new TransferSectionOption("u-1", 10, 20), new CloudMetadata[] {new CloudMetadata("k", "v")});
            Object[] start = sink.next("startUploadTransfer");
            // The int size 5000 arrives widened to a long.
            assertArrayEquals(new Object[] {"t1", "file:///up/a", 5000L, true}, Arrays.copyOf(start, 4));
            // Of TimeStamps(1, 2, 3), the access time reads back as 2.
            assertEquals(2, ((TimeStamps) start[4]).getAccessTime());
            TransferSectionOption section = (TransferSectionOption) start[5];
            assertEquals(Arrays.asList("u-1", 10L, 20L),
                    Arrays.asList(section.getTransferUniqueId(), section.getStartOffset(), section.getLength()));
            CloudMetadata[] metadata = (CloudMetadata[]) start[6];
            assertEquals(Arrays.asList(1, "k", "v"),
                    Arrays.asList(metadata.length, metadata[0].getKey(), metadata[0].getValue()));
            srv.startUploadTransfer("t2", "file:///up/b", 0, false, new TimeStamps(0, 0, 0),
                    new TransferSectionOption("u-2", 0, 0), new CloudMetadata[0]);
            // An empty metadata array reaches the sink as null, not as an empty array.
            assertNull(sink.next("startUploadTransfer")[6]);

            // More blocks than the pool holds, each in a buffer that the pool lent.
            for (int i = 0; i < 5; i++) {
                // Block i is filled with byte i, so a mix-up between blocks shows in the content
                // check.
                byte[] block = new byte[CHUNK];
                Arrays.fill(block, (byte) i);
                srv.handleData("t1", i, new ByteBufferDataBuffer(ByteBuffer.wrap(block)));
                // The block number arrives as a long. blocks.get(i) is already filled when next
                // returns, because Calls records the call only after the answer has run.
                assertEquals((long) i, sink.next("handleData")[1]);
                assertEquals(CAPACITY, blocks.get(i)[0]);
                assertArrayEquals(block, (byte[]) blocks.get(i)[1]);
            }

            // Shared-memory data travels as a pool key, a buffer id and a size rather than as
            // bytes; 77, 3 and 1000 come back unchanged as longs.
            srv.handleShmData("t1", 5, new NativeDataBuffer.Spec(77, 3, CHUNK));
            NativeDataBuffer.Spec spec = (NativeDataBuffer.Spec) sink.next("handleShmData")[2];
            assertEquals(Arrays.asList(77L, 3L, (long) CHUNK),
                    Arrays.asList(spec.getPoolKey(), spec.getBufId(), spec.getBufSize()));

            srv.getUploadConfig("q1", new UploadConfigRequest("s3://bucket/key", 123));
            UploadConfigRequest request = (UploadConfigRequest) sink.next("getUploadConfig")[1];
            assertEquals(Arrays.asList("s3://bucket/key", 123L), Arrays.asList(request.getUri(), request.getSize()));
            // 5 << 20 is 5,242,880. This int from the callback reaches the client as a long,
            // together with the reason and the message.
            callback.handleUploadConfigResponse("q1", new solrafen.transfer.proxy.protocol.UploadConfigResponse(
                    5 << 20, TrapError.ACK_FAILURE, "part size"));
            UploadConfigResponse uploadConfig = (UploadConfigResponse) client.next("handleUploadConfigResponse")[1];
            // The message is compared as a String through toString.
            assertEquals(Arrays.asList(5L << 20, TrapError.ACK_FAILURE, "part size"),
                    Arrays.asList(uploadConfig.mPartSize, uploadConfig.mReason, uploadConfig.mErrMsg.toString()));

            // Each sink callback is sent to the client in the order it was made, so the client's
            // calls are read back in that same order.
            callback.uploadTransferStarted("t1");
            assertArrayEquals(new Object[] {"t1"}, client.next("uploadTransferStarted"));
            callback.dataWritten("t1", 4);
            assertArrayEquals(new Object[] {"t1", 4L}, client.next("dataWritten"));
            callback.transferFinished("t1");
            assertArrayEquals(new Object[] {"t1"}, client.next("transferFinished"));
            // t2 is cancelled and then failed, and both callbacks are still relayed to the client.
            callback.transferCancelled("t2", TrapError.TRANSFER_TERMINATED);
            assertArrayEquals(new Object[] {"t2", TrapError.TRANSFER_TERMINATED}, client.next("transferCancelled"));
            callback.failTransfer("t2", TrapError.TRANSFER_ERROR, "disk full");
            assertArrayEquals(new Object[] {"t2", TrapError.TRANSFER_ERROR, "disk full"}, client.next("failTransfer"));
            // Calls from the client reach the sink with their arguments: here a cancel with a
            // reason, then a finish.
            srv.cancelTransfer("t2", TrapError.PATH_ALREADY_EXISTS);
            assertArrayEquals(new Object[] {"t2", TrapError.PATH_ALREADY_EXISTS}, sink.next("cancelTransfer"));
            srv.finishTransfer("t1");
            assertArrayEquals(new Object[] {"t1"}, sink.next("finishTransfer"));

            // disconnect is passed on to the handler as a call of its own before the link is
            // closed.
            srv.disconnect();
            sink.next("disconnect");
            link.close();
        }
    }

    @Test
    public void invalidChunkSizeIsNegotiatedTwiceThenRefused() throws Exception {
        Factory factory = new Factory(new BufferPool(CAPACITY, 1), new BufferPool(CAPACITY, 2));
        Calls client = new Calls();
        try (Server server = new Server(factory)) {
            AvroLinkedClient<TrapServer, TrapClient, Object> link = server.connect(client);
            // 0 and CAPACITY + 1, which is 4097 and one byte over the buffer size, both get
            // INVALID_CHUNK_SIZE on the same link.
            for (int chunk : new int[] {0, CAPACITY + 1}) {
                link.getServer().connect(TrapTestSupport.request(ProtocolName.TRANSFER,
                        TrapTestSupport.config(TransferDirection.UPLOAD, chunk, SessionErrorPolicy.LENIENT, "u", false)));
                ConnectionResponse refused = (ConnectionResponse) client.next("setConnected")[0];
                assertEquals(HandshakeTest.INVALID_CHUNK_SIZE, refused.mGranted);
                // Even a refusal carries the buffer size of 4096.
                assertEquals(CAPACITY, refused.mServerConfig.mMaxBufferSize);
            }
            // After two refusals the link is still open, and a valid chunk of 1000 is granted.
            link.getServer().connect(TrapTestSupport.request(ProtocolName.TRANSFER,
                    TrapTestSupport.config(TransferDirection.UPLOAD, CHUNK, SessionErrorPolicy.LENIENT, "u", false)));
            assertEquals(0, ((ConnectionResponse) client.next("setConnected")[0]).mGranted);
            // LENIENT maps to ErrorPolicy.LENIENT. The two refusals queued no config, so this one
            // belongs to the granted session.
            assertEquals(ErrorPolicy.LENIENT, factory.nextConfig(TransferSessionConfig.class).getErrorPolicy());
            // setCallback is taken first so that finishTransfer is the next call in the handler
            // queue.
            factory.mHandler.next("setCallback");
            // The granted session handles transfer calls on the same connection that saw the
            // refusals.
            link.getServer().finishTransfer("t1");
            assertArrayEquals(new Object[] {"t1"}, factory.mHandler.next("finishTransfer"));
            link.close();

            AvroLinkedClient<TrapServer, TrapClient, Object> refusedLink = server.connect(client);
            // The first entry is the server side of the earlier link, which is still queued; the
            // second belongs to refusedLink.
            server.accepted();
            Socket accepted = server.accepted();
            // Chunk size 0 is sent three times on a fresh connection, so the refusals are counted
            // anew for this connection.
            for (int i = 0; i < 3; i++) {
                refusedLink.getServer().connect(TrapTestSupport.request(ProtocolName.TRANSFER,
                        TrapTestSupport.config(TransferDirection.UPLOAD, 0, null, "u", false)));
                assertEquals(HandshakeTest.INVALID_CHUNK_SIZE, ((ConnectionResponse) client.next("setConnected")[0]).mGranted);
            }
            // After the third refusal the server closes its end of this connection within about
            // five seconds.
            assertTrue(TrapTestSupport.closes(accepted));
            // No refused request created a session, and the granted session's config was already
            // taken by nextConfig.
            assertTrue(factory.mConfigs.isEmpty());
            refusedLink.close();
        }
    }
}
