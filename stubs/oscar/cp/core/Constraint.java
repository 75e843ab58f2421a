// Stand-in for OscaR (see README): a constraint of a CPSolver. The solver calls setup when the
// constraint is added, then propagate on each event the constraint subscribed to, and valBindIdx
// when a variable it watches becomes bound (see Bridge.scala).
package oscar.cp.core;

import oscar.cp.modeling.CPSolver;

public class Constraint {

	final String name;

	public Constraint(CPSolver s, String name) {
		this.name = name;
	}

	protected CPOutcome setup(CPPropagStrength l) {
		return CPOutcome.Suspend;
	}

	protected CPOutcome propagate() {
		return CPOutcome.Suspend;
	}

	protected CPOutcome valBindIdx(CPVarInt x, int idx) {
		return CPOutcome.Suspend;
	}
}
