package solrafen.transfer.proxy.protocol.avro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import solrafen.frameworks.io.buffer.ByteBufferDataBuffer;
import solrafen.frameworks.io.buffer.DataBuffer;
import solrafen.frameworks.io.buffer.NativeDataBuffer;
import solrafen.frameworks.io.pool.BufferPool;
import solrafen.frameworks.io.pool.BufferPoolWNative;
import solrafen.frameworks.ipc.link.avro.AvroLinkedClient;
import solrafen.frameworks.transfer.TransferDirection;
import solrafen.transfer.proxy.DSource.DSourceCallback;
import solrafen.transfer.proxy.TrapError;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.Calls;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.Factory;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.Server;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.TrapClient;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.TrapServer;
import solrafen.transfer.proxy.session.TransferSessionConfig;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class DownloadSessionTest {

    @Test
    public void downloadSessionSendsBlocksToTheClient() throws Exception {
        Factory factory = new Factory(new BufferPool(4096, 1), null);
        Calls source = factory.mHandler;
        Calls client = new Calls();
        try (Server server = new Server(factory)) {
            AvroLinkedClient<TrapServer, TrapClient, Object> link = server.connect(client);
            TrapServer srv = link.getServer();
            srv.connect(TrapTestSupport.request(ProtocolName.TRANSFER,
                    TrapTestSupport.config(TransferDirection.DOWNLOAD, 1000, SessionErrorPolicy.STRICT, "d", false)));
            assertEquals(0, ((ConnectionResponse) client.next("setConnected")[0]).mGranted);
            assertNull(factory.nextConfig(TransferSessionConfig.class).getSenderPool());
            DSourceCallback callback = (DSourceCallback) source.next("setCallback")[0];

            srv.startDownloadTransfer("t1", "file:///down/a");
            assertArrayEquals(new Object[] {"t1", "file:///down/a"}, source.next("startDownloadTransfer"));
            srv.readData("t1", 3);
            assertArrayEquals(new Object[] {"t1", 3L}, source.next("readData"));
            srv.releaseData("t1", 3);
            assertArrayEquals(new Object[] {"t1", 3L}, source.next("releaseData"));
            srv.cancelTransfer("t1", TrapError.ACK_FAILURE);
            assertArrayEquals(new Object[] {"t1", TrapError.ACK_FAILURE}, source.next("cancelTransfer"));
            srv.finishTransfer("t1");
            assertArrayEquals(new Object[] {"t1"}, source.next("finishTransfer"));

            callback.downloadTransferStarted("t1", 30000);
            assertArrayEquals(new Object[] {"t1", 30000L}, client.next("downloadTransferStarted"));
            // Blocks larger than a buffer of ByteBufferOutputStream, then smaller ones, in a row.
            byte[][] blocks = {new byte[20000], new byte[10], new byte[1000]};
            for (int i = 0; i < blocks.length; i++) {
                new Random(i).nextBytes(blocks[i]);
                callback.handleData("t1", i, new ByteBufferDataBuffer(ByteBuffer.wrap(blocks[i])));
            }
            for (int i = 0; i < blocks.length; i++) {
                Object[] data = client.next("handleData");
                assertEquals((long) i, data[1]);
                assertEquals(ByteBuffer.wrap(blocks[i]), ((DataBuffer) data[2]).asByteBuffer());
            }
            callback.handleShmData("t1", 3, new NativeDataBuffer.Spec(9, 4, 512));
            NativeDataBuffer.Spec spec = (NativeDataBuffer.Spec) client.next("handleShmData")[2];
            assertEquals(Arrays.asList(9L, 4L, 512L), Arrays.asList(spec.getPoolKey(), spec.getBufId(), spec.getBufSize()));
            callback.transferFinished("t1");
            assertArrayEquals(new Object[] {"t1"}, client.next("transferFinished"));
            callback.failTransfer("t1", TrapError.GET_FILE_INFO_FAILED, "gone");
            assertArrayEquals(new Object[] {"t1", TrapError.GET_FILE_INFO_FAILED, "gone"}, client.next("failTransfer"));
            link.close();
        }
    }

    @Test
    public void nativeSystemPoolSendsItsKeyAndUploadsGetNoSenderPool() throws Exception {
        Factory factory = new Factory(new BufferPoolWNative(4096, 1, 1234), null);
        Calls client = new Calls();
        try (Server server = new Server(factory)) {
            AvroLinkedClient<TrapServer, TrapClient, Object> link = server.connect(client);
            link.getServer().connect(TrapTestSupport.request(ProtocolName.TRANSFER,
                    TrapTestSupport.config(TransferDirection.UPLOAD, 1000, null, "n", false)));
            ConnectionResponse response = (ConnectionResponse) client.next("setConnected")[0];
            assertEquals(0, response.mGranted);
            assertEquals(1234, response.mServerConfig.mSharedMemoryKey);
            assertNull(factory.nextConfig(TransferSessionConfig.class).getSenderPool());
            factory.mHandler.next("setCallback");
            link.getServer().handleShmData("t1", 0, new NativeDataBuffer.Spec(1234, 0, 1000));
            assertEquals(1234L, ((NativeDataBuffer.Spec) factory.mHandler.next("handleShmData")[2]).getPoolKey());
            link.close();
        }
    }
}
