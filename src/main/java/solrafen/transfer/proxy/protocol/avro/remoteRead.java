/*
 * Requests a read of a range from a URI as an Avro record. It holds a request id, a URI, a long
 * starting offset and an int length, which get and put reach by position.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class remoteRead extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"remoteRead\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pRequestId\",\"type\":\"string\"},{\"name\":\"pUri\",\"type\":\"string\"},{\"name\":\"pOffset\",\"type\":\"long\"},{\"name\":\"pLen\",\"type\":\"int\"}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence pRequestId;
  public java.lang.CharSequence pUri;
  public long pOffset;
  /**
   * pLen is limited to the int range, while pOffset takes the full long range. Avro encodes both
   * as zigzag varints, so small values take fewer bytes on the wire.
   */
  public int pLen;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return pRequestId;
    case 1: return pUri;
    case 2: return pOffset;
    case 3: return pLen;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: pRequestId = (java.lang.CharSequence)value$; break;
    case 1: pUri = (java.lang.CharSequence)value$; break;
    // Both cases cast to Long or Integer and then unbox, so the reader must supply exactly those
    // boxed types. Any other numeric box, or null, throws.
    case 2: pOffset = (java.lang.Long)value$; break;
    case 3: pLen = (java.lang.Integer)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
