// Stand-in for OscaR (see README): the outcome of a propagation or a domain operation.
package oscar.cp.core;

public enum CPOutcome {
	Failure, Suspend
}
