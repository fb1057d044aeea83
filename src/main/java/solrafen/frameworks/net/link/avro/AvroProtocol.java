package solrafen.frameworks.net.link.avro;

import solrafen.frameworks.io.pool.BufferPresenter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.avro.Schema;
import org.apache.avro.io.Decoder;
import org.apache.avro.io.Encoder;
import org.apache.avro.specific.SpecificData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps each constant of a message enum to the Avro class of the same name in the enum's package. A
 * message's index is the constant's position in the enum, and every table here is keyed by that
 * index.
 */
public class AvroProtocol<T> {

    private static final Logger sLog = LoggerFactory.getLogger(AvroProtocol.class);

    private final String mPackage;
    private final String mName;

    private final Map<String, Class<? extends T>> mMessages = new HashMap<String, Class<? extends T>>();
    private final Map<Class<?>, Integer> mMessagesIndex = new HashMap<Class<?>, Integer>();
    private final AvroMessage<T>[] mSchemasIndex;

    private final MethodCache mMethodsCache = new MethodCache();

    protected BufferPresenter mBufferPresenter;

    private final MessageCache<T> mMessageCache;

    static class AvroMessage<T> {
        private final AvroEncoder<T> mEncoder;
        private final AvroDecoder<T> mDecoder;

        private final Class<? extends T> mMsgClass;
        private final Schema mSchema;

        AvroMessage(AvroEncoder<T> pEncoder, AvroDecoder<T> pDecoder, Class<? extends T> pMsgClass, Schema pSchema) {
            mEncoder = pEncoder;
            mDecoder = pDecoder;
            mMsgClass = pMsgClass;
            mSchema = pSchema;
        }

        AvroEncoder<T> getEncoder() {
            return mEncoder;
        }
        AvroDecoder<T> getDecoder() {
            return mDecoder;
        }
        Class<? extends T> getMsgClass() {
            return mMsgClass;
        }

        Schema getSchema() {
            return mSchema;
        }
    }

    /**
     * Creates a new {@link AvroProtocol} object with (de)serializers
     * for a given message set.
     *
     * It builds the internal data structures to serialize & deserialize messages.
     *
     * NOTE: Avro objects are not desinged for reuse and will fail
     * sometimes with obscure exceptions if repeatedly used. You should
     * always treat them as write-once-use-once. However we do reuse them
     * internally to avoid extra instantiation costs.
     *
     * @param pEnumMsg The enum containing the uber-classes of the java Avro objects
     *
     * @throws AvroProtocolException
     */
    public AvroProtocol(Class<? extends Enum<?>> pEnumMsg) throws AvroProtocolException {
        // getEnumConstants returns null when the class is not an enum.
        Enum<?>[] messages = pEnumMsg.getEnumConstants();

        if (messages == null) {
            throw new IllegalArgumentException("Not an enum: " + pEnumMsg);
        }

        String enumName = pEnumMsg.getName();

        // The prefix keeps the trailing dot, so "a.b.Msgs" gives package "a.b." and name "Msgs".
        // For a class with no package, lastIndexOf is -1, which gives an empty prefix and the
        // whole name.
        mPackage = enumName.substring(0, enumName.lastIndexOf('.') + 1);
        mName = enumName.substring(enumName.lastIndexOf('.') + 1);

        mSchemasIndex = new AvroMessage[messages.length];

        for (int i = 0; i < messages.length; i++) {
            Class<? extends T> msgClass = null;
            try {
                // The class name is the prefix plus the constant's toString(). Initializing the
                // class runs its static initializers, so SCHEMA$ is set before getSchemaFor reads
                // it.
                msgClass = (Class<? extends T>) Class.forName(mPackage + messages[i],
                                                              true,
                                                              AvroProtocol.class.getClassLoader());
            } catch (NoClassDefFoundError e) {
                sLog.error("No classdef found for: " + (mPackage + messages[i]));
                throw e;
            } catch (ClassNotFoundException e) {
                throw new AvroProtocolException("No class found for message: " + messages[i], e);
            }

            Class<?> old = mMessages.put(messages[i].name(), msgClass);
            if (old != null) {
                throw new AvroProtocolException("Duplicate message: " + messages[i].name());
            }

            // This index is the same i used for mSchemasIndex, so encode and decode agree on
            // message numbering.
            mMessagesIndex.put(msgClass, i);

            try {
                Schema schema = getSchemaFor(msgClass);
                // These factory methods are called from the constructor. A subclass override
                // therefore runs before the subclass's own fields are initialized.
                mSchemasIndex[i] = new AvroMessage<>(createAvroEncoder(i),
                                                    createAvroDecoder(i), msgClass, schema);
            } catch (Throwable e) {
                throw new AvroProtocolException("Error resolving schema for message: " + messages[i].name(), e);
            }
        }

        mMessageCache = new MessageCache<>();
    }

    /**
     * Creates a decoder. Subclasses might override this to use another decoder type.
     * @return the decoder
     */
    protected AvroDecoder<T> createAvroDecoder(int pSchemaIndex) {
        return new AvroDecoder<>();
    }

    /**
     * Creates a encoder. Subclasses might override this to use another encoder type.
     * @return the encoder
     */
    protected AvroEncoder<T> createAvroEncoder(int pSchemaIndex) {
        return new AvroEncoder<>();
    }

    /**
     * Sets the buffer presenter for message deserialization, and
     * also passes it to the decoders so they can optimize the serialized
     * data directly from the in buffer.
     *
     * @param pBufferPresenter The buffer presenter
     */
    protected void setBufferPresenter(BufferPresenter pBufferPresenter) {
        this.mBufferPresenter = pBufferPresenter;

        // Every decoder is created in the constructor, so each one gets the presenter.
        for (int i = 0; i < mSchemasIndex.length; i++) {
            mSchemasIndex[i].getDecoder().setBufferPresenter(mBufferPresenter);
        }
    }

    /**
     * The logical protocol name
     */
    public String getName() {
        return mName;
    }

    //----------------------------
    // Avro schemas
    //----------------------------

    Schema getSchema(int pIndex) {
        return mSchemasIndex[pIndex].getSchema();
    }

    Schema getSchema(Class<?> pClass) {
        return getSchema(getMessageIndex(pClass));
    }

    /**
     * Gets the schema for a given message java Avro class.
     * @param pMsgClass the java Avro class
     * @return the schema
     *
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    public static Schema getSchemaFor(Class<?> pMsgClass) throws NoSuchFieldException, IllegalAccessException {
        // SCHEMA$ is the static schema field of Avro-generated classes. Because it is static, the
        // field is read with a null instance.
        return (Schema) pMsgClass.getDeclaredField("SCHEMA$").get(null);
    }

    /**
     * Gets the messages classes and their respective indexs in the
     * protocol
     */
    Map<Class<?>, Integer> getMessagesClass() {
        // Returns the internal map itself, so callers see it directly rather than a copy.
        return mMessagesIndex;
    }

    /**
     * Gets a message index in the schemas array
     */
    int getMessageIndex(Class<?> pMsgClass) {
        // Null maps to -1. A class that was never registered makes get return null, and unboxing
        // that null throws NullPointerException.
        if (pMsgClass == null) {
            return -1;
        }

        return mMessagesIndex.get(pMsgClass);
    }

    //----------------------------
    // Avro messages
    //----------------------------

    /**
     * Gets the message java Avro class.
     * @param pName the message name (as defined in avdl)
     *
     * @return the message class, or null if unknown
     */
    public final Class<? extends T> getMessage(String pName) {
        return mMessages.get(pName);
    }

    AvroMessage<T> getAvroMessage(int pMessageIndex) {
        return mSchemasIndex[pMessageIndex];
    }

    //----------------------------
    // Message cache
    //----------------------------

    protected T getFromCache(Class<? extends T> pClzz, Schema pSchema) {
        // The schema argument is not used here; it is passed for overrides. May return null when
        // nothing is cached.
        return mMessageCache.getMessage(pClzz);
    }

    protected void returnToCache(T pMessage) {
        // A cleanup failure is only logged. The message still goes back into the cache.
        try {
            cleanupMessage(pMessage);
        } catch (Exception e) {
            sLog.error("There was an error clearing buffers of: " + AvroLogHelper.toString(pMessage), e);
        }

        mMessageCache.putMessage(pMessage);
    }

    /**
     * Makes cleanup for the message when it returns to the cache. Implementations
     * might override it to release buffers, etc.
     *
     * @param pMessage The message to cleanup
     *
     * @throws Exception If there is problems cleaning up stuff
     */
    protected void cleanupMessage(T pMessage) throws Exception {
    }

    //----------------------------
    // Serialization
    //----------------------------

    /**
     * Deserializes a message of a given type
     *
     * @param pMessageIndex The index of the message in the schema array
     * @param pDecoder The decoder to deserialize the message with
     */
    protected T decode(int pMessageIndex, Decoder pDecoder) throws IOException {
        // pMessageIndex must lie in 0..count-1. Decoding fills a cached instance when one exists,
        // otherwise the decoder receives null.
        AvroMessage<T> message = mSchemasIndex[pMessageIndex];
        if (message == null) {
            throw new IOException("No schema found for message: " + pMessageIndex);
        }

        return message.getDecoder().decode(message.getSchema(),
                                           getFromCache(message.getMsgClass(), message.getSchema()),
                                           pDecoder);
    }

    /**
     * Serializes a message of a given type
     *
     * @param pObject The message to serialize
     * @param pEncoder The encoder to serialize the message with
     */
    protected void encode(T pObject, Encoder pEncoder) throws IOException {
        // Lookup uses the exact runtime class, so a subclass of a registered message class is not
        // found.
        int msgIndex = getMessageIndex(pObject.getClass());

        AvroMessage<T> message = mSchemasIndex[msgIndex];
        if (message == null) {
            throw new IOException("No schema found for message: " + pObject);
        }

        message.getEncoder().encode(message.getSchema(), pObject, pEncoder);
    }

    //-----------------------
    // Reflection stuff
    //-----------------------

    /**
     * Convert fields that are AVRO string to Java String
     */
    protected void fromAvro(String pMethodName, Field[] pJavaFields, Class<?>[] pParamTypes, Object[] pParameters) {
        // Rewrites both arrays in place, and pJavaFields must be parallel to them. CharSequence
        // becomes String, and List becomes a typed array. For example, a List<CharSequence>
        // holding "a","b" becomes String[]{"a","b"} with type String[].class. A null List becomes
        // an empty array.
        if (pParamTypes == null) {
            return;
        }

        for (int i = 0; i < pParamTypes.length; i++) {
            if (pParamTypes[i].equals(CharSequence.class)) {
                pParamTypes[i] = String.class;
                if (pParameters[i] != null) {
                    pParameters[i] = pParameters[i].toString();
                }
            } else if (pParamTypes[i].equals(List.class)) {
                // Detect List<String>.
                Type type = pJavaFields[i].getGenericType();
                Class<?> cl = Object.class;
                if (type instanceof  ParameterizedType) {
                    // Only the first type argument is read, and it is cast to a plain Class.
                    cl = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
                }

                Object array[] = (Object[]) Array.newInstance(cl, 0);
                pParamTypes[i] = array.getClass();
                if (pParameters[i] == null) {
                    pParameters[i] = array;
                } else {
                    // toArray gives an array whose runtime component type is cl, so the later
                    // CharSequence[] cast holds.
                    pParameters[i] = ((List<?>) pParameters[i]).toArray(array);
                }
                if (cl.equals(CharSequence.class)) {
                    CharSequence[] src = (CharSequence[]) pParameters[i];
                    String[] dst = new String[src.length];
                    pParamTypes[i] = dst.getClass();
                    for (int j = 0; j < src.length; j++) {
                        dst[j] = src[j].toString();
                    }
                    pParameters[i] = dst;
                }
            }
        }
    }

    /**
     * True only when the destination type, or its component type for arrays, declares a public
     * static fromAvro that takes exactly pSrcType.
     */
    protected boolean convertibleFromAvro(Class<?> pSrcType, Class<?> pDstType) {
        if (pSrcType == null || pDstType == null) {
            return false;
        }

        try {
            if (pDstType.isArray()) {
                pDstType = pDstType.getComponentType();
            }

            Method m = pDstType.getMethod("fromAvro", pSrcType);
            if (!Modifier.isStatic(m.getModifiers())) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Looks for the best suited method in the target class
     * from the method name and the parameter types, and converts
     * the parameters to that method's types using their static fromAvro methods.
     *
     * @param pIntf Interface to lookup methods for
     * @param pMethodName Method to look for
     * @param pParamTypes Method param types, updated in place
     * @param pParameters Method params, updated in place
     */
    protected void fromAvro(Class<?> pIntf,
                            String pMethodName,
                            Class<?>[] pParamTypes,
                            Object[] pParameters) {

        if (pParamTypes == null) {
            return;
        }

        Method result = null;

        // getMethods returns methods in no fixed order. The first candidate whose every parameter
        // is assignable or convertible wins.
        Method[] methods = pIntf.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];

            if (m.getName().equals(pMethodName)
                    && m.getParameterTypes().length == pParamTypes.length) {

                boolean matches = true;
                Class<?>[] types = m.getParameterTypes();
                for (int j = 0; j < types.length; j++) {
                    if (!types[j].isAssignableFrom(pParamTypes[j]) &&
                        !convertibleFromAvro(pParamTypes[j], types[j])) {
                        matches = false;
                        break;
                    }
                }

                if (matches) {
                    result = m;
                    break;
                }
            }
        }

        // Only parameters that are not already assignable are converted. Their types are then set
        // to the method's, so a later exact lookup can match.
        if (result != null) {
            Class<?>[] types = result.getParameterTypes();
            for (int j = 0; j < types.length; j++) {
                if (!types[j].isAssignableFrom(pParamTypes[j])) {
                    pParameters[j] = fromAvro(types[j], pParamTypes[j], pParameters[j]);
                    pParamTypes[j] = types[j];
                }
            }
        }
    }

    /**
     * For array targets, the component type's fromAvro receives the whole value. Any lookup or
     * invoke failure prints its trace, and the method then ends in IllegalStateException.
     */
    protected Object fromAvro(Class<?> pClzz, Class<?> pParamType, Object pParameter) {
        Method m = null;

        try {
            if (pClzz.isArray()) {
                pClzz = pClzz.getComponentType();
            }

            m = pClzz.getMethod("fromAvro", pParamType);
        } catch (Exception e) {
            // Fall through
            e.printStackTrace();
        }

        try {
            return m.invoke(null, pParameter);
        } catch (Exception e) {
            // Fall through
            e.printStackTrace();
        }

        throw new IllegalStateException();
    }

    /**
     * Converts a java value to the value to set in the Avro message field.
     *
     * @param pMethodName Method name
     * @param pParamName Param name
     * @param pParamClass Field type
     *
     * @return The value to set in the java object
     */
    protected Object toAvro(String pMethodName,
                            String pParamName,
                            Class<?> pParamClass,
                            Object pValue) {

        // Null passes through unchanged. Any reflection failure below also returns the value
        // unchanged.
        if (pValue == null) {
            return pValue;
        }

        Class<?> clzz = pValue.getClass();

        try {
            if (clzz.isArray()) {
                Class<?> clt = clzz.getComponentType();

                // String[] is copied into a List<CharSequence>, the form Avro array-of-string
                // fields hold.
                if (String.class.equals(clt)) {
                    String [] values = (String[]) pValue;
                    CharSequence [] result = new CharSequence[values.length];
                    System.arraycopy(values, 0, result, 0, values.length);

                    return Arrays.asList(result);
                } else {
                    // Other arrays use the component type's static toAvro(arrayType). A non-static
                    // match leaves the value as is.
                    Method m = clt.getMethod("toAvro", clzz);
                    if (Modifier.isStatic(m.getModifiers())) {
                        return m.invoke(null, pValue);
                    } else {
                        return pValue;
                    }
                }
            } else {
                Method m = clzz.getMethod("toAvro", new Class<?>[] {});
                // The instance toAvro() result is used only when the field type is assignable
                // from its return type.
                if (!pParamClass.isAssignableFrom(m.getReturnType())) {
                    return pValue;
                }

                return m.invoke(pValue, new Object[] {});
            }
        } catch (Exception e) {
            return pValue;
        }
    }

    /**
     * Match a method after converting the Avro parameters to java types.
     *
     * @param pIntf Interface to lookup methods for
     * @param pMethodName Method name
     * @param pJavaFields Java objects fields
     * @param pParamTypes Param types
     * @param pParameters Parameters
     *
     * @return The java reflective method or null if not found
     */
    Method getAvroMatchingMethod(Class<?> pIntf,
                                 String pMethodName,
                                 List<Schema.Field> fields,
                                 Field [] pJavaFields,
                                 Class<?>[] pParamTypes,
                                 Object[] pParameters) {

        // Types are normalised first (CharSequence to String, List to array), because both lookups
        // below compare against those normalised types.
        fromAvro(pMethodName,
                 pJavaFields,
                 pParamTypes,
                 pParameters);

        Method result = mMethodsCache.getJavaMatchingMethod(pIntf,
                                                            pMethodName,
                                                            pParamTypes);

        if (result == null) {
            if (sLog.isTraceEnabled()) {
                sLog.trace("getAvroMatchingMethod - trying fromAvro for: " + pMethodName);
            }

            // Fallback step that converts parameters through static fromAvro methods, then retries
            // the exact lookup with the updated types.
            fromAvro(pIntf,
                     pMethodName,
                     pParamTypes,
                     pParameters);

            result = mMethodsCache.getJavaMatchingMethod(pIntf,
                                                         pMethodName,
                                                         pParamTypes);
        }

        return result;
    }

    /*
     * Executes the message using java reflection
     * on the receiver.
     */
    @SuppressWarnings("unchecked")
    public T dispatch(T pMsg, Class<?> pReceiverIntf, Object pReceiver) throws Exception {
        if (pMsg == null) {
            // A null message returns at once and is never returned to the cache.
            return null;
        }

        if (sLog.isTraceEnabled()) {
            sLog.trace("Dispatch - dispatching: "
                    + pMsg.getClass().getSimpleName()
                    + " " + AvroLogHelper.toString(pMsg)
                    + " to: " + pReceiver
                    + " (a " + pReceiverIntf.getSimpleName() + " instance).");
        }

        try {
            Schema schema = getSchema(pMsg.getClass());
            SpecificData data = SpecificData.get();

            List<Schema.Field> fields = schema.getFields();
            Class<?>[] paramTypes = new Class<?>[fields.size()];
            Object[] parameters = new Object[fields.size()];
            Field[] javaFields = new Field[fields.size()];

            for (int i = 0; i < fields.size(); i++) {
                Schema.Field field = fields.get(i);
                // These are the Avro-side classes of each schema field. Later steps may replace
                // them with Java types.
                paramTypes[i] = data.getClass(field.schema());

                // The message class must have a public field named exactly as the schema field.
                Field f = pMsg.getClass().getField(field.name());
                f.setAccessible(true);
                parameters[i] = f.get(pMsg);
                javaFields[i] = f;
            }

            if (sLog.isTraceEnabled()) {
                sLog.trace("Dispatch - looking for: "
                        + schema.getName() + "(" + Arrays.toString(paramTypes) + ")");
            }

            // Lookup order: exact types on the interface, then converted types on the interface,
            // then the receiver's own class. The last step uses the arrays as rewritten by the
            // second.
            Method method = mMethodsCache.getJavaMatchingMethod(pReceiverIntf,
                                                                schema.getName(),
                                                                paramTypes);

            if (method == null) {
                if (sLog.isTraceEnabled()) {
                    sLog.trace("Dispatch - getAvroMatchingMethod for: " + schema.getName());
                }

                method = getAvroMatchingMethod(pReceiverIntf,
                                               schema.getName(),
                                               fields,
                                               javaFields,
                                               paramTypes,
                                               parameters);
            }

            if (method == null) {
                if (sLog.isTraceEnabled()) {
                    sLog.trace("Dispatch - looking on the receiver class for method: " + schema.getName());
                }

                method = mMethodsCache.getJavaMatchingMethod(pReceiver.getClass(),
                                                             schema.getName(),
                                                             paramTypes);
            }

            if (sLog.isTraceEnabled()) {
                sLog.trace("Dispatch - found method: " + method);
            }

            if (method == null) {
                throw new NoSuchMethodException("Method for message: "
                                                + pMsg.getClass().getSimpleName()
                                                + " (" + AvroLogHelper.toString(pMsg)
                                                + " )"
                                                + " not found on class: "
                                                + pReceiverIntf
                                                + ", with-params: "
                                                + Arrays.toString(paramTypes));
            }

            method.setAccessible(true);

            // The result is cast to T unchecked. The target may return any type, including void,
            // which gives null.
            return (T) method.invoke(pReceiver, parameters);
        } finally {
            // Runs even when invocation throws, so pMsg is back in the cache afterwards. Callers
            // must not use it after dispatch.
            messageDispatched(pMsg);
        }
    }

    protected void messageDispatched(T pMsg) {
        returnToCache(pMsg);
    }

    /**
     * Creates the message for a given method name, filling its
     * fields with the given arguments.
     */
    @SuppressWarnings("unchecked")
    public T createMessage(String pMethod, Object ... pArgs) throws Exception {
        // pMethod is the enum constant name.
        Class<? extends T> clzz = getMessage(pMethod);
        if (clzz == null) {
            throw new IllegalArgumentException("No message found for: " + pMethod);
        }

        if (sLog.isTraceEnabled()) {
            int len = pArgs == null ? 0 : pArgs.length;
            sLog.trace("Creating message for: " + pMethod + " ( " + len + " parameters )");
        }

        Schema schema = getSchema(clzz);

        T result = getOrCreateMessage(clzz, schema);
        List<Schema.Field> fields = schema.getFields();

        // Extra arguments are ignored. Fields with no argument keep whatever the instance holds,
        // which for a cached instance is what cleanupMessage left.
        for (int i = 0; i < fields.size() && pArgs != null && i < pArgs.length; i++) {
            Schema.Field param = fields.get(i);
            Field f = result.getClass().getField(param.name());
            f.setAccessible(true);

            Object value = toAvro(pMethod,
                                  param.name(),
                                  f.getType(),
                                  pArgs[i]);

            f.set(result, value);
        }

        if (sLog.isTraceEnabled()) {
            sLog.trace("Created message: " + result.getClass());
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    protected T getOrCreateMessage(Class<? extends T> pClzz, Schema pSchema) throws Exception {
        // A cached instance is reused first; otherwise a new one is built for the class and
        // schema.
        T result = getFromCache(pClzz, pSchema);
        if (result == null) {
            try {
                result = (T) AvroDecoder.ReservingDatumReader.newDatumReaderInstance(pClzz, pSchema);
            } catch (Exception e) {
                sLog.error("Error creating message of class " + pClzz + ", schema: " + pSchema + ".", e);
                throw e;
            }
        }

        return result;
    }

    protected void messageSent(T pMsg) {
        // After this the message belongs to the cache and must not be touched by the sender.
        returnToCache(pMsg);
    }
}
