package solrafen.transfer.proxy.protocol;

/**
 * Asks for the upload configuration of a destination.
 */
public class UploadConfigRequest {

    private final String mUri;
    private final long mSize;

    public UploadConfigRequest(String pUri, long pSize) {
        mUri = pUri;
        mSize = pSize;
    }

    public String getUri() {
        return mUri;
    }

    public long getSize() {
        return mSize;
    }

    /**
     * Converts the request to the Avro record of a message field.
     */
    public solrafen.transfer.proxy.protocol.avro.UploadConfigRequest toAvro() {
        solrafen.transfer.proxy.protocol.avro.UploadConfigRequest result =
                new solrafen.transfer.proxy.protocol.avro.UploadConfigRequest();
        result.mUri = mUri;
        result.mSize = mSize;
        return result;
    }
}
