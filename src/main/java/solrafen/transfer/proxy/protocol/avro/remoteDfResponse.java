/*
 * Carries a string request identifier and two long values, pTotal and pFree, as an Avro specific
 * record. get boxes the longs for Avro's writer, and put unboxes them from Avro's reader. The
 * indexes follow the SCHEMA$ field order 0, 1, 2.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class remoteDfResponse extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"remoteDfResponse\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pRequestId\",\"type\":\"string\"},{\"name\":\"pTotal\",\"type\":\"long\"},{\"name\":\"pFree\",\"type\":\"long\"}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence pRequestId;
  public long pTotal;
  public long pFree;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return pRequestId;
    // Both long fields are boxed to Long on return, as the Object return type needs.
    case 1: return pTotal;
    case 2: return pFree;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: pRequestId = (java.lang.CharSequence)value$; break;
    // Unboxing means a null value throws NullPointerException here and on the next case. A
    // non-Long value throws ClassCastException.
    case 1: pTotal = (java.lang.Long)value$; break;
    case 2: pFree = (java.lang.Long)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
