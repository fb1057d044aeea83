/*
 * Returns the metadata of a single entry as an Avro record: the request id and one FileStat. That
 * FileStat covers name, type, permissions, owner, group, symlink target, size, three times and an
 * error code.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class remoteStatResponse extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * FileStat declares solrafen.browse.protocol.avro, which overrides this record's namespace, so
   * pReply maps to that package's FileStat class.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"remoteStatResponse\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pRequestId\",\"type\":\"string\"},{\"name\":\"pReply\",\"type\":{\"type\":\"record\",\"name\":\"FileStat\",\"namespace\":\"solrafen.browse.protocol.avro\",\"fields\":[{\"name\":\"mName\",\"type\":\"string\"},{\"name\":\"mType\",\"type\":{\"type\":\"enum\",\"name\":\"FileType\",\"namespace\":\"solrafen.frameworks.browse\",\"symbols\":[\"DIRECTORY\",\"REGULAR\",\"SPECIAL_FILE\",\"SYMLINK\"]}},{\"name\":\"mPerms\",\"type\":\"int\"},{\"name\":\"mUid\",\"type\":\"string\"},{\"name\":\"mGid\",\"type\":\"string\"},{\"name\":\"mSymlinkName\",\"type\":\"string\"},{\"name\":\"mSize\",\"type\":\"long\"},{\"name\":\"mCreationTime\",\"type\":\"long\"},{\"name\":\"mLastModificationTime\",\"type\":\"long\"},{\"name\":\"mLastAccessTime\",\"type\":\"long\"},{\"name\":\"mErrCode\",\"type\":\"int\"}]}}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence pRequestId;
  /**
   * The schema gives this field no null branch, so it must be set before the record is written.
   * Its mType enum resolves to solrafen.frameworks.browse.FileType, following that enum's own
   * namespace.
   */
  public solrafen.browse.protocol.avro.FileStat pReply;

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
    // put stores whatever the reader hands over after a cast. A value of another record class
    // fails here with ClassCastException rather than at first use.
    switch (field$) {
    case 0: pRequestId = (java.lang.CharSequence)value$; break;
    case 1: pReply = (solrafen.browse.protocol.avro.FileStat)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
