/*
 * Wraps one nested ConnectionRequest record as an Avro specific record. Its SCHEMA$ writes out the
 * whole nested structure inline, including the enums and records it uses, so parsing it needs no
 * other schema. The get and put methods expose only the outer field at index 0, and they pass the
 * nested record around as a single value.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class connect extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Here mClientConfig and mErrorPolicy are unions that list null first, so either may be absent.
   * TransferDirection declares its own namespace, unlike the other nested types, which take this
   * record's namespace.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"connect\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pRequest\",\"type\":{\"type\":\"record\",\"name\":\"ConnectionRequest\",\"fields\":[{\"name\":\"mConnectKey\",\"type\":\"string\"},{\"name\":\"mProtocol\",\"type\":{\"type\":\"enum\",\"name\":\"ProtocolName\",\"symbols\":[\"TRANSFER\",\"BROWSE\"]}},{\"name\":\"mClientConfig\",\"type\":[\"null\",{\"type\":\"record\",\"name\":\"ClientConfiguration\",\"fields\":[{\"name\":\"mChunkSize\",\"type\":\"int\"},{\"name\":\"mErrorPolicy\",\"type\":[\"null\",{\"type\":\"enum\",\"name\":\"SessionErrorPolicy\",\"symbols\":[\"STRICT\",\"LENIENT\"]}]},{\"name\":\"mDirection\",\"type\":{\"type\":\"enum\",\"name\":\"TransferDirection\",\"namespace\":\"solrafen.frameworks.transfer\",\"symbols\":[\"UNDEFINED\",\"UPLOAD\",\"DOWNLOAD\"]}},{\"name\":\"mUuid\",\"type\":\"string\"},{\"name\":\"mAckAsap\",\"type\":\"boolean\"}]}]}]}}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public solrafen.transfer.proxy.protocol.avro.ConnectionRequest pRequest;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return pRequest;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // A value that is not a ConnectionRequest throws ClassCastException. A null passes the cast
    // and is stored as is.
    case 0: pRequest = (solrafen.transfer.proxy.protocol.avro.ConnectionRequest)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
