/*
 * Reports a size computation as an Avro specific record: a total size plus counts of files,
 * directories, special entries, failures and exclusions. Field positions 0 to 5 in SCHEMA$ match
 * the switch cases in get and put.
 */
package solrafen.browse.protocol.avro;

public class ReplySize extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"ReplySize\",\"namespace\":\"solrafen.browse.protocol.avro\",\"fields\":[{\"name\":\"mSize\",\"type\":\"long\"},{\"name\":\"mFileCount\",\"type\":\"int\"},{\"name\":\"mDirCount\",\"type\":\"int\"},{\"name\":\"mSpecialCount\",\"type\":\"int\"},{\"name\":\"mFailedCount\",\"type\":\"int\"},{\"name\":\"mExcludedCount\",\"type\":\"int\"}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  /**
   * Only mSize is a long; the five counts are int. So get returns a Long for index 0 and an
   * Integer for indexes 1 to 5.
   */
  public long mSize;
  public int mFileCount;
  public int mDirCount;
  public int mSpecialCount;
  public int mFailedCount;
  public int mExcludedCount;
  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return mSize;
    case 1: return mFileCount;
    case 2: return mDirCount;
    case 3: return mSpecialCount;
    case 4: return mFailedCount;
    case 5: return mExcludedCount;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    // Each case unboxes its value. A null fails with NullPointerException, and the other numeric
    // box type, such as an Integer given for index 0, fails with ClassCastException.
    switch (field$) {
    case 0: mSize = (java.lang.Long)value$; break;
    case 1: mFileCount = (java.lang.Integer)value$; break;
    case 2: mDirCount = (java.lang.Integer)value$; break;
    case 3: mSpecialCount = (java.lang.Integer)value$; break;
    case 4: mFailedCount = (java.lang.Integer)value$; break;
    case 5: mExcludedCount = (java.lang.Integer)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
