/*
 * Carries an Avro record of a transfer identifier, a long pBlock and a nested ShmDataBuffer record
 * that holds a pool key, a buffer id and a buffer size, all as longs. get and put use positions 0,
 * 1 and 2 in the schema's field order.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class handleShmData extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * The nested ShmDataBuffer record is declared inline here, so it must agree with the
   * ShmDataBuffer class that put casts index 2 to.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"handleShmData\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pTransferId\",\"type\":\"string\"},{\"name\":\"pBlock\",\"type\":\"long\"},{\"name\":\"pBuffer\",\"type\":{\"type\":\"record\",\"name\":\"ShmDataBuffer\",\"fields\":[{\"name\":\"mPoolKey\",\"type\":\"long\"},{\"name\":\"mBufId\",\"type\":\"long\"},{\"name\":\"mBufSize\",\"type\":\"long\"}]}}]}");

  @Override
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }


  public java.lang.CharSequence pTransferId;
  public long pBlock;
  public solrafen.transfer.proxy.protocol.avro.ShmDataBuffer pBuffer;

  public java.lang.Object get(int pField) {
    switch (pField) {
      case 0: return pTransferId;
      case 1: return pBlock;
      case 2: return pBuffer;
      default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int pField, java.lang.Object pValue) {
    switch (pField) {
      case 0: pTransferId = (java.lang.CharSequence)pValue; break;
      // Unboxing into the primitive pBlock throws NullPointerException on a null value.
      case 1: pBlock = (java.lang.Long)pValue; break;
      case 2: pBuffer = (solrafen.transfer.proxy.protocol.avro.ShmDataBuffer)pValue; break;
      default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
