/*
 * Avro record form of BrowseFilter: two optional string lists of patterns and three optional
 * strings. Every field is a union with null in the schema, so any of them may be absent when
 * decoded. get and put map indexes 0 to 4 onto the fields in schema order, and any other index
 * throws AvroRuntimeException.
 */
package solrafen.browse.protocol.avro;

@SuppressWarnings("all")
public class BrowseFilter extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Strings arrive as CharSequence rather than String, so building the plain BrowseFilter takes
   * toString on each value and an array made from each list.
   */
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"BrowseFilter\",\"namespace\":\"solrafen.browse.protocol.avro\",\"fields\":[{\"name\":\"mIncludedPatterns\",\"type\":[\"null\",{\"type\":\"array\",\"items\":\"string\"}]},{\"name\":\"mExcludedPatterns\",\"type\":[\"null\",{\"type\":\"array\",\"items\":\"string\"}]},{\"name\":\"mPartialSuffix\",\"type\":[\"null\",\"string\"]},{\"name\":\"mResumeSuffix\",\"type\":[\"null\",\"string\"]},{\"name\":\"mSourceBase\",\"type\":[\"null\",\"string\"]}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.util.List<java.lang.CharSequence> mIncludedPatterns;
  public java.util.List<java.lang.CharSequence> mExcludedPatterns;
  public java.lang.CharSequence mPartialSuffix;
  public java.lang.CharSequence mResumeSuffix;
  public java.lang.CharSequence mSourceBase;

  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return mIncludedPatterns;
    case 1: return mExcludedPatterns;
    case 2: return mPartialSuffix;
    case 3: return mResumeSuffix;
    case 4: return mSourceBase;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // The cast is unchecked: the element type of the list is not verified here, only when an
    // element is later used as a CharSequence.
    case 0: mIncludedPatterns = (java.util.List<java.lang.CharSequence>)value$; break;
    case 1: mExcludedPatterns = (java.util.List<java.lang.CharSequence>)value$; break;
    case 2: mPartialSuffix = (java.lang.CharSequence)value$; break;
    case 3: mResumeSuffix = (java.lang.CharSequence)value$; break;
    case 4: mSourceBase = (java.lang.CharSequence)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
