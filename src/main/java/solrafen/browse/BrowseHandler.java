package solrafen.browse;

import solrafen.meta.TimeStamps;

import java.nio.ByteBuffer;

/**
 * Serves the requests of a BROWSE session. Each request answers through the session's
 * {@link BrowseCallback} with the request id it came with.
 */
public interface BrowseHandler {

    void setCallback(BrowseCallback pCallback);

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

    /**
     * The session ended, whether the client disconnected or the connection dropped.
     */
    void disconnect();

    /**
     * The replies of a BROWSE session, sent to the client.
     */
    interface BrowseCallback {

        void remoteLsResponse(String pRequestId, FileStat[] pReply);

        void remoteLsBatchResponse(String pRequestId, String pMarker, FileStat[] pReply);

        void remoteStatResponse(String pRequestId, FileStat pReply);

        void remoteInfoResponse(String pRequestId, ReplyInfo pReply);

        void remoteDuResponse(String pRequestId, ReplySize pReply);

        void remoteDfResponse(String pRequestId, long pTotal, long pFree);

        void remoteMd5sumResponse(String pRequestId, String pMd5);

        void remoteReadResponse(String pRequestId, ByteBuffer pBuffer);

        void remoteBrowseResponse(String pRequestId, BrowseError pError);
    }
}
