/*
 * Describes a listing request as an Avro record: a request id, a URI, an optional marker string
 * and two boolean flags, which get and put map to schema positions 0 to 4.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class remoteLsBatch extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"remoteLsBatch\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pRequestId\",\"type\":\"string\"},{\"name\":\"pUri\",\"type\":\"string\"},{\"name\":\"pMarker\",\"type\":[\"null\",\"string\"]},{\"name\":\"pRecursive\",\"type\":\"boolean\"},{\"name\":\"pMeta\",\"type\":\"boolean\"}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence pRequestId;
  public java.lang.CharSequence pUri;
  /**
   * Typed as a null-or-string union, so null is a valid value and is encoded as the union's first
   * branch.
   */
  public java.lang.CharSequence pMarker;
  public boolean pRecursive;
  public boolean pMeta;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    // Positions match the schema's field order, so get and put must change together whenever a
    // field is added.
    switch (field$) {
    case 0: return pRequestId;
    case 1: return pUri;
    case 2: return pMarker;
    case 3: return pRecursive;
    case 4: return pMeta;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: pRequestId = (java.lang.CharSequence)value$; break;
    case 1: pUri = (java.lang.CharSequence)value$; break;
    case 2: pMarker = (java.lang.CharSequence)value$; break;
    // The cast unboxes the value, so passing null for either boolean field throws
    // NullPointerException instead of clearing the field.
    case 3: pRecursive = (java.lang.Boolean)value$; break;
    case 4: pMeta = (java.lang.Boolean)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
