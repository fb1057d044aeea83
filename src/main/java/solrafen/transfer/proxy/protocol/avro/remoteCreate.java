/*
 * Carries a create request as an Avro record: a request id, a target URI, a byte payload and a set
 * of three timestamps, held in public fields that get and put reach by position.
 */
package solrafen.transfer.proxy.protocol.avro;

/**
 * Request carrying a URI, a bytes payload held as a ByteBuffer, and timestamps. TimeStamps
 * declares its own namespace, so it maps to solrafen.meta.protocol.avro.TimeStamps.
 */
@SuppressWarnings("all")
public class remoteCreate extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"remoteCreate\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pRequestId\",\"type\":\"string\"},{\"name\":\"pUri\",\"type\":\"string\"},{\"name\":\"pBuffer\",\"type\":\"bytes\"},{\"name\":\"pStamps\",\"type\":{\"type\":\"record\",\"name\":\"TimeStamps\",\"namespace\":\"solrafen.meta.protocol.avro\",\"fields\":[{\"name\":\"mLastModifiedTime\",\"type\":\"long\"},{\"name\":\"mAccessTime\",\"type\":\"long\"},{\"name\":\"mCreationTime\",\"type\":\"long\"}]}}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence pRequestId;
  public java.lang.CharSequence pUri;
  /**
   * Avro writes the bytes between the buffer's position and its limit. A caller that has just
   * filled the buffer must flip it first, or an empty payload is sent.
   */
  public java.nio.ByteBuffer pBuffer;
  public solrafen.meta.protocol.avro.TimeStamps pStamps;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    // Cases follow the schema's field order, 0 to 3. Adding or reordering a schema field needs the
    // same change here and in put, or values land in the wrong slots.
    switch (field$) {
    case 0: return pRequestId;
    case 1: return pUri;
    case 2: return pBuffer;
    case 3: return pStamps;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: pRequestId = (java.lang.CharSequence)value$; break;
    case 1: pUri = (java.lang.CharSequence)value$; break;
    case 2: pBuffer = (java.nio.ByteBuffer)value$; break;
    case 3: pStamps = (solrafen.meta.protocol.avro.TimeStamps)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
