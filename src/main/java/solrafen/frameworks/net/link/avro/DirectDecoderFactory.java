/*
 * DecoderFactory that, while direct mode is on (the constructor enables it), returns
 * DirectBinaryDecoder instances, reinitialising a passed-in decoder instead of allocating when it
 * can; with direct mode off every request goes to the superclass.
 */
package solrafen.frameworks.net.link.avro;

import java.io.InputStream;

import org.apache.avro.io.BinaryDecoder;
import org.apache.avro.io.DecoderFactory;

public class DirectDecoderFactory extends DecoderFactory {

    private boolean mUseDirect;

    public DirectDecoderFactory() {
        configureDirectDecoder(true);
    }

    @Override
    public DecoderFactory configureDirectDecoder(boolean pUseDirect) {
        mUseDirect = pUseDirect;
        super.configureDirectDecoder(pUseDirect);
        return this;
    }

    @Override
    public BinaryDecoder createBinaryDecoder(InputStream in, BinaryDecoder reuse) {
        if (!mUseDirect) {
            return super.createBinaryDecoder(in, reuse);
        }
        if (null == reuse) {
            return new DirectBinaryDecoder(in);
        } else {
            // Exact class comparison, so a subclass or other decoder type is never reused and gets
            // a fresh instance.
            if (reuse.getClass() == DirectBinaryDecoder.class) {
                ((DirectBinaryDecoder) reuse).init(in);
                return reuse;
            } else {
                return new DirectBinaryDecoder(in);
            }
        }
    }
}
