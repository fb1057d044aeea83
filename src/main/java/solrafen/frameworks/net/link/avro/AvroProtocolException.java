/*
 * IOException subtype, with a message and optional cause, thrown when protocol message classes or
 * schemas cannot be resolved.
 */
package solrafen.frameworks.net.link.avro;

import java.io.IOException;

public class AvroProtocolException extends IOException {

    public AvroProtocolException(String pMessage) {
        super(pMessage);
    }

    public AvroProtocolException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }
}
