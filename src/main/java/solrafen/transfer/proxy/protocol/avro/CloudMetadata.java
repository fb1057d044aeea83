/*
 * Avro specific record of two string fields, key then value. Avro's writer reads them by position
 * through get, and its reader sets them through put.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class CloudMetadata extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"CloudMetadata\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"mKey\",\"type\":\"string\"},{\"name\":\"mValue\",\"type\":\"string\"}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence mKey;
  public java.lang.CharSequence mValue;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return mKey;
    case 1: return mValue;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // The reader may hand a Utf8 or a String; both are CharSequence, so the cast takes either, and
    // toString gives a String for comparison.
    case 0: mKey = (java.lang.CharSequence)value$; break;
    case 1: mValue = (java.lang.CharSequence)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
