/*
 * Tells the peer that a transfer was cancelled and why, as an Avro record with the same fields as
 * TrapHandler.cancelTransfer: the transfer id and a TrapError reason. The reason's enum is
 * declared inside this schema in the solrafen.transfer.proxy namespace, which is where the Java
 * TrapError of the pReason field lives. Avro's reader and writer move both fields by position
 * through put and get.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class transferCancelled extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Avro encodes an enum as the position of its symbol in this list of 25, so TRANSFER_TERMINATED
   * goes out as 0 and PATH_ALREADY_EXISTS as 24; inserting or reordering a symbol changes what
   * every later code means to a peer still using the old list.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"transferCancelled\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pTransferId\",\"type\":\"string\"},{\"name\":\"pReason\",\"type\":{\"type\":\"enum\",\"name\":\"TrapError\",\"namespace\":\"solrafen.transfer.proxy\",\"symbols\":[\"TRANSFER_TERMINATED\",\"INVALID_TRANSFER_ID\",\"INVALID_URI_SYNTAX\",\"UNKNOWN_PROTOCOL_OR_SESSION_CREATION_FAILURE\",\"SESSION_INIT_FAILURE\",\"SESSION_IN_USE_WITH_INCOMPATIBLE_URI\",\"INVALID_LOGIN_PASSWORD\",\"ACK_FAILURE\",\"TRANSFER_ALREADY_EXIST\",\"TRANSFER_NOT_EXIST\",\"TRANSFER_ALREADY_REMOVED\",\"TRANSFER_WITH_SAME_URI_EXISTS\",\"TERMINATE_CALLED_FOR_ON_GOING_TRANSFER\",\"WRITE_TRANSFER_PART_ALREADY_STARTED\",\"WRITE_TRANSFER_PART_ALREADY_FINISHED\",\"READ_TRANSFER_PART_ALREADY_STARTED\",\"MISMATCH_TRANSFER_TYPE\",\"GET_FILE_INFO_FAILED\",\"DATA_BUFFER_ALLOCATION_FAILURE\",\"DATA_BUFFER_RELEASE_FAILURE\",\"REJECTED_EXECUTION\",\"TRANSFER_INIT_ERROR\",\"FINALIZE_EXCEPTION\",\"TRANSFER_ERROR\",\"PATH_ALREADY_EXISTS\"]}}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence pTransferId;
  public solrafen.transfer.proxy.TrapError pReason;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return pTransferId;
    case 1: return pReason;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: pTransferId = (java.lang.CharSequence)value$; break;
    // The cast needs the TrapError of solrafen.transfer.proxy; a value of any other type throws
    // ClassCastException.
    case 1: pReason = (solrafen.transfer.proxy.TrapError)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
