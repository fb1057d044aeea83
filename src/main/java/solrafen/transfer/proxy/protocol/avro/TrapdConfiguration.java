/*
 * Holds two int values as an Avro specific record. Avro's writer reads them through get and its
 * reader fills them through put, and both address each field by its position in SCHEMA$.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class TrapdConfiguration extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * The field order in this JSON fixes the indexes used in get and put. Reordering or inserting a
   * field here means renumbering both switches to match.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"TrapdConfiguration\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"mMaxBufferSize\",\"type\":\"int\"},{\"name\":\"mSharedMemoryKey\",\"type\":\"int\"}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public int mMaxBufferSize;
  public int mSharedMemoryKey;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    // The primitive int is boxed to an Integer on return, as the Object return type needs.
    case 0: return mMaxBufferSize;
    case 1: return mSharedMemoryKey;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // The cast and the unboxing into an int mean that a null value throws NullPointerException. A
    // value that is not an Integer throws ClassCastException rather than being stored.
    case 0: mMaxBufferSize = (java.lang.Integer)value$; break;
    case 1: mSharedMemoryKey = (java.lang.Integer)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
