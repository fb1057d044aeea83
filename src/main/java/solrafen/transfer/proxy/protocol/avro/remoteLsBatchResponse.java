/*
 * Answers a listing request with an Avro record that carries the request id, an optional marker
 * and a list of FileStat entries. Each entry gives one file's name, type, permissions, owner,
 * group, symlink target, size, three times and an error code.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class remoteLsBatchResponse extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * FileStat's namespace places it in solrafen.browse.protocol.avro, and its FileType enum in
   * solrafen.frameworks.browse, so both resolve outside this package. pMarker has a null branch;
   * pReply does not, so it must hold a list, possibly empty, before writing.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"remoteLsBatchResponse\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pRequestId\",\"type\":\"string\"},{\"name\":\"pMarker\",\"type\":[\"null\",\"string\"]},{\"name\":\"pReply\",\"type\":{\"type\":\"array\",\"items\":{\"type\":\"record\",\"name\":\"FileStat\",\"namespace\":\"solrafen.browse.protocol.avro\",\"fields\":[{\"name\":\"mName\",\"type\":\"string\"},{\"name\":\"mType\",\"type\":{\"type\":\"enum\",\"name\":\"FileType\",\"namespace\":\"solrafen.frameworks.browse\",\"symbols\":[\"DIRECTORY\",\"REGULAR\",\"SPECIAL_FILE\",\"SYMLINK\"]}},{\"name\":\"mPerms\",\"type\":\"int\"},{\"name\":\"mUid\",\"type\":\"string\"},{\"name\":\"mGid\",\"type\":\"string\"},{\"name\":\"mSymlinkName\",\"type\":\"string\"},{\"name\":\"mSize\",\"type\":\"long\"},{\"name\":\"mCreationTime\",\"type\":\"long\"},{\"name\":\"mLastModificationTime\",\"type\":\"long\"},{\"name\":\"mLastAccessTime\",\"type\":\"long\"},{\"name\":\"mErrCode\",\"type\":\"int\"}]}}}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence pRequestId;
  public java.lang.CharSequence pMarker;
  public java.util.List<solrafen.browse.protocol.avro.FileStat> pReply;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return pRequestId;
    case 1: return pMarker;
    case 2: return pReply;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: pRequestId = (java.lang.CharSequence)value$; break;
    case 1: pMarker = (java.lang.CharSequence)value$; break;
    // The unchecked cast only checks that the value is a List. Element types are erased, so a
    // wrong element type shows up later, when an entry is read.
    case 2: pReply = (java.util.List<solrafen.browse.protocol.avro.FileStat>)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
