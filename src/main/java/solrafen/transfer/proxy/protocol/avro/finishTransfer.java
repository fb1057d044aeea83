/*
 * Wraps a single string field as an Avro specific record. get and put map index 0 to pTransferId
 * for Avro's writer and reader.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class finishTransfer extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"finishTransfer\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pTransferId\",\"type\":\"string\"}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence pTransferId;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return pTransferId;
    // Any index other than 0 throws AvroRuntimeException, because SCHEMA$ holds one field.
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // Accepts any CharSequence or null. Other objects throw ClassCastException.
    case 0: pTransferId = (java.lang.CharSequence)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
