/*
 * Immutable key and value pair, converted in bulk by toAvro into the Avro record of the same
 * simple name for a message field.
 */
package solrafen.transfer.proxy.handler;

import java.util.ArrayList;
import java.util.List;

/**
 * One metadata entry stored with an uploaded file.
 */
public class CloudMetadata {

    private final String mKey;
    private final String mValue;

    public CloudMetadata(String pKey, String pValue) {
        mKey = pKey;
        mValue = pValue;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Converts the entries to the Avro records of a message field.
     */
    public static List<solrafen.transfer.proxy.protocol.avro.CloudMetadata> toAvro(CloudMetadata[] pMetadata) {
        // The list is sized to the array length; a null array throws NullPointerException here,
        // and an empty array gives an empty list.
        List<solrafen.transfer.proxy.protocol.avro.CloudMetadata> result =
                new ArrayList<solrafen.transfer.proxy.protocol.avro.CloudMetadata>(pMetadata.length);
        for (CloudMetadata metadata : pMetadata) {
            solrafen.transfer.proxy.protocol.avro.CloudMetadata record = new solrafen.transfer.proxy.protocol.avro.CloudMetadata();
            // The private fields are read directly because toAvro lives in the same class; the
            // Avro fields hold the Strings as CharSequence.
            record.mKey = metadata.mKey;
            record.mValue = metadata.mValue;
            result.add(record);
        }
        return result;
    }
}
