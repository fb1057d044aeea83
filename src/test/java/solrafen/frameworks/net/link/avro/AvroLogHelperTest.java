package solrafen.frameworks.net.link.avro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import solrafen.browse.FileStat;
import solrafen.frameworks.browse.FileType;
import solrafen.meta.TimeStamps;
import solrafen.transfer.proxy.handler.TransferSectionOption;
import solrafen.transfer.proxy.protocol.avro.TrapProtocol;

import java.nio.ByteBuffer;

import org.junit.Test;

public class AvroLogHelperTest {

    @Test
    public void messagesAreLoggedWithPasswordsHiddenAndCollectionsCounted() throws Exception {
        TrapProtocol protocol = new TrapProtocol();
        Object upload = protocol.createMessage("startUploadTransfer", "t1", "ftp://joe:secret@host/dir/a", 10L, true,
                new TimeStamps(1, 2, 3), new TransferSectionOption("sftp://ann:pw@h/x", 0, 10), null);
        assertEquals("{\"pTransferId\": \"t1\", \"pUri\": \"ftp://joe:***@host/dir/a\", \"pSize\": 10, "
                + "\"pAllowResume\": true, \"pStamps\": {\"mLastModifiedTime\": 1, \"mAccessTime\": 2, "
                + "\"mCreationTime\": 3}, \"pTransferOpts\": {\"mTransferUniqueId\": \"sftp://ann:***@h/x\", "
                + "\"mStartOffset\": 0, \"mLength\": 10}, \"pMetadata\": null (no data)}", AvroLogHelper.toString(upload));

        FileStat file = new FileStat("a.txt", FileType.REGULAR, 0644, "u", "g", "", 42, 4, 5, 6);
        Object ls = protocol.createMessage("remoteLsResponse", "r1", new FileStat[] {file, file});
        assertEquals("{\"pRequestId\": \"r1\", \"pReply\": [2]}", AvroLogHelper.toString(ls));
        assertTrue(AvroLogHelper.toString(ls, true), AvroLogHelper.toString(ls, true).startsWith(
                "{\"pRequestId\": \"r1\", \"pReply\": [{\"mName\": \"a.txt\", \"mType\": REGULAR, \"mPerms\": 420, "));
        assertTrue(AvroLogHelper.toString(ls, true).endsWith("\"mErrCode\": 0}]}"));

        Object read = protocol.createMessage("remoteReadResponse", "r2", ByteBuffer.wrap(new byte[3]));
        assertTrue(AvroLogHelper.toString(read).startsWith("{\"pRequestId\": \"r2\", \"pBuffer\": {\"bytes\": \"3 (hash: "));
    }
}
