/*
 * Holds one file's metadata as an Avro specific record: name, type, permissions, owner and group
 * ids, symlink target, size, three timestamps and an error code. SCHEMA$ fixes the field positions
 * 0 to 10. get and put map those positions to the public fields, so Avro readers and writers can
 * fill or read the record by index. The schema's field order, the field declarations and both
 * switch statements must stay in step.
 */
package solrafen.browse.protocol.avro;

import solrafen.frameworks.browse.FileType;

public class FileStat extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Parsed once, when the class loads, so a malformed schema string would fail class
   * initialization. The FileType enum is declared inside this schema with four symbols, which must
   * stay in line with the FileType constants.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"FileStat\",\"namespace\":\"solrafen.browse.protocol.avro\",\"fields\":[{\"name\":\"mName\",\"type\":\"string\"},{\"name\":\"mType\",\"type\":{\"type\":\"enum\",\"name\":\"FileType\",\"namespace\":\"solrafen.frameworks.browse\",\"symbols\":[\"DIRECTORY\",\"REGULAR\",\"SPECIAL_FILE\",\"SYMLINK\"]}},{\"name\":\"mPerms\",\"type\":\"int\"},{\"name\":\"mUid\",\"type\":\"string\"},{\"name\":\"mGid\",\"type\":\"string\"},{\"name\":\"mSymlinkName\",\"type\":\"string\"},{\"name\":\"mSize\",\"type\":\"long\"},{\"name\":\"mCreationTime\",\"type\":\"long\"},{\"name\":\"mLastModificationTime\",\"type\":\"long\"},{\"name\":\"mLastAccessTime\",\"type\":\"long\"},{\"name\":\"mErrCode\",\"type\":\"int\"}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence mName;
  public FileType mType;
  public int mPerms;
  public java.lang.CharSequence mUid;
  public java.lang.CharSequence mGid;
  public java.lang.CharSequence mSymlinkName;
  public long mSize;
  public long mCreationTime;
  public long mLastModificationTime;
  public long mLastAccessTime;
  public int mErrCode;
  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    // The index is the field's position in the schema. For example, index 6 returns mSize
    // autoboxed as a Long, and index 2 returns mPerms as an Integer.
    switch (field$) {
    case 0: return mName;
    case 1: return mType;
    case 2: return mPerms;
    case 3: return mUid;
    case 4: return mGid;
    case 5: return mSymlinkName;
    case 6: return mSize;
    case 7: return mCreationTime;
    case 8: return mLastModificationTime;
    case 9: return mLastAccessTime;
    case 10: return mErrCode;
    // Any index outside 0 to 10 fails here rather than returning null.
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    // Casts each value to its field's Java type, so a value of the wrong type raises
    // ClassCastException. A null given for a primitive field (mPerms, mSize, the timestamps or
    // mErrCode) raises NullPointerException when it is unboxed.
    switch (field$) {
    case 0: mName = (java.lang.CharSequence)value$; break;
    case 1: mType = (FileType)value$; break;
    case 2: mPerms = (java.lang.Integer)value$; break;
    case 3: mUid = (java.lang.CharSequence)value$; break;
    case 4: mGid = (java.lang.CharSequence)value$; break;
    case 5: mSymlinkName = (java.lang.CharSequence)value$; break;
    case 6: mSize = (java.lang.Long)value$; break;
    case 7: mCreationTime = (java.lang.Long)value$; break;
    case 8: mLastModificationTime = (java.lang.Long)value$; break;
    case 9: mLastAccessTime = (java.lang.Long)value$; break;
    case 10: mErrCode = (java.lang.Integer)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
