/*
 * Avro record form of a browse error: an int code and a string message. The schema fixes field 0
 * as mErrCode and field 1 as mErrMsg, and get and put use the same indexes, so the switch cases
 * must follow the schema's field order.
 */
package solrafen.browse.protocol.avro;

@SuppressWarnings("all")
public class BrowseError extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"BrowseError\",\"namespace\":\"solrafen.browse.protocol.avro\",\"fields\":[{\"name\":\"mErrCode\",\"type\":\"int\"},{\"name\":\"mErrMsg\",\"type\":\"string\"}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  /**
   * Held as a plain int, not as the BrowseErrCode enum, whose ordinal is the value sent on the
   * wire.
   */
  public int mErrCode;
  public java.lang.CharSequence mErrMsg;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return mErrCode;
    case 1: return mErrMsg;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // Unboxes an Integer, so a null value here throws NullPointerException; the schema gives this
    // field no null branch.
    case 0: mErrCode = (java.lang.Integer)value$; break;
    case 1: mErrMsg = (java.lang.CharSequence)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
