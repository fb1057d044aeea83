/*
 * Avro record answering a connection request, with four fields at positions 0 to 3. It holds an
 * int, a required string, an optional string, and an optional server configuration made of two
 * ints, a maximum buffer size and a key. The optional fields are unions whose first branch is
 * null.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class ConnectionResponse extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"ConnectionResponse\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"mGranted\",\"type\":\"int\"},{\"name\":\"mRefused\",\"type\":\"string\"},{\"name\":\"mConnectKeyPath\",\"type\":[\"null\",\"string\"]},{\"name\":\"mServerConfig\",\"type\":[\"null\",{\"type\":\"record\",\"name\":\"TrapdConfiguration\",\"fields\":[{\"name\":\"mMaxBufferSize\",\"type\":\"int\"},{\"name\":\"mSharedMemoryKey\",\"type\":\"int\"}]}]}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  /**
   * Returned boxed as an Integer by get, since get returns Object.
   */
  public int mGranted;
  public java.lang.CharSequence mRefused;
  /**
   * Null when the null branch of its union is sent.
   */
  public java.lang.CharSequence mConnectKeyPath;
  public solrafen.transfer.proxy.protocol.avro.TrapdConfiguration mServerConfig;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return mGranted;
    case 1: return mRefused;
    case 2: return mConnectKeyPath;
    case 3: return mServerConfig;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // Cast to Integer, then unboxed into the int field; a null value would throw
    // NullPointerException.
    case 0: mGranted = (java.lang.Integer)value$; break;
    case 1: mRefused = (java.lang.CharSequence)value$; break;
    case 2: mConnectKeyPath = (java.lang.CharSequence)value$; break;
    case 3: mServerConfig = (solrafen.transfer.proxy.protocol.avro.TrapdConfiguration)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
