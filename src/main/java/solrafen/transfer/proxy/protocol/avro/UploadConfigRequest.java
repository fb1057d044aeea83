/*
 * Carries a string and a long as an Avro specific record. Avro's writer reads the fields through
 * get and its reader sets them through put, using each field's position in SCHEMA$. The same two
 * fields are declared again inside the schema of getUploadConfig.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class UploadConfigRequest extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"UploadConfigRequest\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"mUri\",\"type\":\"string\"},{\"name\":\"mSize\",\"type\":\"long\"}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  /**
   * Typed as CharSequence, so any implementation may be stored here. Compare its contents through
   * toString rather than with String.equals.
   */
  public java.lang.CharSequence mUri;
  public long mSize;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return mUri;
    case 1: return mSize;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: mUri = (java.lang.CharSequence)value$; break;
    // The Long is unboxed into the primitive field, so a null value throws NullPointerException
    // instead of leaving mSize at zero.
    case 1: mSize = (java.lang.Long)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
