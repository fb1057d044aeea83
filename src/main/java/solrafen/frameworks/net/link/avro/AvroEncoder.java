/*
 * Writes a message to an Avro Encoder through a SpecificDatumWriter, which encode obtains lazily
 * and caches in one field.
 */
package solrafen.frameworks.net.link.avro;

import java.io.IOException;

import org.apache.avro.Schema;
import org.apache.avro.io.DatumWriter;
import org.apache.avro.io.Encoder;
import org.apache.avro.specific.SpecificDatumWriter;

/**Encoder for Avro messages.
 */
public class AvroEncoder<T> extends AbstractAvroCoder<T> {

	private DatumWriter<T> mDatumWriter;

	/**Creates new, empty <code>AvroEncoder</code> instance.
	 */
	AvroEncoder() {
	}

	protected DatumWriter<T> getDatumWriter(Schema pSchema) {
		// The writer is built once, from the first schema passed, so later calls with another
		// schema still use that first writer.
		if(mDatumWriter == null)
			mDatumWriter = createDatumWriter(pSchema);
		return mDatumWriter;
	}
	
	protected DatumWriter<T> createDatumWriter(Schema pSchema) {
		return new SpecificDatumWriter<T>(pSchema);
	}

	public void encode(Schema pSchema, T pMsg, Encoder pEncoder) throws IOException {
		getDatumWriter(pSchema).write(pMsg, pEncoder);
	}

}
