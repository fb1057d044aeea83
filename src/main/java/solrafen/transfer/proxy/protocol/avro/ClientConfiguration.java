/*
 * Avro record carrying a client's transfer settings: chunk size, an optional session error policy,
 * transfer direction, an identifier string and an acknowledge-as-soon-as-possible flag. SCHEMA$
 * fixes the field order, and get and put translate positional indexes 0 to 4 into the public
 * fields in that same order, which is how Avro datum readers and writers read and fill the record.
 */
package solrafen.transfer.proxy.protocol.avro;

import solrafen.frameworks.transfer.TransferDirection;

import org.apache.avro.AvroRuntimeException;
import org.apache.avro.Schema;
import org.apache.avro.specific.SpecificRecord;
import org.apache.avro.specific.SpecificRecordBase;

@SuppressWarnings("all")
public class ClientConfiguration extends SpecificRecordBase implements SpecificRecord {

	/**
	 * The indexes in get and put follow this field order, so changing one without the other puts
	 * values into the wrong fields.
	 */
	public static final Schema SCHEMA$ = Schema.parse("{\"type\":\"record\",\"name\":\"ClientConfiguration\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"mChunkSize\",\"type\":\"int\"},{\"name\":\"mErrorPolicy\",\"type\":[\"null\",{\"type\":\"enum\",\"name\":\"SessionErrorPolicy\",\"symbols\":[\"STRICT\",\"LENIENT\"]}]},{\"name\":\"mDirection\",\"type\":{\"type\":\"enum\",\"name\":\"TransferDirection\",\"namespace\":\"solrafen.frameworks.transfer\",\"symbols\":[\"UNDEFINED\",\"UPLOAD\",\"DOWNLOAD\"]}},{\"name\":\"mUuid\",\"type\":\"string\"},{\"name\":\"mAckAsap\",\"type\":\"boolean\"}]}");
	public int mChunkSize;
	/**
	 * The schema declares this as a union with null, so null is a valid value here.
	 */
	public SessionErrorPolicy mErrorPolicy;
	public TransferDirection mDirection;
	public CharSequence mUuid;
	public boolean mAckAsap;

	public Schema getSchema() { return SCHEMA$; }
    // Used by DatumWriter.  Applications should not call. 
	public Object get(int field$) {
		switch (field$) {
		case 0: return mChunkSize;
		case 1: return mErrorPolicy;
		case 2: return mDirection;
		case 3: return mUuid;
		case 4: return mAckAsap;
		default: throw new AvroRuntimeException("Bad index");
		}
	}
    // Used by DatumReader.  Applications should not call. 
	@SuppressWarnings(value="unchecked")
	public void put(int field$, Object value$) {
		switch (field$) {
		// An unboxing cast, so a null value throws NullPointerException.
		case 0: mChunkSize = (Integer)value$; break;
		case 1: mErrorPolicy = (SessionErrorPolicy)value$; break;
		case 2: mDirection = (TransferDirection)value$; break;
		case 3: mUuid = (CharSequence)value$; break;
		case 4: mAckAsap = (Boolean)value$; break;
		default: throw new AvroRuntimeException("Bad index");
		}
	}
}
