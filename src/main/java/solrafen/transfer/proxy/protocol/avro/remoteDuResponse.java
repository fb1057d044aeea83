/*
 * Returns the outcome of a size query as an Avro record. It holds the request id plus a ReplySize
 * with a byte total as a long and five int counters for files, directories, special entries,
 * failures and exclusions.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class remoteDuResponse extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * ReplySize names solrafen.browse.protocol.avro as its namespace, so pReply is typed with that
   * package's class rather than a class beside this record.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"remoteDuResponse\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pRequestId\",\"type\":\"string\"},{\"name\":\"pReply\",\"type\":{\"type\":\"record\",\"name\":\"ReplySize\",\"namespace\":\"solrafen.browse.protocol.avro\",\"fields\":[{\"name\":\"mSize\",\"type\":\"long\"},{\"name\":\"mFileCount\",\"type\":\"int\"},{\"name\":\"mDirCount\",\"type\":\"int\"},{\"name\":\"mSpecialCount\",\"type\":\"int\"},{\"name\":\"mFailedCount\",\"type\":\"int\"},{\"name\":\"mExcludedCount\",\"type\":\"int\"}]}}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence pRequestId;
  public solrafen.browse.protocol.avro.ReplySize pReply;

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
    // An index other than 0 or 1 is rejected with AvroRuntimeException rather than ignored.
    switch (field$) {
    case 0: pRequestId = (java.lang.CharSequence)value$; break;
    case 1: pReply = (solrafen.browse.protocol.avro.ReplySize)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
