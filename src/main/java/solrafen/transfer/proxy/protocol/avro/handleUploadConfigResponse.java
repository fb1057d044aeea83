/*
 * Holds a reply that pairs a request id with an upload configuration result, in the shape that
 * Avro's specific reader and writer expect. SCHEMA$ fixes the field order, and get and put map
 * that order onto the two public fields. The record can therefore be filled by decoding or by
 * direct assignment and then serialized.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class handleUploadConfigResponse extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * The nested UploadConfigResponse declares no namespace, so it takes this record's namespace and
   * resolves to the class of that name in this package. Its TrapError enum names
   * solrafen.transfer.proxy, so the enum resolves to that package instead. Neither field is a
   * union, so both must be non-null when the record is written.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"handleUploadConfigResponse\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pRequestId\",\"type\":\"string\"},{\"name\":\"pConf\",\"type\":{\"type\":\"record\",\"name\":\"UploadConfigResponse\",\"fields\":[{\"name\":\"mReason\",\"type\":{\"type\":\"enum\",\"name\":\"TrapError\",\"namespace\":\"solrafen.transfer.proxy\",\"symbols\":[\"TRANSFER_TERMINATED\",\"INVALID_TRANSFER_ID\",\"INVALID_URI_SYNTAX\",\"UNKNOWN_PROTOCOL_OR_SESSION_CREATION_FAILURE\",\"SESSION_INIT_FAILURE\",\"SESSION_IN_USE_WITH_INCOMPATIBLE_URI\",\"INVALID_LOGIN_PASSWORD\",\"ACK_FAILURE\",\"TRANSFER_ALREADY_EXIST\",\"TRANSFER_NOT_EXIST\",\"TRANSFER_ALREADY_REMOVED\",\"TRANSFER_WITH_SAME_URI_EXISTS\",\"TERMINATE_CALLED_FOR_ON_GOING_TRANSFER\",\"WRITE_TRANSFER_PART_ALREADY_STARTED\",\"WRITE_TRANSFER_PART_ALREADY_FINISHED\",\"READ_TRANSFER_PART_ALREADY_STARTED\",\"MISMATCH_TRANSFER_TYPE\",\"GET_FILE_INFO_FAILED\",\"DATA_BUFFER_ALLOCATION_FAILURE\",\"DATA_BUFFER_RELEASE_FAILURE\",\"REJECTED_EXECUTION\",\"TRANSFER_INIT_ERROR\",\"FINALIZE_EXCEPTION\",\"TRANSFER_ERROR\",\"PATH_ALREADY_EXISTS\"]}},{\"name\":\"mErrMsg\",\"type\":\"string\"},{\"name\":\"mPartSize\",\"type\":\"long\"}]}}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence pRequestId;
  public solrafen.transfer.proxy.protocol.avro.UploadConfigResponse pConf;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return pRequestId;
    case 1: return pConf;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: pRequestId = (java.lang.CharSequence)value$; break;
    case 1: pConf = (solrafen.transfer.proxy.protocol.avro.UploadConfigResponse)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
