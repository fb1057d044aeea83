/*
 * Pairs a string request identifier with a nested ReplyInfo record as an Avro specific record.
 * ReplyInfo belongs to the solrafen.browse.protocol.avro namespace, which is why the field type
 * comes from that package. get and put address the two fields by their SCHEMA$ positions 0 and 1.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class remoteInfoResponse extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * ReplyInfo is defined inline with six required strings and mDrives, a required array of
   * strings. None of its fields is a union with null.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"remoteInfoResponse\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pRequestId\",\"type\":\"string\"},{\"name\":\"pReply\",\"type\":{\"type\":\"record\",\"name\":\"ReplyInfo\",\"namespace\":\"solrafen.browse.protocol.avro\",\"fields\":[{\"name\":\"mPlatform\",\"type\":\"string\"},{\"name\":\"mVersion\",\"type\":\"string\"},{\"name\":\"mLang\",\"type\":\"string\"},{\"name\":\"mTerritory\",\"type\":\"string\"},{\"name\":\"mCodeset\",\"type\":\"string\"},{\"name\":\"mDrives\",\"type\":{\"type\":\"array\",\"items\":\"string\"}},{\"name\":\"mBrowseCaps\",\"type\":\"string\"}]}}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence pRequestId;
  /**
   * Holds the nested record as one value. Its seven fields are reached through ReplyInfo's own
   * accessors.
   */
  public solrafen.browse.protocol.avro.ReplyInfo pReply;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return pRequestId;
    case 1: return pReply;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: pRequestId = (java.lang.CharSequence)value$; break;
    // The value must be a ReplyInfo instance or null. Any other type throws ClassCastException.
    case 1: pReply = (solrafen.browse.protocol.avro.ReplyInfo)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
