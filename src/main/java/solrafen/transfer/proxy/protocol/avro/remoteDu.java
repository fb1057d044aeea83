/*
 * Carries a string request identifier, a string pUri and a nested BrowseFilter record as an Avro
 * specific record. The filter type lives in the solrafen.browse.protocol.avro namespace, so its
 * Java class comes from that package. get and put address the three fields by their SCHEMA$
 * positions 0, 1 and 2.
 */
package solrafen.transfer.proxy.protocol.avro;

@SuppressWarnings("all")
public class remoteDu extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Every field inside BrowseFilter is a union that lists null first. The two pattern lists are
   * null or an array of strings, and the three suffix and base fields are null or a string, so a
   * filter may leave any of them absent.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"remoteDu\",\"namespace\":\"solrafen.transfer.proxy.protocol.avro\",\"fields\":[{\"name\":\"pRequestId\",\"type\":\"string\"},{\"name\":\"pUri\",\"type\":\"string\"},{\"name\":\"pFilter\",\"type\":{\"type\":\"record\",\"name\":\"BrowseFilter\",\"namespace\":\"solrafen.browse.protocol.avro\",\"fields\":[{\"name\":\"mIncludedPatterns\",\"type\":[\"null\",{\"type\":\"array\",\"items\":\"string\"}]},{\"name\":\"mExcludedPatterns\",\"type\":[\"null\",{\"type\":\"array\",\"items\":\"string\"}]},{\"name\":\"mPartialSuffix\",\"type\":[\"null\",\"string\"]},{\"name\":\"mResumeSuffix\",\"type\":[\"null\",\"string\"]},{\"name\":\"mSourceBase\",\"type\":[\"null\",\"string\"]}]}}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence pRequestId;
  public java.lang.CharSequence pUri;
  public solrafen.browse.protocol.avro.BrowseFilter pFilter;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return pRequestId;
    case 1: return pUri;
    case 2: return pFilter;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: pRequestId = (java.lang.CharSequence)value$; break;
    case 1: pUri = (java.lang.CharSequence)value$; break;
    // The value must be a BrowseFilter instance or null. Any other type throws ClassCastException.
    case 2: pFilter = (solrafen.browse.protocol.avro.BrowseFilter)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
