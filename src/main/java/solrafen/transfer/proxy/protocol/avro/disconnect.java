/*
 * Describes a record with no fields, so the message carries no data beyond its type. SCHEMA$
 * declares an empty field list.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class disconnect extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"disconnect\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    // Since no field exists, no index is valid, and every call to get throws AvroRuntimeException.
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // Like get, every index is rejected, because there is nothing to assign.
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
