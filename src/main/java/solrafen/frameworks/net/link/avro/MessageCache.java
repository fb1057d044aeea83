package solrafen.frameworks.net.link.avro;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * 
 * Holds instances of each message type for reuse.
 * 
 *
 */
public class MessageCache<T> {

	/**
	 * Default message limit.  
	 */
	public static final int DEFAULT_MESSAGES_LIMIT = 50;
	
	/**
	 * Lock object to protect the instance cache.
	 */
	private final Object mLock = new Object();
	
	/**
	 * Cache of message instances.
	 */
	private final Map<Class<? extends T>, List<T>> mClassToInstances;
		
	/**
	 * Per-class cap on stored instances. A negative value means no cap, and zero means nothing is
	 * ever stored.
	 */
	private final int mMaxInstances;
	/**
	 * Default constructor.
	 */
	public MessageCache() {
		this(DEFAULT_MESSAGES_LIMIT);
	}
	
	/**
	 * Constructor with a maximum number of instances per class.
	 * 
	 * @param pMaxInstances Maximum number of instances.
	 */
	public MessageCache(final int pMaxInstances) {
		mMaxInstances = pMaxInstances;
		mClassToInstances = new HashMap<Class<? extends T>, List<T>>();
	}
	
	/**
	 * Get a message from the message cache.
	 * 
	 * @param pClzz Message class to get.
	 * 
	 * @return Message if present, otherwise null.
	 */
	public T getMessage(final Class<? extends T> pClzz) {
		List<T> messages;
		synchronized(mLock) {
			messages = mClassToInstances.get(pClzz);
			if(messages == null) {
				return null;
			}
			else if(messages.isEmpty()) {
				return null;
			}
			// Returns the oldest stored instance first. The caller then owns it, because it is no
			// longer in the cache.
			return messages.remove(0);
		}
	}
	
	/**
	 * Store a message for later reuse in the message cache.
	 * 
	 * @param pMessage Message to store.
	 */
	public void putMessage(final T pMessage) {
		if(pMessage == null) {
			return;
		}
		List<T> messages;
		synchronized(mLock) {
			// Messages are keyed by their runtime class, so a subclass instance is filed under its
			// own class and not under a parent class.
			messages = mClassToInstances.get(pMessage.getClass());
			if(messages == null) {
				// Only a positive limit is used as the initial capacity, because Vector rejects a
				// negative capacity.
				messages = mMaxInstances > 0 ? new Vector<T>(mMaxInstances) :new Vector<T>();
				mClassToInstances.put((Class<? extends T>) pMessage.getClass(), messages);
			}
			// Make sure that we don't store, if we have more than the max 
			// number of instances.
			if (messages.size() < mMaxInstances || mMaxInstances < 0) {
				messages.add(pMessage);
			}
		}
	}
}
