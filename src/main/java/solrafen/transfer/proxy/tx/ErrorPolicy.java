package solrafen.transfer.proxy.tx;

/**
 * How a session handles transfer errors.
 */
public enum ErrorPolicy {
    STRICT,
    LENIENT;
}
