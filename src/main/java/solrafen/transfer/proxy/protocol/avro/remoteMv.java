/*
 * Carries three string fields, a request identifier, a source pUri and a pTargetUri, as an Avro
 * specific record. get and put number them 0, 1 and 2 following SCHEMA$. All three are
 * CharSequence, so swapping two indexes would move values between fields without any cast failing.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class remoteMv extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"remoteMv\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pRequestId\",\"type\":\"string\"},{\"name\":\"pUri\",\"type\":\"string\"},{\"name\":\"pTargetUri\",\"type\":\"string\"}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence pRequestId;
  public java.lang.CharSequence pUri;
  public java.lang.CharSequence pTargetUri;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return pRequestId;
    case 1: return pUri;
    // Index 2 is pTargetUri, the last schema field. Higher indexes reach the default branch.
    case 2: return pTargetUri;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: pRequestId = (java.lang.CharSequence)value$; break;
    case 1: pUri = (java.lang.CharSequence)value$; break;
    // Each string case accepts any CharSequence or null. Other objects throw ClassCastException.
    case 2: pTargetUri = (java.lang.CharSequence)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
