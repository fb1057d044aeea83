/*
 * Starts an upload as an Avro record holding a transfer id, a target URI, a long size, a resume
 * flag and a TimeStamps record. It also holds a TransferSectionOption with a unique id, start
 * offset and length, plus an optional list of key/value CloudMetadata pairs. SCHEMA$ defines
 * positions 0 to 6, and get and put map each position to one public field. The record can
 * therefore be decoded into or filled by hand, then written back in the same order.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class startUploadTransfer extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * TransferSectionOption and CloudMetadata declare no namespace, so they inherit
   * solrafen.transfer.proxy.protocol.avro, which matches the field types. pMetadata is a
   * null-or-array union and may be null; pStamps and pTransferOpts may not.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"startUploadTransfer\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pTransferId\",\"type\":\"string\"},{\"name\":\"pUri\",\"type\":\"string\"},{\"name\":\"pSize\",\"type\":\"long\"},{\"name\":\"pAllowResume\",\"type\":\"boolean\"},{\"name\":\"pStamps\",\"type\":{\"type\":\"record\",\"name\":\"TimeStamps\",\"namespace\":\"solrafen.meta.protocol.avro\",\"fields\":[{\"name\":\"mLastModifiedTime\",\"type\":\"long\"},{\"name\":\"mAccessTime\",\"type\":\"long\"},{\"name\":\"mCreationTime\",\"type\":\"long\"}]}},{\"name\":\"pTransferOpts\",\"type\":{\"type\":\"record\",\"name\":\"TransferSectionOption\",\"fields\":[{\"name\":\"mTransferUniqueId\",\"type\":\"string\"},{\"name\":\"mStartOffset\",\"type\":\"long\"},{\"name\":\"mLength\",\"type\":\"long\"}]}},{\"name\":\"pMetadata\",\"type\":[\"null\",{\"type\":\"array\",\"items\":{\"type\":\"record\",\"name\":\"CloudMetadata\",\"fields\":[{\"name\":\"mKey\",\"type\":\"string\"},{\"name\":\"mValue\",\"type\":\"string\"}]}}]}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence pTransferId;
  public java.lang.CharSequence pUri;
  public long pSize;
  public boolean pAllowResume;
  public solrafen.meta.protocol.avro.TimeStamps pStamps;
  public solrafen.transfer.proxy.protocol.avro.TransferSectionOption pTransferOpts;
  /**
   * Null and an empty list are both valid but encode differently. Null selects the union's null
   * branch, while an empty list selects the array branch with zero items.
   */
  public java.util.List<solrafen.transfer.proxy.protocol.avro.CloudMetadata> pMetadata;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    // Position 0 here is pTransferId; unlike the other records in this package, this one has no
    // pRequestId field.
    switch (field$) {
    case 0: return pTransferId;
    case 1: return pUri;
    case 2: return pSize;
    case 3: return pAllowResume;
    case 4: return pStamps;
    case 5: return pTransferOpts;
    case 6: return pMetadata;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: pTransferId = (java.lang.CharSequence)value$; break;
    case 1: pUri = (java.lang.CharSequence)value$; break;
    // pSize and pAllowResume are primitives, so these casts unbox, and a null value for either
    // throws NullPointerException.
    case 2: pSize = (java.lang.Long)value$; break;
    case 3: pAllowResume = (java.lang.Boolean)value$; break;
    case 4: pStamps = (solrafen.meta.protocol.avro.TimeStamps)value$; break;
    case 5: pTransferOpts = (solrafen.transfer.proxy.protocol.avro.TransferSectionOption)value$; break;
    // Only the List type is checked at runtime. The CloudMetadata element type is erased, so
    // mismatched entries fail later, when they are read.
    case 6: pMetadata = (java.util.List<solrafen.transfer.proxy.protocol.avro.CloudMetadata>)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
