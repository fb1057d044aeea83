/*
 * Converts between the program's own browse, metadata and transfer objects and the Avro records
 * for the messages of TrapMessages, in both directions. Outbound, toAvro(method, param, class,
 * value) runs per parameter: it picks a converter by the value's runtime type, with special cases
 * for the pBuffer parameter of handleData and handleShmData, and hands anything unmatched to
 * AvroProtocol. Inbound, convertibleFromAvro names the Avro-to-Java pairs this class accepts,
 * fromAvro(Class, Class, Object) converts them, and fromAvro(method, fields, types, params) then
 * swaps buffer records in the already filled argument array. Buffer wrappers share the inherited
 * mBufferPresenter: getOrAllocateBuffer asks it for an existing wrapper, and cleanupMessage asks
 * it to release a handleData buffer before dropping the reference.
 */
package solrafen.transfer.proxy.protocol.avro;

import solrafen.browse.BrowseError;
import solrafen.browse.BrowseFilter;
import solrafen.browse.FileStat;
import solrafen.browse.ReplyInfo;
import solrafen.browse.ReplySize;
import solrafen.frameworks.browse.BrowseErrCode;
import solrafen.frameworks.browse.FileType;
import solrafen.frameworks.io.buffer.ByteBufferDataBuffer;
import solrafen.frameworks.io.buffer.NativeDataBuffer;
import solrafen.frameworks.ipc.link.avro.AvroHelper;
import solrafen.frameworks.net.link.avro.AvroProtocol;
import solrafen.frameworks.net.link.avro.AvroProtocolException;
import solrafen.meta.TimeStamps;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Convert between message structure and call parameters.
 * 
 */
public class TrapProtocol extends AvroProtocol<Object>
{
    /**
     * Used only to trace inbound conversions in fromAvro(Class, Class, Object).
     */
    private final static Logger sLog = LoggerFactory.getLogger(TrapProtocol.class);

    public TrapProtocol() throws AvroProtocolException
    {
        super(TrapMessages.class);
    }

    @Override
    protected Object toAvro(String pMethodName, String pParamName, Class<?> pParamClass, Object pValue)
    {
        // Only a non-null value that is not already the Avro DataBuffer record is converted here,
        // and it is cast to the framework DataBuffer, so any other type in this slot throws
        // ClassCastException. The record holds the framework buffer's ByteBuffer view. A null
        // value or an Avro record falls through to super.toAvro.
        if (handleData.class.getSimpleName().equals(pMethodName) && "pBuffer".equals(pParamName) && (pValue != null) && !(pValue instanceof DataBuffer))
        {
            DataBuffer result = new DataBuffer();

            result.mData = ((solrafen.frameworks.io.buffer.DataBuffer)pValue).asByteBuffer();
            return result;
        }
        else if (handleShmData.class.getSimpleName().equals(pMethodName) && "pBuffer".equals(pParamName) && pValue instanceof NativeDataBuffer.Spec)
        {
            NativeDataBuffer.Spec spec = (NativeDataBuffer.Spec)pValue;
            ShmDataBuffer result = new ShmDataBuffer();
            result.mPoolKey = spec.getPoolKey();
            result.mBufId = spec.getBufId();
            result.mBufSize = spec.getBufSize();
            return result;
        }
        // From here the converter is chosen by the value's runtime type alone, whatever the method
        // or parameter name.
        if (pValue instanceof ReplyInfo)
        {
            return toAvro((ReplyInfo) pValue);
        }
        else if (pValue instanceof FileStat)
        {
            return toAvro((FileStat) pValue);
        }
        else if (pValue instanceof FileStat[])
        {
            FileStat[] stats = (FileStat[]) pValue;
            // An array is sent as a List of the same length, so an empty array gives an empty
            // list; a null element reaches toAvro(FileStat) and throws NullPointerException at
            // getName().
            List<solrafen.browse.protocol.avro.FileStat> result = new ArrayList<solrafen.browse.protocol.avro.FileStat>(stats.length);
            for (FileStat fs : stats)
            {
                result.add(toAvro(fs));
            }
            return result;
        }
        else if (pValue instanceof ReplySize)
        {
            return toAvro((ReplySize) pValue);
        }
        else if (pValue instanceof BrowseError)
        {
            return toAvro((BrowseError) pValue);
        }
        else if (pValue instanceof solrafen.transfer.proxy.protocol.UploadConfigResponse)
        {
            return toAvro((solrafen.transfer.proxy.protocol.UploadConfigResponse) pValue);
        }
        else if (pValue instanceof TimeStamps)
        {
            return toAvro((TimeStamps) pValue);
        }
        else if (pValue instanceof solrafen.transfer.proxy.handler.TransferSectionOption)
        {
            return toAvro((solrafen.transfer.proxy.handler.TransferSectionOption) pValue);
        }
        else if (pValue instanceof BrowseFilter)
        {
            return toAvro((BrowseFilter) pValue);
        }
        else
            return super.toAvro(pMethodName, pParamName, pParamClass, pValue);
    }

    /**
     * The drive collection is copied into a CharSequence array and wrapped by Arrays.asList, so
     * the record gets a fixed-size list that does not follow later changes to the source
     * collection.
     */
    private static solrafen.browse.protocol.avro.ReplyInfo toAvro(ReplyInfo pReply)
    {
        solrafen.browse.protocol.avro.ReplyInfo result = new solrafen.browse.protocol.avro.ReplyInfo();
        result.mPlatform = pReply.getPlatform();
        result.mVersion = pReply.getVersion();
        result.mLang = pReply.getLang();
        result.mTerritory = pReply.getTerritory();
        result.mCodeset = pReply.getCodeset();
        result.mDrives = Arrays.asList(pReply.getDrives().toArray(new CharSequence[pReply.getDrives().size()]));
        result.mBrowseCaps = pReply.getBrowseCaps();
        return result;
    }

    private static solrafen.browse.protocol.avro.FileStat toAvro(FileStat pStat)
    {
        solrafen.browse.protocol.avro.FileStat result = new solrafen.browse.protocol.avro.FileStat();
        // Directories get a trailing slash, e.g. "docs" is sent as "docs/". fromAvro(FileStat)
        // strips it, so a round trip keeps the name.
        result.mName = pStat.getName() + (pStat.getType() == FileType.DIRECTORY ? "/" : "");
        result.mType = pStat.getType();
        result.mPerms = pStat.getPerms();
        result.mUid = pStat.getUid();
        result.mGid = pStat.getGid();
        result.mSymlinkName = pStat.getSymlinkName();
        result.mSize = pStat.getSize();
        result.mCreationTime = pStat.getCreationTime();
        result.mLastModificationTime = pStat.getLastModificationTime();
        result.mLastAccessTime = pStat.getLastAccessTime();
        // Every entry built here carries error code 0, and fromAvro(FileStat) never reads mErrCode
        // back.
        result.mErrCode = 0;
        return result;
    }

    private static solrafen.browse.protocol.avro.ReplySize toAvro(ReplySize pSize)
    {
        solrafen.browse.protocol.avro.ReplySize result = new solrafen.browse.protocol.avro.ReplySize();
        result.mSize = pSize.getSize();
        result.mFileCount = pSize.getFileCount();
        result.mDirCount = pSize.getDirCount();
        result.mExcludedCount = pSize.getExcludedCount();
        result.mFailedCount = pSize.getFailedCount();
        result.mSpecialCount = pSize.getSpecialCount();
        return result;
    }

    /**
     * The enum ordinal is the wire code, and fromAvro(BrowseError) indexes BrowseErrCode.values()
     * with it, so reordering the enum constants changes what existing codes mean on the other
     * side.
     */
    private static solrafen.browse.protocol.avro.BrowseError toAvro(BrowseError pErr)
    {
        solrafen.browse.protocol.avro.BrowseError result = new solrafen.browse.protocol.avro.BrowseError();
        result.mErrCode = pErr.getErrCode().ordinal();
        // A null message falls back to the error code's own message, so the receiver gets that
        // text rather than null.
        result.mErrMsg = (pErr.getMessage() == null) ? pErr.getErrCode().getMessage() : pErr.getMessage();
        return result;
    }

    private static UploadConfigResponse toAvro(solrafen.transfer.proxy.protocol.UploadConfigResponse pResp)
    {
        UploadConfigResponse result = new UploadConfigResponse();
        result.mPartSize = pResp.getPartSize();
        result.mReason = pResp.getError();
        result.mErrMsg = pResp.getErrMsg();
        return result;
    }

    private static solrafen.meta.protocol.avro.TimeStamps toAvro(TimeStamps pStamp)
    {
        solrafen.meta.protocol.avro.TimeStamps result = new solrafen.meta.protocol.avro.TimeStamps();
        result.mLastModifiedTime = pStamp.getLastModifiedTime();
        result.mAccessTime = pStamp.getAccessTime();
        result.mCreationTime = pStamp.getCreationTime();
        return result;
    }

    private static TransferSectionOption toAvro(solrafen.transfer.proxy.handler.TransferSectionOption pOpts)
    {
        TransferSectionOption result = new TransferSectionOption();
        result.mTransferUniqueId = pOpts.getTransferUniqueId();
        result.mStartOffset = pOpts.getStartOffset();
        result.mLength = pOpts.getLength();
        return result;
    }

    private static solrafen.browse.protocol.avro.BrowseFilter toAvro(BrowseFilter pFilter)
    {
        solrafen.browse.protocol.avro.BrowseFilter result = new solrafen.browse.protocol.avro.BrowseFilter();
        // AvroHelper.toAvroString converts the pattern values; fromAvro(BrowseFilter) reads them
        // back through AvroHelper.toJString.
        result.mExcludedPatterns = AvroHelper.toAvroString(pFilter.getExcludedPatterns());
        result.mIncludedPatterns = AvroHelper.toAvroString(pFilter.getIncludedPatterns());
        result.mPartialSuffix = pFilter.getPartialSuffix();
        result.mResumeSuffix = pFilter.getResumeSuffix();
        result.mSourceBase = pFilter.getSourceBase();
        return result;
    }

    @Override
    protected void fromAvro(String pMethodName, Field[] pJavaFields, Class<?>[] pParamTypes, Object[] pParameters)
    {
        // The superclass fills pParameters first; the loop below then replaces buffer records with
        // framework types and also rewrites pParamTypes in place, so the caller sees the new
        // types.
        super.fromAvro(pMethodName, pJavaFields, pParamTypes, pParameters);

        // With no parameter types there is nothing to rewrite, so only the superclass's conversion
        // applies.
        if (pParamTypes == null)
        {
            return;
        }
        for (int i = 0; i < pParamTypes.length; i++)
        {
            if (DataBuffer.class.equals(pParamTypes[i]))
            {
                // The declared type changes even when the argument is null, so the type array
                // stays consistent with what the call will receive.
                pParamTypes[i] = ByteBufferDataBuffer.class;
                if (pParameters[i] != null)
                {
                    // Routing through getOrAllocateBuffer lets the presenter hand back the wrapper
                    // it already holds for this ByteBuffer instead of a new one.
                    pParameters[i] = getOrAllocateBuffer(((DataBuffer) pParameters[i]).mData);
                }
            }
            if (ShmDataBuffer.class.equals(pParamTypes[i]))
            {
                pParamTypes[i] = NativeDataBuffer.Spec.class;
                ShmDataBuffer shm = (ShmDataBuffer) pParameters[i];
                // A null argument stays null and only its declared type changes; the cast above is
                // harmless on null.
                if (pParameters[i] != null)
                {
                    pParameters[i] = new NativeDataBuffer.Spec(shm.mPoolKey, shm.mBufId, shm.mBufSize);
                }
            }
        }
    }

    @Override
    protected boolean convertibleFromAvro(Class<?> pSrcType, Class<?> pDstType)
    {
        // Each pair accepted here has a matching branch in fromAvro(Class, Class, Object), so a
        // pair added here needs a conversion there as well.
        if (pDstType == BrowseFilter.class && pSrcType == solrafen.browse.protocol.avro.BrowseFilter.class)
        {
            return true;
        }
        else if (pDstType == TimeStamps.class && pSrcType == solrafen.meta.protocol.avro.TimeStamps.class)
        {
            return true;
        }
        else if (pDstType == solrafen.transfer.proxy.handler.TransferSectionOption.class && pSrcType == TransferSectionOption.class)
        {
            return true;
        }
        else if (pDstType == solrafen.transfer.proxy.handler.CloudMetadata[].class && pSrcType == CloudMetadata[].class)
        {
            return true;
        }
        else if (pDstType == solrafen.transfer.proxy.protocol.UploadConfigRequest.class && pSrcType == UploadConfigRequest.class)
        {
            return true;
        }
        else if (pDstType == FileStat.class && pSrcType == solrafen.browse.protocol.avro.FileStat.class)
        {
            return true;
        }
        else if (pDstType == FileStat[].class && pSrcType == solrafen.browse.protocol.avro.FileStat[].class)
        {
            return true;
        }
        else if (pDstType == BrowseError.class && pSrcType == solrafen.browse.protocol.avro.BrowseError.class)
        {
            return true;
        }
        else
        {
            return super.convertibleFromAvro(pSrcType, pDstType);
        }
    }

    @Override
    protected Object fromAvro(Class<?> pClzz, Class<?> pParamType, Object pParameter)
    {
        // The guard skips building the message string when trace logging is off.
        if (sLog.isTraceEnabled())
            sLog.trace("fromAvro pClzz [" + pClzz + "], param-type [" + pParamType + "], param [" + pParameter + "]");
        // Each branch checks the target class, the Avro class and the argument's runtime type; a
        // null argument fails instanceof and goes to super.fromAvro.
        if (pClzz == BrowseFilter.class && pParamType == solrafen.browse.protocol.avro.BrowseFilter.class && (pParameter instanceof solrafen.browse.protocol.avro.BrowseFilter))
        {
            return fromAvro((solrafen.browse.protocol.avro.BrowseFilter) pParameter);
        }
        else if (pClzz == TimeStamps.class && pParamType == solrafen.meta.protocol.avro.TimeStamps.class && (pParameter instanceof solrafen.meta.protocol.avro.TimeStamps))
        {
            return fromAvro((solrafen.meta.protocol.avro.TimeStamps) pParameter);
        }
        else if (pClzz == solrafen.transfer.proxy.handler.TransferSectionOption.class && pParamType == TransferSectionOption.class && (pParameter instanceof TransferSectionOption))
        {
            return fromAvro((TransferSectionOption) pParameter);
        }
        else if (pClzz == solrafen.transfer.proxy.handler.CloudMetadata[].class && pParamType == CloudMetadata[].class && (pParameter instanceof CloudMetadata[]))
        {
            return fromAvro((CloudMetadata[]) pParameter);
        }
        else if (pClzz == solrafen.transfer.proxy.protocol.UploadConfigRequest.class && pParamType == UploadConfigRequest.class && (pParameter instanceof UploadConfigRequest))
        {
            return fromAvro((UploadConfigRequest) pParameter);
        }
        else if (pClzz == FileStat.class && pParamType == solrafen.browse.protocol.avro.FileStat.class && (pParameter instanceof solrafen.browse.protocol.avro.FileStat))
        {
            return fromAvro((solrafen.browse.protocol.avro.FileStat) pParameter);
        }
        else if (pClzz == FileStat[].class && pParamType == solrafen.browse.protocol.avro.FileStat[].class && (pParameter instanceof solrafen.browse.protocol.avro.FileStat[]))
        {
            return fromAvro((solrafen.browse.protocol.avro.FileStat[]) pParameter);
        }
        else if (pClzz == BrowseError.class && pParamType == solrafen.browse.protocol.avro.BrowseError.class && (pParameter instanceof solrafen.browse.protocol.avro.BrowseError))
        {
            return fromAvro((solrafen.browse.protocol.avro.BrowseError) pParameter);
        }
        else
        {
            return super.fromAvro(pClzz, pParamType, pParameter);
        }
    }

    private static BrowseFilter fromAvro(solrafen.browse.protocol.avro.BrowseFilter pB)
    {
        // Arguments go in the order included patterns, excluded patterns, partial suffix, resume
        // suffix, source base, which differs from the order toAvro(BrowseFilter) fills the record
        // fields.
        return new BrowseFilter(
            AvroHelper.toJString(pB.mIncludedPatterns),
            AvroHelper.toJString(pB.mExcludedPatterns),
            AvroHelper.toJString(pB.mPartialSuffix),
            AvroHelper.toJString(pB.mResumeSuffix),
            AvroHelper.toJString(pB.mSourceBase)
        );
    }

    private static TimeStamps fromAvro(solrafen.meta.protocol.avro.TimeStamps pStamp)
    {
        // A null record gives null rather than TimeStamps with default times.
        if (null == pStamp)
        {
            return null;
        }
        return new TimeStamps(pStamp.mLastModifiedTime, pStamp.mAccessTime, pStamp.mCreationTime);
    }

    /**
     * Turns an Avro CharSequence into a String, keeping null as null.
     */
    private static String toString(CharSequence pSeq)
    {
        return (pSeq == null) ? null : pSeq.toString();
    }

    private static solrafen.transfer.proxy.handler.TransferSectionOption fromAvro(
        TransferSectionOption pOpts)
    {
        if (pOpts == null)
        {
            return null;
        }
        else
        {
            return new solrafen.transfer.proxy.handler.TransferSectionOption(
                toString(pOpts.mTransferUniqueId),
                pOpts.mStartOffset,
                pOpts.mLength);
        }
    }

    private static solrafen.transfer.proxy.handler.CloudMetadata[] fromAvro(CloudMetadata[] pOpts)
    {
        // A null and an empty array both give null, so the handler cannot tell them apart.
        if (pOpts == null || pOpts.length == 0)
        {
            return null;
        }
        solrafen.transfer.proxy.handler.CloudMetadata[] result = new solrafen.transfer.proxy.handler.CloudMetadata[pOpts.length];
        for (int i = 0; i < pOpts.length; i++)
        {
            CloudMetadata m = pOpts[i];
            // Key and value are converted with toString() and no null check, so a record with a
            // null key or value throws NullPointerException.
            result[i] = new solrafen.transfer.proxy.handler.CloudMetadata(m.mKey.toString(), m.mValue.toString());
        }
        return result;
    }

    private static solrafen.transfer.proxy.protocol.UploadConfigRequest fromAvro(
        UploadConfigRequest pConfig)
    {
        if (pConfig == null)
        {
            return null;
        }
        else
        {
            // The URI is converted with toString() and no null check, so a request without a URI
            // throws NullPointerException.
            return new solrafen.transfer.proxy.protocol.UploadConfigRequest(
                pConfig.mUri.toString(),
                pConfig.mSize);
        }
    }

    private static FileStat fromAvro(solrafen.browse.protocol.avro.FileStat pStat)
    {
        if (pStat == null)
        {
            return null;
        }
        else
        {
            String name = toString(pStat.mName);
            // Removes the slash that toAvro(FileStat) adds to directory names, e.g. "docs/"
            // becomes "docs". It removes only one slash ("docs//" becomes "docs/") and only for
            // DIRECTORY entries, so a file named "a/" keeps its slash.
            if (pStat.mType == FileType.DIRECTORY && name != null && name.endsWith("/"))
            {
                name = name.substring(0, name.length() - 1);
            }
            return new FileStat(name,
                pStat.mType,
                pStat.mPerms,
                toString(pStat.mUid),
                toString(pStat.mGid),
                toString(pStat.mSymlinkName),
                pStat.mSize,
                pStat.mCreationTime,
                pStat.mLastModificationTime,
                pStat.mLastAccessTime);
        }
    }

    private static FileStat[] fromAvro(solrafen.browse.protocol.avro.FileStat[] pStats)
    {
        if (pStats == null)
        {
            return null;
        }
        else
        {
            // The result has the same length as the input; null elements stay null through
            // fromAvro(FileStat).
            FileStat[] result = new FileStat[pStats.length];

            for (int i = 0; i < pStats.length; i++)
            {
                result[i] = fromAvro(pStats[i]);
            }
            return result;
        }
    }

    private static BrowseError fromAvro(solrafen.browse.protocol.avro.BrowseError pErr)
    {
        // The wire code indexes BrowseErrCode.values(), so a code outside the enum's range throws
        // ArrayIndexOutOfBoundsException; a null message stays null here.
        return new BrowseError(BrowseErrCode.values()[pErr.mErrCode], (pErr.mErrMsg == null) ? null : pErr.mErrMsg.toString());
    }

    /**
     * Reuses whatever the presenter returns for this ByteBuffer, so one ByteBuffer keeps one
     * wrapper. Without a presenter, or on a null answer, a new ByteBufferDataBuffer wraps it.
     */
    solrafen.frameworks.io.buffer.DataBuffer getOrAllocateBuffer(ByteBuffer pBuffer)
    {
        // first, check if we already have an associated Buffer created. If yes, just reuse it
        solrafen.frameworks.io.buffer.DataBuffer result = null;
        // With no presenter every call allocates a new wrapper.
        if(null != mBufferPresenter)
        {
            result = mBufferPresenter.askForDuplicated(pBuffer);
        }

        if (null == result)
        {
            // no DataBuffer associated yet. Create
            result = new ByteBufferDataBuffer(pBuffer);

        }
        return result;
    }

    @Override
    protected void cleanupMessage(Object pMessage) throws Exception
    {
        // Only handleData messages carry a buffer to release, so all other messages pass through
        // untouched.
        if(pMessage instanceof handleData)
        {
            handleData hd = (handleData)pMessage;
            // drop the buffer reference so the same buffer is not released twice
            if(null != mBufferPresenter)
            {
                // The presenter needs the ByteBuffer to decide on release, so this call comes
                // before the field is cleared.
                mBufferPresenter.releaseIfUnused(hd.pBuffer.mData);
            }
            hd.pBuffer.mData = null;

        }
    }
}
