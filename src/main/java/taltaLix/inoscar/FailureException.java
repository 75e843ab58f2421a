package taltaLix.inoscar;

/**
 * Exception raised by Oscar propagator to indicate that
 * no full assignment satisfies f(x) > s.
 * @see taltaLix.inoscar.GenericPropagator
 */
public class FailureException extends RuntimeException {
	
	/**
	 * Constructs a FailureException with a custom message.
	 * @param msg Message to print when throwing the exception.
	 */
	public FailureException (String msg) {
		// The propagators catch this exception and turn it into a failed outcome, so enforce
		// methods use it to escape deep loops.
		super(msg);
	}
	
	/**
	 * Constructs a FailureException without a message.
	 */
	public FailureException () {
	}
}
