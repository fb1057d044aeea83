/*
 * Writes Avro binary encoding to an OutputStream: ints, longs, enum and union indexes, lengths and
 * item counts as zig-zag varints, floats and doubles as raw little-endian bits, and strings and
 * byte arrays with a length prefix. init re-targets the encoder at a new stream and picks the
 * writer used for ByteBuffer payloads: a ByteBufferOutputStream is handed the buffer through
 * writeBuffer, while any other stream gets the bytes written directly. Arrays and maps carry an
 * item count from setItemCount, written only when positive, and the closing zero from
 * writeArrayEnd or writeMapEnd, so an empty collection is a single zero byte.
 */
package solrafen.frameworks.net.link.avro;

import solrafen.frameworks.io.buffer.ByteBufferOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.apache.avro.io.Encoder;
import org.apache.avro.util.Utf8;

public class BinaryEncoder extends Encoder {

    protected OutputStream out;
    /**
     * Rebuilt on every init to match the current stream; it is used only by
     * writeBytes(ByteBuffer).
     */
    private ByteWriter byteWriter;

    private static final class SimpleByteWriter implements ByteWriter {

        private final OutputStream out;
        /**
         * Scratch copy area for buffers without a backing array; it grows to the largest payload
         * seen and never shrinks.
         */
        private byte[] mTmp = new byte[0];

        public SimpleByteWriter(OutputStream out) {
            this.out = out;
        }

        @Override
        public void write(ByteBuffer bytes) throws IOException {
            // Length prefix is the buffer's remaining byte count, written before the payload.
            encodeLong(bytes.remaining(), out);
            if (bytes.hasArray()) {
                // arrayOffset plus position locates the first unread byte in the backing array;
                // this branch leaves the buffer's position unchanged.
                out.write(bytes.array(), bytes.arrayOffset() + bytes.position(), bytes.remaining());
            } else {
                int len = bytes.remaining();
                if (mTmp.length < len)
                    mTmp = new byte[len];
                // Unlike the array branch, this get advances the buffer's position to its limit.
                bytes.get(mTmp, 0, len);
                out.write(mTmp, 0, len);
            }
        }
    }

    private static final class ReuseByteWriter implements ByteWriter {

        private final ByteBufferOutputStream bbout;

        public ReuseByteWriter(ByteBufferOutputStream bbout) {
            this.bbout = bbout;
        }

        @Override
        public void write(ByteBuffer bytes) throws IOException {
            encodeLong(bytes.remaining(), bbout);
            bbout.writeBuffer(bytes);
        }
    }

    /** Creates a binary encoder that uses the provided OutputStream. Output is
     * not buffered, so if performance is a concern you should wrap the provided
     * OutputStream with a {@link java.io.BufferedOutputStream} or provide a
     * buffered implementation as the argument. */
    public BinaryEncoder(OutputStream out) {
        try {
            // On first use out is still null, so the flush inside init does nothing.
            init(out);
        } catch (IOException e) {
            // We never throw IOE from within init
        }
    }

    public void init(OutputStream out) throws IOException {
        // The previous stream is flushed before it is replaced, so bytes it still buffers are
        // pushed out rather than left behind on re-targeting.
        flush();
        this.out = out;
        byteWriter = out instanceof ByteBufferOutputStream ? new ReuseByteWriter((ByteBufferOutputStream) out)
                : new SimpleByteWriter(out);
    }

    public void flush() throws IOException {
        if (out != null) {
            out.flush();
        }
    }

    /**
     * Avro null takes zero bytes in binary form.
     */
    public void writeNull() throws IOException {
    }

    public void writeBoolean(boolean b) throws IOException {
        out.write(b ? (byte) 1 : (byte) 0);
    }

    @Override
    public void writeInt(int n) throws IOException {
        encodeLong(n, out);
    }

    public void writeLong(long n) throws IOException {
        encodeLong(n, out);
    }

    public void writeFloat(float f) throws IOException {
        encodeFloat(f, out);
    }

    public void writeDouble(double d) throws IOException {
        encodeDouble(d, out);
    }

    public void writeString(Utf8 utf8) throws IOException {
        // The Utf8 byte array can be longer than its content, so getByteLength bounds the write.
        encodeString(utf8.getBytes(), 0, utf8.getByteLength());
    }

    public void writeString(String string) throws IOException {
        byte[] bytes = Utf8.getBytesFor(string);
        encodeString(bytes, 0, bytes.length);
    }

    private void encodeString(byte[] bytes, int offset, int length) throws IOException {
        encodeLong(length, out);
        out.write(bytes, offset, length);
    }

    public void writeBytes(ByteBuffer bytes) throws IOException {
        byteWriter.write(bytes);
    }

    public void writeBytes(byte[] bytes, int start, int len) throws IOException {
        encodeLong(len, out);
        out.write(bytes, start, len);
    }

    /**
     * Fixed values have a schema-defined size, so no length prefix is written.
     */
    public void writeFixed(byte[] bytes, int start, int len) throws IOException {
        out.write(bytes, start, len);
    }

    public void writeEnum(int e) throws IOException {
        encodeLong(e, out);
    }

    public void writeArrayStart() throws IOException {
    }

    public void setItemCount(long itemCount) throws IOException {
        // A zero count is skipped because the End methods already write the zero terminator; for
        // three items the output is 0x06, the items, then 0x00.
        if (itemCount > 0) {
            writeLong(itemCount);
        }
    }

    public void startItem() throws IOException {
    }

    public void writeArrayEnd() throws IOException {
        encodeLong(0, out);
    }

    public void writeMapStart() throws IOException {
    }

    public void writeMapEnd() throws IOException {
        encodeLong(0, out);
    }

    public void writeIndex(int unionIndex) throws IOException {
        encodeLong(unionIndex, out);
    }

    // -------------------------------------------------------------------------------------------
    // Helper methods

    protected static void encodeLong(long n, OutputStream o) throws IOException {
        // Zig-zag: n >> 63 is all ones for negatives, so -1 becomes 1, 1 becomes 2 and -2 becomes
        // 3, keeping small magnitudes short.
        n = (n << 1) ^ (n >> 63); // move sign to low-order bit
        // Seven bits per byte, lowest first, high bit marking that more follow; 300 zig-zags to
        // 600 and is written as 0xD8 0x04. The unsigned shift guarantees the loop ends.
        while ((n & ~0x7FL) != 0) {
            o.write((byte) ((n & 0x7f) | 0x80));
            n >>>= 7;
        }
        o.write((byte) n);
    }

    /**
     * Same encoding into an array, returning the next free position; the caller must leave room
     * for up to ten bytes.
     */
    protected static int encodeLong(long n, byte[] b, int pos) {
        n = (n << 1) ^ (n >> 63); // move sign to low-order bit
        while ((n & ~0x7FL) != 0) {
            b[pos++] = ((byte) ((n & 0x7f) | 0x80));
            n >>>= 7;
        }
        b[pos++] = (byte) n;
        return pos;
    }

    protected static void encodeFloat(float f, OutputStream o) throws IOException {
        // Raw bits keep NaN payloads unchanged; bytes go out least significant first, and the
        // masks drop any sign extension from widening to long.
        long bits = Float.floatToRawIntBits(f);
        o.write(((int) bits) & 0xFF);
        o.write(((int) (bits >> 8)) & 0xFF);
        o.write(((int) (bits >> 16)) & 0xFF);
        o.write(((int) (bits >> 24)) & 0xFF);
    }

    protected static int encodeFloat(float f, byte[] b, int pos) {
        long bits = Float.floatToRawIntBits(f);
        b[pos++] = (byte) (bits & 0xFF);
        b[pos++] = (byte) ((bits >> 8) & 0xFF);
        b[pos++] = (byte) ((bits >> 16) & 0xFF);
        b[pos++] = (byte) ((bits >> 24) & 0xFF);
        return pos;
    }

    protected static void encodeDouble(double d, OutputStream o) throws IOException {
        // Eight bytes, least significant first, matching encodeFloat's byte order.
        long bits = Double.doubleToRawLongBits(d);
        o.write(((int) bits) & 0xFF);
        o.write(((int) (bits >> 8)) & 0xFF);
        o.write(((int) (bits >> 16)) & 0xFF);
        o.write(((int) (bits >> 24)) & 0xFF);
        o.write(((int) (bits >> 32)) & 0xFF);
        o.write(((int) (bits >> 40)) & 0xFF);
        o.write(((int) (bits >> 48)) & 0xFF);
        o.write(((int) (bits >> 56)) & 0xFF);
    }

    protected static int encodeDouble(double d, byte[] b, int pos) {
        long bits = Double.doubleToRawLongBits(d);
        b[pos++] = (byte) (bits & 0xFF);
        b[pos++] = (byte) ((bits >> 8) & 0xFF);
        b[pos++] = (byte) ((bits >> 16) & 0xFF);
        b[pos++] = (byte) ((bits >> 24) & 0xFF);
        b[pos++] = (byte) ((bits >> 32) & 0xFF);
        b[pos++] = (byte) ((bits >> 40) & 0xFF);
        b[pos++] = (byte) ((bits >> 48) & 0xFF);
        b[pos++] = (byte) ((bits >> 56) & 0xFF);
        return pos;
    }

    private interface ByteWriter {

        void write(ByteBuffer bytes) throws IOException;
    }
}
