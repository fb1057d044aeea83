/*
 * Avro form of a transfer section: an id string, then the start offset and length as longs, in
 * that field order. It mirrors the getters of the handler class of the same simple name. Avro's
 * writer and reader reach the fields by position through get and put.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class TransferSectionOption extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"TransferSectionOption\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"mTransferUniqueId\",\"type\":\"string\"},{\"name\":\"mStartOffset\",\"type\":\"long\"},{\"name\":\"mLength\",\"type\":\"long\"}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  /**
   * A CharSequence, so decoding may give a Utf8, which does not equal a String with the same text;
   * call toString before comparing.
   */
  public java.lang.CharSequence mTransferUniqueId;
  public long mStartOffset;
  public long mLength;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return mTransferUniqueId;
    case 1: return mStartOffset;
    case 2: return mLength;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // Positions follow the schema order, with 0 the id, 1 the offset and 2 the length, so
    // reordering the schema fields means changing get and put too.
    case 0: mTransferUniqueId = (java.lang.CharSequence)value$; break;
    case 1: mStartOffset = (java.lang.Long)value$; break;
    case 2: mLength = (java.lang.Long)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
