package solrafen.frameworks.net.link.avro;

import solrafen.frameworks.io.pool.BufferPoolException;
import solrafen.frameworks.io.pool.BufferPresenter;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.avro.Schema;
import org.apache.avro.io.DatumReader;
import org.apache.avro.io.Decoder;
import org.apache.avro.specific.SpecificDatumReader;

/**Decoder for Avro messages.
 */
public class AvroDecoder<T> extends AbstractAvroCoder<T> {

	private BufferPresenter mPresenter;
	
	private DatumReader<T> mDatumReader;

	/**Creates new, empty <code>AvroDecoder</code> instance.
	 */
	AvroDecoder() {
	}
	
	void setBufferPresenter(BufferPresenter pPresenter) {
		mPresenter = pPresenter;
		/* The reader holds the presenter, so it is recreated on next use. */
		mDatumReader = null;
	}
	
	protected DatumReader<T> getDatumReader(Schema pSchema) {
		if(mDatumReader == null)
			mDatumReader = createDatumReader(pSchema);
		return mDatumReader;
	}
	
	protected DatumReader<T> createDatumReader(Schema pSchema) {
		return new ReservingDatumReader<T>(pSchema, mPresenter);
	}

	public T decode(Schema pSchema, T pObjectToReuse, Decoder pDecoder) 
	throws IOException {
		return getDatumReader(pSchema).read(pObjectToReuse, pDecoder);
	}
	
	/**Special decoder that reserved all {@link ByteBuffer} fields received with 
	 * the associated {@link BufferPresenter}, assuming it's possible.
	 */
	static class ReservingDatumReader<T> extends SpecificDatumReader<T> {

		private final BufferPresenter mPresenter;
		
		ReservingDatumReader(Schema pSchema, BufferPresenter pPresenter) {
			super(pSchema);
			mPresenter = pPresenter;
		}
		
		@Override
		protected Object readBytes(Object old, Decoder in) throws IOException {
			ByteBuffer result = (ByteBuffer)super.readBytes(old, in);
			if(mPresenter != null) {
				try {
					mPresenter.reserveBuffer(result);
				}
				catch (BufferPoolException e) {
					/* Transform this into IOException,
					 * so this method doesn't have to change.
					 */
					throw new IOException(e);
				}
			}
			return result;
		}
		
		/** Creates a new instance of the given class for the given schema.
		 */
        protected static Object newDatumReaderInstance(Class<?> clzz, Schema schema) {
			return SpecificDatumReader.newInstance(clzz, schema);
		}

	}
	
}
