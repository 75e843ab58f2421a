// Stand-in for OscaR (see README): the strength handed to Constraint.setup.
package oscar.cp.core;

public enum CPPropagStrength {
	Weak
}
