package solrafen.frameworks.net.link.avro;

import solrafen.frameworks.io.buffer.ByteBufferInputStream;
import solrafen.frameworks.io.buffer.ByteBufferOutputStream;
import solrafen.frameworks.io.buffer.DataBuffer;
import solrafen.frameworks.io.pool.BufferPool;
import solrafen.frameworks.io.pool.BufferPoolException;
import solrafen.frameworks.io.pool.BufferPresenter;
import solrafen.frameworks.net.connect.Connection;
import solrafen.frameworks.net.link.BaseLink;
import solrafen.frameworks.net.link.LinkClosedException;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.avro.io.BinaryDecoder;
import org.apache.avro.io.Decoder;
import org.apache.avro.io.DecoderFactory;
import org.apache.avro.io.Encoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Transmits and receives Avro messages over a connection. Each message is
 * written as a sequence of length-prefixed buffers terminated by a zero length.
 */
public class AvroBasedLink<T> extends BaseLink<T> {
	private final static Logger sLog = LoggerFactory.getLogger(AvroBasedLink.class);

	private final AvroProtocol<T> mProtocol;

	private final ByteBuffer mReadHeader = ByteBuffer.allocate(4);
	private final ByteBuffer mWriteHeader = ByteBuffer.allocate(4);

	private final DecoderFactory mDecoderFactory;

	private final Lock mSenderLock = new ReentrantLock(true);

	private BufferPresenter mBufferPresenter;

	/*
	 * Decoder instance that is reused for decoding subsequent messages.
	 */
	private BinaryDecoder mDecoder;

	/**Special Constructor not for usual use.
	 * 
	 * @param pEnumMsg
	 * @throws IOException
	 */
	protected AvroBasedLink(Class<? extends Enum<?>> pEnumMsg) throws IOException {
    	mProtocol = new AvroProtocol<T>(pEnumMsg);
		mDecoderFactory = createDecoderFactory();
	}
	
	/**Creates a new <code>AvroBasedLink</code> on the given connection,
	 * using a protocol built from the given message enum.
	 * 
	 * @param pSocket
	 * @param pEnumMsg
	 * @throws IOException
	 */
	public AvroBasedLink(Connection pSocket, Class<? extends Enum<?>> pEnumMsg) throws IOException {
		this(pSocket, new AvroProtocol<T>(pEnumMsg));
	}
	
	/**Creates a new <code>AvroBasedLink</code> on the given connection,
	 * using the given protocol.
	 * 
	 * @param pSocket
	 * @param pProtocol
	 * @throws IOException
	 */
	public AvroBasedLink(Connection pSocket, AvroProtocol<T> pProtocol) throws IOException {
		super(pSocket);
		if(pProtocol == null)
			throw new IllegalArgumentException("Null protocol not allowed.");
		mProtocol = pProtocol;
		mDecoderFactory = createDecoderFactory();
	}
	
	@Override
	public synchronized void close() {
		super.close();
		if(mBufferPresenter != null) {
			try {
				mBufferPresenter.destroy();
			} catch (BufferPoolException e) {
				if(sLog.isTraceEnabled())
					sLog.trace("Error closing buffer pool presenter: " + e, e);
			}
			finally {
				mBufferPresenter = null;
			}
		}
	}
	
	/**Override to use other factories.
	 * 
	 * @return
	 */
	protected DecoderFactory createDecoderFactory() {
		return new DirectDecoderFactory();
	}
	
	/**Returns protocol associated with this link.
	 * 
	 * @return
	 */
	public AvroProtocol<T> getProtocol() {
		return mProtocol;
	}
	
	/**Encodes into {@link Encoder} an object associated with this link.
	 * 
	 * @param pObject Object to be encoded.
	 * @param pEncoder Encoder target.
	 * @throws IOException
	 */
	void encode(T pObject, Encoder pEncoder) throws IOException {
		mProtocol.encode(pObject, pEncoder);
	}

	/**Decodes a given object from {@link Decoder}.
	 * 
	 * @param pMessageIndex Index of the message type to be decoded.
	 * @param pDecoder Decoder source.
	 * @throws IOException
	 */
	T decode(int pMessageIndex, Decoder pDecoder) throws IOException {
		return mProtocol.decode(pMessageIndex, pDecoder);
	}
	
	/**Override to use other Decoders.
	 * 
	 * @param pBuffers
	 * @return
	 */
	protected Decoder getDecoder(List<ByteBuffer> pBuffers) {
		BinaryDecoder result = mDecoderFactory.createBinaryDecoder(
				new ByteBufferInputStream(pBuffers), mDecoder);
		if(mDecoder == null)
			mDecoder = result;
		return result;
	}
	
	public void setBufferPresenter(BufferPresenter pBufferPresenter) {
		mBufferPresenter = pBufferPresenter;
		mProtocol.setBufferPresenter(mBufferPresenter);
	}
	
	protected ByteBuffer allocateBuffer(final int pLength) {
		if(sLog.isTraceEnabled())
			sLog.trace("AvroBasedLink - allocating buffer for length: " + pLength + ".");
		ByteBuffer result;
		if(mBufferPresenter != null) {
			/*
			 * Only keep waiting for a pooled buffer while the link is
			 * connected and the channel is open, so no thread hangs after
			 * the connection was closed.
			 */
			try {
				DataBuffer buf = mBufferPresenter.borrowBuffer(
						pLength, new BufferPool.WaitCondition() {
							
							@Override
							public boolean waitForBuffer() {
								return ( isConnected() && mSocketChannel.isOpen());
							}
						} );
				if(buf != null) {
					result = buf.asByteBuffer();
					result.limit(pLength);
					if(sLog.isTraceEnabled())
						sLog.trace("AvroBasedLink - got buffer from pool: " 
								+ result + ", hash: " + System.identityHashCode(result));
					return result;
				}
			} catch (BufferPoolException e) {
				sLog.error("Could not borrow buffer from the pool: " + e, e);
			}
		}
		
		result = ByteBuffer.allocate(pLength);
		return result;
	}
	
	protected void releaseBuffers(List<ByteBuffer> pBuffers) {
		if(mBufferPresenter != null && pBuffers != null) {
			for(int i=0; i < pBuffers.size() ; i++) {
				ByteBuffer buf = pBuffers.get(i);
				try {
					mBufferPresenter.releaseUnreserved(buf);
				} catch (BufferPoolException e) {
					sLog.error("Error releasing buffer " + buf + " to the pool: " + e, e);
				}
			}
		}
	}
	
	private void dumpFirstAvroBuffer(String pMessage, List<ByteBuffer> pBuffers) {
		if(sLog.isTraceEnabled()) {
			ByteBuffer sample = pBuffers.get(0).duplicate();
			byte[] b = new byte[sample.remaining()];
			sample.get(b);
			sLog.trace(pMessage + Arrays.toString(b));
		}
	}
	
	/**Receives a message from a channel. Blocks if no messages available 
	 * immediately (regardless of channel configuration).
	 * 
	 * @param pTimeout Milliseconds the timeout. Supply <code>null</code>
	 * for an unlimited timeout.
	 * @return Read object. Might be <code>null</code> if timeout occurred.
	 * @throws LinkClosedException The connection was closed or failed.
	 * @throws IOException Something went wrong!
	 */
	public T receive(Integer pTimeout) throws IOException {
	    if(sLog.isTraceEnabled()) {
            sLog.trace(" " + this.hashCode() + " entering receive..");
        }

	    /* Saves current socket timeout information and changes to the supplied timeout. */
	    int currentSoTimeout = -1;
	    if (mSocketChannel.socket() != null) {
    	    currentSoTimeout = mSocketChannel.socket().getSoTimeout();
        	if (pTimeout != null) {
        	    mSocketChannel.socket().setSoTimeout(pTimeout);
            }
	    }
		
		T result = null;
		boolean expectedTimedout = false;
		try {
			List<ByteBuffer> buffers = readBuffers();
			try {
				Decoder in = getDecoder(buffers);
				int msgIndex = in.readInt();
				if(sLog.isTraceEnabled())
					sLog.trace("Read message index: " + msgIndex);
				if(msgIndex == 0 && buffers.size() == 1)
					dumpFirstAvroBuffer("Connect message: ", buffers);
				result = decode(msgIndex, in);
			} finally {
				releaseBuffers(buffers);
			}
		} catch (SocketTimeoutException io) {
			/* If the calling method has not specified a timeout value then throw the exception. */
			if (pTimeout == null) {
			    throw io;
			} else {
	    		expectedTimedout = true;
			}
		} catch (EOFException io) {
			if( sLog.isInfoEnabled()) {
				sLog.info( "Connection was closed (EOF during receive)." );
			} else if( sLog.isDebugEnabled() ) {
				sLog.debug( "Connection was closed - EOF during receive.",
						io );
			}
			throw new LinkClosedException("Connection was closed (EOF during receive).", io);
		} catch (SocketException io) {
			if(sLog.isInfoEnabled()) {
				sLog.info( "Connection was closed - SocketException during receive: " + io );
			}
			if (sLog.isDebugEnabled()) {
				sLog.debug( "Details for SocketException during receive: " + io,
					io );
			}
			throw new LinkClosedException("Connection was closed - SocketException during receive: " + io, io);
		} catch (IOException io) {
			if(sLog.isTraceEnabled())
				sLog.trace("IOException " + this.hashCode() + " error: " + io);
			/* Rethrow only while the channel is still open */
			if( mSocketChannel != null && mSocketChannel.isOpen() ) {
				throw io;
			}
		} catch (NullPointerException nullpointer) {
		    /* Not rethrown. */
			if(sLog.isTraceEnabled())
				sLog.trace("NPE during receive.", nullpointer);
		} catch (Throwable t) {
			if(sLog.isTraceEnabled())
				sLog.trace( " " + this.hashCode() + " error: " + t);
			throw new IOException(t);
		} finally {
			/* Restores the socket timeout information for subsequent calls. */
	        if ((mSocketChannel != null) && (mSocketChannel.socket() != null) && (pTimeout != null)) {
	            mSocketChannel.socket().setSoTimeout(currentSoTimeout);
			}
		}
			    
		if( (result!=null || !expectedTimedout) && sLog.isDebugEnabled()) {
			String name = result == null?"":result.getClass().getSimpleName();
			sLog.debug( " " + this.hashCode() + " received: [" + name + "] " + AvroLogHelper.toString(result));
		}
		
		return result;
	}
	
	
	/**Override to use other Encoders.
	 * 
	 * @param pOut
	 * @return
	 */
	protected Encoder getEncoder(OutputStream pOut) {
		return new BinaryEncoder(pOut);
	}
	
	/**Sends an object through the channel.
	 * 
	 * @param pMsg Object to be send.
	 * 
	 * @throws IOException Something went wrong!
	 * @throws LinkClosedException Thrown, when the link was already closed
	 * on method entry, or when sending failed and the link is closed.
	 */
	public void send(T pMsg) throws IOException {
		if (pMsg == null || mSocketChannel == null)
		    return;

		if (!isConnected()) {
			throw new LinkClosedException("Avro Link was already closed.");
		}
		
		if(sLog.isTraceEnabled())
			sLog.trace("sending: [" + pMsg.getClass().getSimpleName() + "] "
					+ AvroLogHelper.toString(pMsg) + ", socket-connected: " + isConnected());
		else if(sLog.isDebugEnabled())
			sLog.debug("sending: [" + pMsg.getClass().getSimpleName() + "] "
					+ AvroLogHelper.toString(pMsg) + ", socket-connected: " + isConnected());
		try {
			/* Only message types registered with the protocol can be sent. */
			int msgIndex = mProtocol.getMessageIndex(pMsg.getClass());
			if(msgIndex < 0)
				throw new IOException("Not a registered message: " + pMsg.getClass());
			
			ByteBufferOutputStream bbo = new ByteBufferOutputStream();
			Encoder out = getEncoder(bbo);
			out.writeInt(msgIndex);

			encode(pMsg, out);
			
			List<ByteBuffer> payload = bbo.getBufferList();
			if(msgIndex == 1 && payload.size() == 1)
				dumpFirstAvroBuffer("Sending - setConnected: ", payload);
			writeBuffers(payload);

			if (sLog.isTraceEnabled()) {
				sLog.trace(" " + this.hashCode() + 
					" sent: [" + pMsg.getClass().getSimpleName() + "] "
						+ AvroLogHelper.toString(pMsg));
			} else if (sLog.isDebugEnabled()) {
				sLog.debug(" " + this.hashCode() +
					" sent: [" + pMsg.getClass().getSimpleName() + "] ");
			}
		} catch (IOException e) {
			/* ok, this might be an application error, or it might be
			 * a "connection went away" error -- we cannot tell.
			 */
			if(!isConnected()) {
				String msg = "Caught Exception while sending, but link already closed: " + e.getMessage();
				if(sLog.isDebugEnabled())
					sLog.debug(msg);
				e = new LinkClosedException(msg, e);
			}
			throw e;
		} catch (RuntimeException re) {
			/* Report as closed link if the link is no longer connected */
			if(!isConnected()) {
				String msg = "Caught Exception while sending, but link already closed: "
					+ (re.getMessage()==null?"":re.getMessage());
				if(sLog.isDebugEnabled())
					sLog.debug(msg);
				throw new LinkClosedException(msg, re);
			}
			throw re;
		} finally {
			mProtocol.messageSent(pMsg);
		}
	}
	
	private void writeLength(int length) throws IOException {
		mWriteHeader.clear();
		mWriteHeader.putInt(length);
		mWriteHeader.flip();
		mSocketChannel.write(mWriteHeader);
	}
	
	/**Sends a list of buffers through the channel, each prefixed by its
	 * length and followed by a zero length terminator.
	 * 
	 * Can be overridden by sub-classes, but please be aware of the 
	 * consequences.
	 * 
	 * @param pBuffers List of buffers to be send.
	 * 
	 * @throws IOException Something went wrong!
	 */
	void writeBuffers(List<ByteBuffer> pBuffers) throws IOException {
		if (pBuffers == null)
		    return;
		mSenderLock.lock();
		try {
			for(ByteBuffer buffer : pBuffers) {
				if(buffer.limit() == 0)
					continue;
				writeLength(buffer.limit());
				mSocketChannel.write(buffer);
			}
			writeLength(0);
		}
		finally {
			mSenderLock.unlock();
		}
	}
	
	List<ByteBuffer> readBuffers() throws IOException {
		List<ByteBuffer> buffers = new ArrayList<ByteBuffer>();
		try {
			while( true ) {
				this.mReadHeader.clear();
				while( this.mReadHeader.hasRemaining() ) {
					if( this.mSocketChannel.read( this.mReadHeader ) < 0 )
						throw new EOFException();
				}
				this.mReadHeader.flip();
				int length = this.mReadHeader.getInt();
				if( length == 0 ) {
					break;
				}
				
				ByteBuffer buffer = allocateBuffer( length );
				while( buffer.hasRemaining() ) {
					if( this.mSocketChannel.read( buffer ) < 0 )
						throw new EOFException();
				}
				buffer.flip();
				buffers.add( buffer );
			}
		} catch (Throwable e) {
			releaseBuffers(buffers);
			if (e instanceof IOException)
				throw ((IOException) e);
			else
				throw new IOException(e);
		}

		return buffers;
    }
}
