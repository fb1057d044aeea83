/*
 * Decodes Avro binary values one byte at a time through the private read, readFully and skip
 * helpers, which take from the stream only the bytes a value needs and raise EOFException at the
 * end of the stream. Integers, lengths, counts and indexes all come from readLong's varint, so
 * strings, bytes, enums, unions and blocks share its decoding, while floats and doubles go through
 * readLittleEndian.
 */
package solrafen.frameworks.net.link.avro;

import solrafen.frameworks.io.buffer.ByteBufferInputStream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.apache.avro.io.BinaryDecoder;
import org.apache.avro.util.Utf8;

/**
 * Reads Avro binary encoding straight from the stream, with no read-ahead, so what follows a
 * message stays in the stream. A bytes value read from a {@link ByteBufferInputStream} comes in
 * the very buffer that holds it, when it fills one.
 */
public class DirectBinaryDecoder extends BinaryDecoder {

    /**
     * The only state of the decoder; init can point it at another stream between messages because
     * nothing is read ahead.
     */
    private InputStream mIn;

    public DirectBinaryDecoder(InputStream pIn) {
        init(pIn);
    }

    @Override
    public void init(InputStream pIn) {
        mIn = pIn;
    }

    @Override
    public void readNull() throws IOException {
    }

    @Override
    public boolean readBoolean() throws IOException {
        // Any byte other than 1, including 0 or a stray 2, reads as false.
        return read() == 1;
    }

    @Override
    public int readInt() throws IOException {
        // Keeps only the low 32 bits of the decoded long.
        return (int) readLong();
    }

    @Override
    public long readLong() throws IOException {
        // Variable-length zigzag: 7 bits a byte, low group first, high bit set while more follow.
        long n = 0;
        int b;
        int shift = 0;
        do {
            // read throws at the end of the stream instead of returning -1, whose set high bit
            // would otherwise keep this loop going.
            b = read();
            n |= (long) (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        // Example: bytes 0x96 0x01 give n = 22 | (1 << 7) = 150, and the zigzag step turns 150
        // into 75; n = 3 would give -2.
        return (n >>> 1) ^ -(n & 1);
    }

    @Override
    public float readFloat() throws IOException {
        // Four bytes, lowest first: 0x01 0x02 0x03 0x04 give the bits 0x04030201.
        return Float.intBitsToFloat((int) readLittleEndian(4));
    }

    @Override
    public double readDouble() throws IOException {
        return Double.longBitsToDouble(readLittleEndian(8));
    }

    @Override
    public Utf8 readString(Utf8 pOld) throws IOException {
        int length = readInt();
        // Reuses the caller's Utf8 when one is given; setByteLength makes its byte array hold
        // length bytes, which readFully then fills.
        Utf8 result = (pOld != null) ? pOld : new Utf8();
        result.setByteLength(length);
        readFully(result.getBytes(), 0, length);
        return result;
    }

    @Override
    public void skipString() throws IOException {
        skip(readInt());
    }

    @Override
    public ByteBuffer readBytes(ByteBuffer pOld) throws IOException {
        int length = readInt();
        // pOld is not reused in either branch: a ByteBufferInputStream supplies the buffer through
        // readBuffer, and any other stream fills a new heap buffer of exactly length bytes.
        if (mIn instanceof ByteBufferInputStream) {
            return ((ByteBufferInputStream) mIn).readBuffer(length);
        }
        ByteBuffer result = ByteBuffer.allocate(length);
        readFully(result.array(), 0, length);
        return result;
    }

    @Override
    public void skipBytes() throws IOException {
        skip(readInt());
    }

    @Override
    public void readFixed(byte[] pBytes, int pStart, int pLength) throws IOException {
        readFully(pBytes, pStart, pLength);
    }

    @Override
    public void skipFixed(int pLength) throws IOException {
        skip(pLength);
    }

    @Override
    public int readEnum() throws IOException {
        return readInt();
    }

    @Override
    public long readArrayStart() throws IOException {
        return readItemCount();
    }

    @Override
    public long arrayNext() throws IOException {
        return readItemCount();
    }

    @Override
    public long skipArray() throws IOException {
        return skipItems();
    }

    @Override
    public long readMapStart() throws IOException {
        return readItemCount();
    }

    @Override
    public long mapNext() throws IOException {
        return readItemCount();
    }

    @Override
    public long skipMap() throws IOException {
        return skipItems();
    }

    @Override
    public int readIndex() throws IOException {
        return readInt();
    }

    /** A negative count is followed by the size of the block in bytes. */
    private long readItemCount() throws IOException {
        // Example: a count of -3 is followed by a byte size, which is read and dropped, and 3 is
        // returned.
        long count = readLong();
        if (count < 0) {
            readLong();
            count = -count;
        }
        return count;
    }

    /** Skips the blocks that carry their size, and returns the count of the first that doesn't. */
    private long skipItems() throws IOException {
        long count = readLong();
        // Example: -2, then 10, then 0 skips ten bytes and returns 0, the end of the items.
        while (count < 0) {
            skip(readLong());
            count = readLong();
        }
        return count;
    }

    private long readLittleEndian(int pLength) throws IOException {
        long bits = 0;
        for (int i = 0; i < pLength; i++) {
            bits |= (long) read() << (8 * i);
        }
        return bits;
    }

    private int read() throws IOException {
        int b = mIn.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    private void readFully(byte[] pBytes, int pStart, int pLength) throws IOException {
        while (pLength > 0) {
            // InputStream.read may return fewer bytes than asked for, so the loop advances until
            // all of them have arrived.
            int n = mIn.read(pBytes, pStart, pLength);
            if (n < 0) {
                throw new EOFException();
            }
            pStart += n;
            pLength -= n;
        }
    }

    private void skip(long pLength) throws IOException {
        // Goes byte by byte through read, so a short stream ends in EOFException; a zero or
        // negative length skips nothing.
        for (; pLength > 0; pLength--) {
            read();
        }
    }
}
