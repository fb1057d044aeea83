package solrafen.frameworks.net.link.avro;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.WeakHashMap;

/**
 * Caches Java Methods 
 * 
 *
 */
class MethodCache {

	private static final Class<?>[] EMPTY_CLASS_ARRAY = new Class<?>[0];
	/**
	 * The keys are descriptors built for each lookup and held nowhere else, so any garbage
	 * collection may drop an entry. A miss just repeats the reflection lookup.
	 */
	private final WeakHashMap<MethodDescriptor, Method> mCache = 
							new WeakHashMap<MethodDescriptor, Method>();
	/**
	 * Internal helper method to get a method from a Class.
	 * 
	 * 
	 * @param pIntf Interface class to get the method from.
	 * @param pMethodName Name of the method to get.
	 * @param pParamTypes Parameters of the method.
	 * @return The corresponding Method if present, otherwise null.
	 */
	private Method getExactMethod(final Class<?> pIntf, final String pMethodName,
									final Class<?>[] pParamTypes) {
		// The exact flag is part of the key, so exact and compatible results for the same
		// signature are cached separately.
		MethodDescriptor md = new MethodDescriptor(pIntf, pMethodName, pParamTypes, true);
		Method result = mCache.get(md);

		if (result != null) {
			return result;
		}
		try {
			result = pIntf.getMethod(pMethodName, pParamTypes);
			if (result != null) {
				mCache.put(md, result);
			}
		} catch (NoSuchMethodException e) {
			return null;
		}

		return result;
	}
	
	/**
	 * Internal helper method to get a matching method from a Class.  Matching here means 
	 * that the names match and that the parameter lists are compatible. 
	 * 
	 * @param pIntf Interface class to get the method from.
	 * @param pName Name of the method to get.
	 * @param pPrmTypes Parameters of the method.
	 * @return The corresponding Method if present, otherwise null.
	 */
	private Method getMatchingMethod(final Class<?> pIntf, final String pName,
									final Class<?>[] pPrmTypes) {

		MethodDescriptor md = new MethodDescriptor(pIntf, pName, pPrmTypes, false);
		Method result = mCache.get(md);

		if (result != null) {
			return result;
		}

		Method[] all = pIntf.getMethods();
		boolean match;
		for (Method m : all) {
			if (!Modifier.isPublic(m.getModifiers())) {
				continue;
			}
			if (!m.getName().equals(pName)) {
				continue;
			}
			if (m.getParameterTypes().length != pPrmTypes.length) {
				continue;
			}

			Class<?>[] methodParams = m.getParameterTypes();
			match = true;
			for (int i = 0; i < pPrmTypes.length; i++) {
				// The declared parameter must be the same type as the argument type or a supertype
				// of it. Primitive types match only themselves, and a null entry in pPrmTypes
				// throws NullPointerException.
				if (!methodParams[i].isAssignableFrom(pPrmTypes[i])) {
					match = false;
				}
			}
			if (match) {
				result = m;
				// getMethods returns methods in no fixed order, so when several overloads are
				// compatible, which one is chosen is not fixed.
				break;
			}
		}

		if (result != null) {
			mCache.put(md, result);
		}
		
		return result;
	}

	/**
	 * Get a Java Method with a specified name an arguments from an interface.
	 * 
	 * @param pIntf Interface class to get the method from.
	 * @param pMethodName Name of the method to get.
	 * @param pParamTypes Parameters of the method.
	 * @return If a Method with that name is present, return else null.
	 */
	Method getJavaMatchingMethod(final Class<?> pIntf, final String pMethodName,
			final Class<?>[] pParamTypes) {
		// The exact lookup runs first so that an exact overload wins over one that is merely
		// compatible.
		Method result = getExactMethod(pIntf, pMethodName, pParamTypes);
		if (result == null) {
			result = getMatchingMethod(pIntf, pMethodName, pParamTypes);
		}
		return result;
	}

	/**
	 * The descriptor of a Method, including the class, name and parameters.
	 * 
	 *  
	 */
	static class MethodDescriptor {

		private final Class<?> mClzz;
		private final String mMethodName;
		private final Class<?>[] mParamTypes;
		private final boolean mExact;
		private final int mHashCode;

		/**
		 * Constructor for a Method descriptor.
		 * 
		 * 
		 * @param pClzz
		 *            The Class of the method.
		 * @param pMethodName
		 *            The name of the method.
		 * @param pParamTypes
		 *            The parameter types of the method.
		 * @param pExact
		 *            True if method must be an exact match of if a matching
		 *            method is sufficient.
		 * @throws IllegalArgumentException
		 *             If the pClzz or pMethodName are either null.
		 */
		public MethodDescriptor(final Class<?> pClzz,
								final String pMethodName,
								Class<?>[] pParamTypes,
								final boolean pExact) {
			if (pClzz == null) {
				throw new IllegalArgumentException("Class cannot be null");
			}
			if (pMethodName == null) {
				throw new IllegalArgumentException("Method Name cannot be null");
			}
			if (pParamTypes == null) {
				// Null is turned into an empty array, so a null and an empty parameter list
				// compare equal under Arrays.equals.
				pParamTypes = EMPTY_CLASS_ARRAY;
			}
			this.mClzz = pClzz;
			this.mMethodName = pMethodName;
			this.mParamTypes = pParamTypes;
			this.mExact = pExact;
			// The hash uses only the name. Equal descriptors always share a name, so the contract
			// holds, and overloads share a bucket and are told apart by equals.
			this.mHashCode = pMethodName.hashCode();
		}

		/**
		 * Equality depends upon the method being identical, including the same
		 * parameters.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof MethodDescriptor)) {
				return false;
			}
			MethodDescriptor md = (MethodDescriptor) obj;

			return (mExact == md.mExact && mMethodName.equals(md.mMethodName)
					&& mClzz.equals(md.mClzz) && Arrays.equals(mParamTypes,
					md.mParamTypes));
		}

		@Override
		public int hashCode() {
			return mHashCode;
		}
	}

}
