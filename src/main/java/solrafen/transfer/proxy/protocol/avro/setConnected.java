/*
 * Carries the handshake answer as an Avro record with one field, a ConnectionResponse defined
 * inside the same schema. Its mGranted and mRefused are always present, while mConnectKeyPath and
 * mServerConfig are unions with null and so may be absent. The configuration, when present, holds
 * a maximum buffer size and a shared memory key, both ints.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class setConnected extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * The nested ConnectionResponse and TrapdConfiguration records are declared here, so their field
   * order is fixed by this text.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"setConnected\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pResponse\",\"type\":{\"type\":\"record\",\"name\":\"ConnectionResponse\",\"fields\":[{\"name\":\"mGranted\",\"type\":\"int\"},{\"name\":\"mRefused\",\"type\":\"string\"},{\"name\":\"mConnectKeyPath\",\"type\":[\"null\",\"string\"]},{\"name\":\"mServerConfig\",\"type\":[\"null\",{\"type\":\"record\",\"name\":\"TrapdConfiguration\",\"fields\":[{\"name\":\"mMaxBufferSize\",\"type\":\"int\"},{\"name\":\"mSharedMemoryKey\",\"type\":\"int\"}]}]}]}}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public solrafen.transfer.proxy.protocol.avro.ConnectionResponse pResponse;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return pResponse;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // Index 0 is the only field; any other index throws AvroRuntimeException.
    case 0: pResponse = (solrafen.transfer.proxy.protocol.avro.ConnectionResponse)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
