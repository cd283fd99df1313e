/*
 * Unchecked exception that carries another throwable as its cause.
 */
package retry;

public class WrappedException extends RuntimeException {

	public WrappedException(Throwable ex) {
		super(ex);
	}

}
