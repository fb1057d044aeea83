/*
 * Carries the remote side's platform, version, language, territory, codeset, drive list and browse
 * capabilities as an Avro specific record. SCHEMA$ fixes field positions 0 to 6, and get and put
 * translate those positions to the public fields. The schema, the declarations and both switches
 * must keep the same order.
 */
package solrafen.browse.protocol.avro;

public class ReplyInfo extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  public static final org.apache.avro.Schema SCHEMA$ = org.apache.avro.Schema.parse("{\"type\":\"record\",\"name\":\"ReplyInfo\",\"namespace\":\"solrafen.browse.protocol.avro\",\"fields\":[{\"name\":\"mPlatform\",\"type\":\"string\"},{\"name\":\"mVersion\",\"type\":\"string\"},{\"name\":\"mLang\",\"type\":\"string\"},{\"name\":\"mTerritory\",\"type\":\"string\"},{\"name\":\"mCodeset\",\"type\":\"string\"},{\"name\":\"mDrives\",\"type\":{\"type\":\"array\",\"items\":\"string\"}},{\"name\":\"mBrowseCaps\",\"type\":\"string\"}]}");
  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.CharSequence mPlatform;
  public java.lang.CharSequence mVersion;
  public java.lang.CharSequence mLang;
  public java.lang.CharSequence mTerritory;
  public java.lang.CharSequence mCodeset;
  /**
   * The schema types this field as an array of strings. AvroHelper.toJString and toAvroString
   * convert between this list and a String array.
   */
  public java.util.List<java.lang.CharSequence> mDrives;
  public java.lang.CharSequence mBrowseCaps;
  // Used by DatumWriter.  Applications should not call.
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return mPlatform;
    case 1: return mVersion;
    case 2: return mLang;
    case 3: return mTerritory;
    case 4: return mCodeset;
    case 5: return mDrives;
    case 6: return mBrowseCaps;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call.
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    // Only case 5 needs the unchecked cast, because the list's element type cannot be checked at
    // run time. Every field here is a reference, so a null value is stored without error.
    switch (field$) {
    case 0: mPlatform = (java.lang.CharSequence)value$; break;
    case 1: mVersion = (java.lang.CharSequence)value$; break;
    case 2: mLang = (java.lang.CharSequence)value$; break;
    case 3: mTerritory = (java.lang.CharSequence)value$; break;
    case 4: mCodeset = (java.lang.CharSequence)value$; break;
    case 5: mDrives = (java.util.List<java.lang.CharSequence>)value$; break;
    case 6: mBrowseCaps = (java.lang.CharSequence)value$; break;
    // Indexes outside 0 to 6 are rejected rather than ignored.
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
}
