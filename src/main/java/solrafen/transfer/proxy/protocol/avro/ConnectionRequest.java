/*
 * Avro record that opens a connection. It carries a connect key string, a protocol enum with
 * symbols TRANSFER and BROWSE, and an optional client configuration holding a chunk size, an
 * optional error policy, a direction, a uuid string and a boolean ack flag. The direction enum
 * sits in the solrafen.frameworks.transfer namespace, whose Java TransferDirection lists its
 * symbols in the same order. Fields map to positions 0, 1 and 2 through get and put.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class ConnectionRequest extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"ConnectionRequest\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"mConnectKey\",\"type\":\"string\"},{\"name\":\"mProtocol\",\"type\":{\"type\":\"enum\",\"name\":\"ProtocolName\",\"symbols\":[\"TRANSFER\",\"BROWSE\"]}},{\"name\":\"mClientConfig\",\"type\":[\"null\",{\"type\":\"record\",\"name\":\"ClientConfiguration\",\"fields\":[{\"name\":\"mChunkSize\",\"type\":\"int\"},{\"name\":\"mErrorPolicy\",\"type\":[\"null\",{\"type\":\"enum\",\"name\":\"SessionErrorPolicy\",\"symbols\":[\"STRICT\",\"LENIENT\"]}]},{\"name\":\"mDirection\",\"type\":{\"type\":\"enum\",\"name\":\"TransferDirection\",\"namespace\":\"solrafen.frameworks.transfer\",\"symbols\":[\"UNDEFINED\",\"UPLOAD\",\"DOWNLOAD\"]}},{\"name\":\"mUuid\",\"type\":\"string\"},{\"name\":\"mAckAsap\",\"type\":\"boolean\"}]}]}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence mConnectKey;
  public solrafen.transfer.proxy.protocol.avro.ProtocolName mProtocol;
  /**
   * Null when the client sends the null branch of the union, where null is branch 0: the writer
   * emits the zigzag index 0 for null, or index 1 followed by the record.
   */
  public solrafen.transfer.proxy.protocol.avro.ClientConfiguration mClientConfig;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return mConnectKey;
    case 1: return mProtocol;
    case 2: return mClientConfig;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: mConnectKey = (java.lang.CharSequence)value$; break;
    // The reader supplies the enum constant for the symbol position it decoded; for example,
    // position 1 gives BROWSE.
    case 1: mProtocol = (solrafen.transfer.proxy.protocol.avro.ProtocolName)value$; break;
    case 2: mClientConfig = (solrafen.transfer.proxy.protocol.avro.ClientConfiguration)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
