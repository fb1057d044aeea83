/*
 * Requests creation of a directory as an Avro record. It holds a request id, a URI, a flag for
 * creating parent directories, and a TimeStamps record with modification, access and creation
 * times as longs.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class remoteMkdir extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * TimeStamps declares solrafen.meta.protocol.avro, so pStamps uses that package's class. It has
   * no null branch and must be set before writing.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"remoteMkdir\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pRequestId\",\"type\":\"string\"},{\"name\":\"pUri\",\"type\":\"string\"},{\"name\":\"pCreateParents\",\"type\":\"boolean\"},{\"name\":\"pStamps\",\"type\":{\"type\":\"record\",\"name\":\"TimeStamps\",\"namespace\":\"solrafen.meta.protocol.avro\",\"fields\":[{\"name\":\"mLastModifiedTime\",\"type\":\"long\"},{\"name\":\"mAccessTime\",\"type\":\"long\"},{\"name\":\"mCreationTime\",\"type\":\"long\"}]}}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence pRequestId;
  public java.lang.CharSequence pUri;
  public boolean pCreateParents;
  public solrafen.meta.protocol.avro.TimeStamps pStamps;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    // Case numbers equal schema positions, so the writer reads the fields in exactly the order the
    // schema lists them.
    switch (field$) {
    case 0: return pRequestId;
    case 1: return pUri;
    case 2: return pCreateParents;
    case 3: return pStamps;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: pRequestId = (java.lang.CharSequence)value$; break;
    case 1: pUri = (java.lang.CharSequence)value$; break;
    // The cast unboxes the value, so null for the flag throws NullPointerException. The default
    // case rejects any index past 3.
    case 2: pCreateParents = (java.lang.Boolean)value$; break;
    case 3: pStamps = (solrafen.meta.protocol.avro.TimeStamps)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
