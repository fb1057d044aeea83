/*
 * Pairs a string request identifier with a nested BrowseError record as an Avro specific record.
 * The nested record sits in the solrafen.browse.protocol.avro namespace, so the Java field type
 * comes from that package, not from this one. get and put address the two fields by their SCHEMA$
 * positions 0 and 1.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class remoteBrowseResponse extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * BrowseError is defined inline with an int mErrCode and a string mErrMsg. Both are required,
   * since neither is a union with null.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"remoteBrowseResponse\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pRequestId\",\"type\":\"string\"},{\"name\":\"pError\",\"type\":{\"type\":\"record\",\"name\":\"BrowseError\",\"namespace\":\"solrafen.browse.protocol.avro\",\"fields\":[{\"name\":\"mErrCode\",\"type\":\"int\"},{\"name\":\"mErrMsg\",\"type\":\"string\"}]}}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence pRequestId;
  public solrafen.browse.protocol.avro.BrowseError pError;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return pRequestId;
    case 1: return pError;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: pRequestId = (java.lang.CharSequence)value$; break;
    // The value must be a BrowseError instance or null. Any other type throws ClassCastException.
    case 1: pError = (solrafen.browse.protocol.avro.BrowseError)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
