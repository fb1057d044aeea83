/*
 * Avro record of three long fields: a pool key, a buffer id and a buffer size. Unlike DataBuffer
 * it carries no bytes itself, only these numbers.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class ShmDataBuffer extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Each long is written as a zigzag varint, so small values stay short: a size of 64 becomes
   * zigzag 128, encoded as 0x80 0x01.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"ShmDataBuffer\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"mPoolKey\",\"type\":\"long\"},{\"name\":\"mBufId\",\"type\":\"long\"},{\"name\":\"mBufSize\",\"type\":\"long\"}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public long mPoolKey;
  public long mBufId;
  public long mBufSize;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return mPoolKey;
    case 1: return mBufId;
    case 2: return mBufSize;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // Unboxes the Long that the reader supplies; a null value would throw NullPointerException.
    case 0: mPoolKey = (java.lang.Long)value$; break;
    case 1: mBufId = (java.lang.Long)value$; break;
    case 2: mBufSize = (java.lang.Long)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
