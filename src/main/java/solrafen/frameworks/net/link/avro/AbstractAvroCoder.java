package solrafen.frameworks.net.link.avro;

/**Common base class for the Avro encoders and decoders.
 */
public abstract class AbstractAvroCoder<T> {

	AbstractAvroCoder() {}

}
