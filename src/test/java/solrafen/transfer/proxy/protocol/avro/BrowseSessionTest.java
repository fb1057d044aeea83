package solrafen.transfer.proxy.protocol.avro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import solrafen.browse.BrowseError;
import solrafen.browse.BrowseFilter;
import solrafen.browse.BrowseHandler.BrowseCallback;
import solrafen.browse.FileStat;
import solrafen.browse.ReplyInfo;
import solrafen.browse.ReplySize;
import solrafen.frameworks.browse.BrowseErrCode;
import solrafen.frameworks.browse.FileType;
import solrafen.frameworks.ipc.link.avro.AvroLinkedClient;
import solrafen.frameworks.transfer.TransferDirection;
import solrafen.meta.TimeStamps;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.Calls;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.Factory;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.Server;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.TrapClient;
import solrafen.transfer.proxy.protocol.avro.TrapTestSupport.TrapServer;
import solrafen.transfer.proxy.session.BrowseSessionConfig;

import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

public class BrowseSessionTest {

    @Test
    public void browseSessionServesRequestsAndEndsWithOneDisconnect() throws Exception {
        Factory factory = new Factory(null, null);
        Calls handler = factory.mHandler;
        Calls client = new Calls();
        try (Server server = new Server(factory)) {
            AvroLinkedClient<TrapServer, TrapClient, Object> link = server.connect(client);
            Socket accepted = server.accepted();
            TrapServer srv = link.getServer();

            srv.connect(TrapTestSupport.request(ProtocolName.BROWSE, null));
            assertEquals(0, ((ConnectionResponse) client.next("setConnected")[0]).mGranted);
            assertNull(factory.nextConfig(BrowseSessionConfig.class).getUuid());
            BrowseCallback callback = (BrowseCallback) handler.next("setCallback")[0];

            FileStat dir = new FileStat("docs", FileType.DIRECTORY, 0755, "u", "g", "", 0, 1, 2, 3);
            FileStat file = new FileStat("a.txt", FileType.REGULAR, 0644, "u", "g", "", 42, 4, 5, 6);
            srv.remoteLs("r1", "/home");
            assertArrayEquals(new Object[] {"r1", "/home"}, handler.next("remoteLs"));
            callback.remoteLsResponse("r1", new FileStat[] {dir, file});
            Object[] ls = client.next("remoteLsResponse");
            FileStat[] stats = (FileStat[]) ls[1];
            assertEquals("r1", ls[0]);
            assertEquals(Arrays.asList("docs", "a.txt"), Arrays.asList(stats[0].getName(), stats[1].getName()));
            assertEquals(FileType.REGULAR, stats[1].getType());
            assertEquals(42, stats[1].getSize());
            assertEquals(0644, stats[1].getPerms());
            assertEquals(5, stats[1].getLastModificationTime());

            srv.remoteLsBatch("r2", "/home", null, true, false);
            assertArrayEquals(new Object[] {"r2", "/home", null, true, false}, handler.next("remoteLsBatch"));
            callback.remoteLsBatchResponse("r2", null, new FileStat[] {file});
            Object[] batch = client.next("remoteLsBatchResponse");
            assertNull(batch[1]);
            assertEquals("a.txt", ((FileStat[]) batch[2])[0].getName());
            srv.remoteLsBatch("r3", "/home", "a.txt", false, true);
            assertEquals("a.txt", handler.next("remoteLsBatch")[2]);
            callback.remoteLsBatchResponse("r3", "next", new FileStat[0]);
            assertEquals("next", client.next("remoteLsBatchResponse")[1]);

            srv.remoteStat("r4", "/home/docs");
            assertArrayEquals(new Object[] {"r4", "/home/docs"}, handler.next("remoteStat"));
            callback.remoteStatResponse("r4", dir);
            assertEquals("docs", ((FileStat) client.next("remoteStatResponse")[1]).getName());

            srv.remoteMkdir("r5", "/home/new", true, new TimeStamps(10, 20, 30));
            Object[] mkdir = handler.next("remoteMkdir");
            assertEquals(true, mkdir[2]);
            TimeStamps stamps = (TimeStamps) mkdir[3];
            assertEquals(Arrays.asList(10L, 20L, 30L),
                    Arrays.asList(stamps.getLastModifiedTime(), stamps.getAccessTime(), stamps.getCreationTime()));
            srv.remoteCreate("r6", "/home/b.txt", ByteBuffer.wrap("hello".getBytes()), new TimeStamps(1, 2, 3));
            Object[] create = handler.next("remoteCreate");
            assertEquals(ByteBuffer.wrap("hello".getBytes()), create[2]);
            assertEquals(3, ((TimeStamps) create[3]).getCreationTime());

            srv.remoteDu("r7", "/home", new BrowseFilter(new String[] {"*.txt", "*.md"}, new String[] {"*.tmp"},
                    ".partial", ".resume", "/base"));
            BrowseFilter filter = (BrowseFilter) handler.next("remoteDu")[2];
            assertArrayEquals(new String[] {"*.txt", "*.md"}, filter.getIncludedPatterns());
            assertArrayEquals(new String[] {"*.tmp"}, filter.getExcludedPatterns());
            assertEquals(Arrays.asList(".partial", ".resume", "/base"),
                    Arrays.asList(filter.getPartialSuffix(), filter.getResumeSuffix(), filter.getSourceBase()));
            callback.remoteDuResponse("r7", new ReplySize(1000, 3, 2, 1, 0, 4));
            solrafen.browse.protocol.avro.ReplySize size =
                    (solrafen.browse.protocol.avro.ReplySize) client.next("remoteDuResponse")[1];
            assertEquals(Arrays.asList(1000L, 3, 2, 1, 0, 4), Arrays.asList(size.mSize, size.mFileCount,
                    size.mDirCount, size.mSpecialCount, size.mFailedCount, size.mExcludedCount));

            srv.remoteRead("r8", "/home/a.txt", 7, 9);
            assertArrayEquals(new Object[] {"r8", "/home/a.txt", 7L, 9}, handler.next("remoteRead"));
            callback.remoteReadResponse("r8", ByteBuffer.wrap(new byte[] {1, 2, 3}));
            assertEquals(ByteBuffer.wrap(new byte[] {1, 2, 3}), client.next("remoteReadResponse")[1]);
            srv.remoteRm("r9", "/home/a.txt");
            assertArrayEquals(new Object[] {"r9", "/home/a.txt"}, handler.next("remoteRm"));
            srv.remoteMv("r10", "/a", "/b");
            assertArrayEquals(new Object[] {"r10", "/a", "/b"}, handler.next("remoteMv"));
            srv.remoteCp("r11", "/b", "/c");
            assertArrayEquals(new Object[] {"r11", "/b", "/c"}, handler.next("remoteCp"));
            srv.remoteDf("r12", "/");
            assertArrayEquals(new Object[] {"r12", "/"}, handler.next("remoteDf"));
            callback.remoteDfResponse("r12", 500, 200);
            assertArrayEquals(new Object[] {"r12", 500L, 200L}, client.next("remoteDfResponse"));
            srv.remoteMd5sum("r13", "/c");
            assertArrayEquals(new Object[] {"r13", "/c"}, handler.next("remoteMd5sum"));
            callback.remoteMd5sumResponse("r13", "abc123");
            assertArrayEquals(new Object[] {"r13", "abc123"}, client.next("remoteMd5sumResponse"));
            srv.remoteInfo("r14");
            assertArrayEquals(new Object[] {"r14"}, handler.next("remoteInfo"));
            callback.remoteInfoResponse("r14", new ReplyInfo("linux", "1.0", "en", "US", "UTF-8",
                    Arrays.asList("/", "/mnt"), "caps"));
            solrafen.browse.protocol.avro.ReplyInfo info =
                    (solrafen.browse.protocol.avro.ReplyInfo) client.next("remoteInfoResponse")[1];
            assertEquals("linux", info.mPlatform.toString());
            assertEquals("[/, /mnt]", info.mDrives.toString());
            srv.cancelBrowse("r15");
            assertArrayEquals(new Object[] {"r15"}, handler.next("cancelBrowse"));
            callback.remoteBrowseResponse("r15", new BrowseError(BrowseErrCode.OK, null));
            BrowseError ok = (BrowseError) client.next("remoteBrowseResponse")[1];
            assertEquals(BrowseErrCode.OK, ok.getErrCode());
            assertEquals(BrowseErrCode.OK.getMessage(), ok.getMessage());

            // A client's mistake is answered, and the session goes on.
            srv.remoteLs("r16", "/missing");
            handler.next("remoteLs");
            callback.remoteBrowseResponse("r16", new BrowseError(BrowseErrCode.NOT_FOUND, "no /missing"));
            BrowseError notFound = (BrowseError) client.next("remoteBrowseResponse")[1];
            assertEquals(BrowseErrCode.NOT_FOUND, notFound.getErrCode());
            assertEquals("no /missing", notFound.getMessage());
            srv.remoteStat("r17", "/home");
            assertEquals("r17", handler.next("remoteStat")[0]);

            srv.disconnect();
            handler.next("disconnect");
            assertTrue(TrapTestSupport.closes(accepted));
            assertNull(handler.poll(300));
            // The server closed the connection: the client learns it and stops listening.
            assertTrue(TrapTestSupport.within(() -> !link.isListening()));
            link.close();

            // A client that closes its socket without disconnect.
            AvroLinkedClient<TrapServer, TrapClient, Object> dropping = server.connect(client);
            dropping.getServer().connect(TrapTestSupport.request(ProtocolName.BROWSE,
                    TrapTestSupport.config(TransferDirection.UNDEFINED, 0, null, "uuid-2", false)));
            client.next("setConnected");
            assertEquals("uuid-2", factory.nextConfig(BrowseSessionConfig.class).getUuid());
            handler.next("setCallback");
            dropping.close();
            handler.next("disconnect");
            assertNull(handler.poll(300));
        }
    }
}
