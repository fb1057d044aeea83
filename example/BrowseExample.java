/*
 * Runs a BROWSE session end to end inside one process. main writes a random connection key to a
 * temporary file named by a system property, and starts a loopback server whose accept loop gives
 * each connection its own daemon thread running AvroSrvConnHandler with a LocalFactory. It then
 * connects an AvroLinkedClient to that server. Every reply from the server lands in one queue,
 * which main drains in step with its requests: connect first, then remoteLs of the directory, then
 * disconnect. LocalFactory returns a new LocalBrowseHandler whenever it is asked for one; that
 * handler answers remoteLs and remoteStat from the local file system and every other request with
 * a FAILED BrowseError.
 */
import solrafen.browse.BrowseError;
import solrafen.browse.BrowseFilter;
import solrafen.browse.BrowseHandler;
import solrafen.browse.FileStat;
import solrafen.frameworks.browse.BrowseErrCode;
import solrafen.frameworks.browse.FileType;
import solrafen.frameworks.io.pool.BufferPool;
import solrafen.frameworks.ipc.link.avro.AvroLinkedClient;
import solrafen.frameworks.net.connect.Connection;
import solrafen.meta.TimeStamps;
import solrafen.transfer.proxy.TrapHandler;
import solrafen.transfer.proxy.TrapHandlerFactory;
import solrafen.transfer.proxy.TrapServices;
import solrafen.transfer.proxy.protocol.avro.AvroSrvConnHandler;
import solrafen.transfer.proxy.protocol.avro.ConnectionRequest;
import solrafen.transfer.proxy.protocol.avro.ConnectionResponse;
import solrafen.transfer.proxy.protocol.avro.ProtocolName;
import solrafen.transfer.proxy.protocol.avro.TrapProtocol;
import solrafen.transfer.proxy.protocol.avro.TrapProtocolHandler;
import solrafen.transfer.proxy.session.BrowseSessionConfig;
import solrafen.transfer.proxy.session.TransferSessionConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.AccessDeniedException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Lists a local directory through a BROWSE session: a loopback server serves each connection with
 * AvroSrvConnHandler and a handler that browses the local file system, and a client asks it for
 * remoteLs of the directory named on the command line.
 */
public class BrowseExample {

    /** What the client calls on the server. */
    public interface BrowseServer {
        void connect(ConnectionRequest pRequest);
        void remoteLs(String pRequestId, String pUri);
        void disconnect();
    }

    /** What the server calls back on the client: each reply goes into the queue. */
    public interface BrowseClient {
        void setConnected(ConnectionResponse pResponse);
        void remoteLsResponse(String pRequestId, FileStat[] pReply);
        void remoteBrowseResponse(String pRequestId, BrowseError pError);
    }

    public static void main(String[] pArgs) throws Exception {
        // A relative argument is resolved against the working directory, so the server always
        // receives an absolute path; with no argument the working directory itself is listed.
        String dir = Paths.get(pArgs.length > 0 ? pArgs[0] : ".").toAbsolutePath().toString();
        // The caller issues the connection key: it writes it into the key file that the server reads.
        String key = UUID.randomUUID().toString();
        Path keyFile = Files.createTempFile("trap-connection-key", ".prop");
        keyFile.toFile().deleteOnExit();
        Files.write(keyFile, key.getBytes("UTF-8"));
        // Set before the accept loop starts, so every server-side handler finds the property
        // already in place.
        System.setProperty(TrapProtocolHandler.CONNECTION_KEY_PATH_PROP, keyFile.toString());
        // Port 0 lets the system pick a free port, which the client reads back with getLocalPort;
        // binding to the loopback address keeps the server off other interfaces, and 50 is the
        // accept backlog.
        ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    // Each accepted socket gets its own daemon thread and its own LocalFactory, so
                    // a slow session does not hold up the accept loop; the loop ends only when
                    // accept throws, which closing serverSocket at the end of main causes.
                    daemon(new AvroSrvConnHandler(new Connection(serverSocket.accept()), new LocalFactory()));
                }
            } catch (IOException e) {
                // The server socket was closed.
            }
        });

        // One unbounded queue carries every reply; main has at most one request outstanding whose
        // answer it waits for, so each take returns the answer to the last call and the request id
        // is never checked.
        BlockingQueue<Object> replies = new LinkedBlockingQueue<Object>();
        BrowseClient client = new BrowseClient() {
            public void setConnected(ConnectionResponse pResponse) { replies.add(pResponse); }
            public void remoteLsResponse(String pRequestId, FileStat[] pReply) { replies.add(pReply); }
            public void remoteBrowseResponse(String pRequestId, BrowseError pError) { replies.add(pError); }
        };
        AvroLinkedClient<BrowseServer, BrowseClient, Object> link = new AvroLinkedClient<>(
                new Connection(new Socket(InetAddress.getLoopbackAddress(), serverSocket.getLocalPort())),
                new TrapProtocol(), BrowseServer.class, BrowseClient.class, client);
        link.start();

        ConnectionRequest request = new ConnectionRequest();
        request.mConnectKey = key;
        request.mProtocol = ProtocolName.BROWSE;
        link.getServer().connect(request);
        // take blocks, with no timeout, until the server's setConnected call queues the response.
        ConnectionResponse response = (ConnectionResponse) replies.take();
        // An mGranted of 0 means the connection was granted; any other value is a refusal,
        // explained by mRefused.
        if (response.mGranted != 0) {
            System.out.println("Refused: " + response.mRefused);
        } else {
            // The reply is either a FileStat array from remoteLsResponse or a BrowseError from
            // remoteBrowseResponse, and it is told apart below by its runtime type.
            link.getServer().remoteLs("ls-1", dir);
            Object reply = replies.take();
            if (reply instanceof BrowseError) {
                BrowseError error = (BrowseError) reply;
                System.out.println("Error " + error.getErrCode() + ": " + error.getMessage());
            } else {
                for (FileStat stat : (FileStat[]) reply) {
                    // Name left-aligned in 40 characters, type in 12, then size in bytes; entries
                    // arrive already sorted by name from the handler.
                    System.out.printf("%-40s %-12s %d%n", stat.getName(), stat.getType(), stat.getSize());
                }
            }
            // Disconnect is sent only on a granted session, while the link and the server socket
            // are closed either way.
            link.getServer().disconnect();
        }
        link.close();
        serverSocket.close();
    }

    /**
     * Daemon threads let the JVM exit when main returns, even while the accept loop and the
     * connection handlers are still blocked.
     */
    private static void daemon(Runnable pRunnable) {
        Thread thread = new Thread(pRunnable);
        thread.setDaemon(true);
        thread.start();
    }

    /** The caller's factory: BROWSE sessions only, on the local file system. */
    static class LocalFactory implements TrapHandlerFactory, TrapServices {
        public TrapServices getTrapServices() { return this; }
        /**
         * The session config is ignored; each call returns a fresh handler that has no callback
         * yet.
         */
        public BrowseHandler createBrowseHandler(BrowseSessionConfig pConfig) { return new LocalBrowseHandler(); }
        public TrapHandler createTrapHandler(TransferSessionConfig pConfig) {
            throw new UnsupportedOperationException("Only BROWSE sessions here.");
        }
        public BufferPool getSystemBufferPool() { return null; }
        public BufferPool getUploadSystemPool() { return null; }
    }

    /** Lists and stats the local file system; any other request is answered with a BrowseError. */
    public static class LocalBrowseHandler implements BrowseHandler {
        /**
         * Set by setCallback; every reply goes through it, so it must be set before any request
         * arrives, or the reply step throws NullPointerException.
         */
        private BrowseCallback mCallback;

        public void setCallback(BrowseCallback pCallback) { mCallback = pCallback; }

        public void remoteLs(String pRequestId, String pUri) {
            List<FileStat> result = new ArrayList<FileStat>();
            // Any IOException, whether from opening the path (a missing path, or a plain file
            // giving NotDirectoryException) or from stating one entry, drops the partial list and
            // answers with a single BrowseError.
            try (DirectoryStream<Path> entries = Files.newDirectoryStream(Paths.get(pUri))) {
                for (Path entry : entries) {
                    result.add(stat(entry));
                }
            } catch (IOException e) {
                mCallback.remoteBrowseResponse(pRequestId, error(e));
                return;
            }
            // String order is case-sensitive, so "B.txt" sorts before "a.txt"; an empty directory
            // yields an empty array, not an error.
            result.sort(Comparator.comparing(FileStat::getName));
            mCallback.remoteLsResponse(pRequestId, result.toArray(new FileStat[0]));
        }

        public void remoteStat(String pRequestId, String pUri) {
            try {
                // Answers with a single FileStat for the path itself, through remoteStatResponse
                // rather than remoteLsResponse.
                mCallback.remoteStatResponse(pRequestId, stat(Paths.get(pUri)));
            } catch (IOException e) {
                mCallback.remoteBrowseResponse(pRequestId, error(e));
            }
        }

        private static FileStat stat(Path pPath) throws IOException {
            // NOFOLLOW_LINKS makes a symlink describe itself, so a link to a directory fails the
            // directory test and is typed SYMLINK, and its size is that of the link.
            PosixFileAttributes attrs = Files.readAttributes(pPath, PosixFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
            FileType type = attrs.isDirectory() ? FileType.DIRECTORY : attrs.isSymbolicLink() ? FileType.SYMLINK
                    : attrs.isRegularFile() ? FileType.REGULAR : FileType.SPECIAL_FILE;
            // Each POSIX permission sets one Unix mode bit: OWNER_READ has ordinal 0 and gives 1
            // << 8 = 0400, and OTHERS_EXECUTE has ordinal 8 and gives 1. For rw-r--r-- the bits
            // add up to 256 + 128 + 32 + 4 = 420, which is octal 0644.
            int perms = 0;
            for (PosixFilePermission permission : attrs.permissions()) {
                perms |= 1 << (8 - permission.ordinal());
            }
            // Entries that are not links get an empty target rather than null.
            String target = attrs.isSymbolicLink() ? Files.readSymbolicLink(pPath).toString() : "";
            // The uid and gid slots receive owner and group names, not numeric ids; all three
            // times are milliseconds since the epoch.
            return new FileStat(pPath.getFileName().toString(), type, perms, attrs.owner().getName(),
                    attrs.group().getName(), target, attrs.size(), attrs.creationTime().toMillis(),
                    attrs.lastModifiedTime().toMillis(), attrs.lastAccessTime().toMillis());
        }

        private static BrowseError error(IOException pError) {
            // Only these two exception types get a specific code; every other IOException, such as
            // NotDirectoryException, becomes FAILED. The message is the exception's own and may be
            // null.
            BrowseErrCode code = pError instanceof NoSuchFileException ? BrowseErrCode.NOT_FOUND
                    : pError instanceof AccessDeniedException ? BrowseErrCode.ACCESS_DENIED : BrowseErrCode.FAILED;
            return new BrowseError(code, pError.getMessage());
        }

        private void unsupported(String pRequestId) {
            // Answers through the error callback, so each unsupported request still gets a reply
            // carrying its own id.
            mCallback.remoteBrowseResponse(pRequestId, new BrowseError(BrowseErrCode.FAILED, "Not supported here."));
        }

        public void remoteLsBatch(String pRequestId, String pUri, String pMarker, boolean pRecursive, boolean pMeta) { unsupported(pRequestId); }
        public void remoteInfo(String pRequestId) { unsupported(pRequestId); }
        public void remoteDu(String pRequestId, String pUri, BrowseFilter pFilter) { unsupported(pRequestId); }
        public void remoteMkdir(String pRequestId, String pUri, boolean pCreateParents, TimeStamps pStamps) { unsupported(pRequestId); }
        public void remoteRm(String pRequestId, String pUri) { unsupported(pRequestId); }
        public void remoteMv(String pRequestId, String pUri, String pTargetUri) { unsupported(pRequestId); }
        public void remoteCp(String pRequestId, String pUri, String pTargetUri) { unsupported(pRequestId); }
        public void remoteDf(String pRequestId, String pUri) { unsupported(pRequestId); }
        public void remoteMd5sum(String pRequestId, String pUri) { unsupported(pRequestId); }
        public void remoteRead(String pRequestId, String pUri, long pOffset, int pLen) { unsupported(pRequestId); }
        public void remoteCreate(String pRequestId, String pUri, ByteBuffer pBuffer, TimeStamps pStamps) { unsupported(pRequestId); }
        /**
         * Cancelling is not supported either, so it too is answered with FAILED.
         */
        public void cancelBrowse(String pRequestId) { unsupported(pRequestId); }
        /**
         * The handler keeps no per-session state beyond the callback, so the end of the session
         * needs no work.
         */
        public void disconnect() { }
    }
}
