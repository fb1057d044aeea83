/*
 * Avro specific record carrying three long times. Avro's writer reads the fields by position
 * through get, and its reader sets them through put, with positions 0, 1 and 2 following the field
 * order in SCHEMA$.
 */
package solrafen.meta.protocol.avro;

@SuppressWarnings("all")
public class TimeStamps extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"TimeStamps\",\"namespace\":\"solrafen.meta.protocol.avro\",\"fields\":[{\"name\":\"mLastModifiedTime\",\"type\":\"long\"},{\"name\":\"mAccessTime\",\"type\":\"long\"},{\"name\":\"mCreationTime\",\"type\":\"long\"}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public long mLastModifiedTime;
  public long mAccessTime;
  public long mCreationTime;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    // An index outside 0 to 2 raises AvroRuntimeException, so the schema, get and put must change
    // together.
    switch (field$) {
    case 0: return mLastModifiedTime;
    case 1: return mAccessTime;
    case 2: return mCreationTime;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // The value arrives as a boxed Long; unboxing a null here would throw NullPointerException.
    case 0: mLastModifiedTime = (java.lang.Long)value$; break;
    case 1: mAccessTime = (java.lang.Long)value$; break;
    case 2: mCreationTime = (java.lang.Long)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
