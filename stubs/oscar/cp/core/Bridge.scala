// Stand-in for OscaR (see README): runs a Constraint of the project as a choco-solver propagator.
package oscar.cp.core

import org.chocosolver.solver.constraints.{Propagator, PropagatorPriority}
import org.chocosolver.solver.variables.IntVar
import org.chocosolver.util.ESat
import oscar.cp.modeling.CPSolver

/**
 * Propagates c on the events that it subscribed to in setup. valBindIdx(x, i) runs once each time
 * a watched x becomes bound, before c.propagate().
 */
private[oscar] class Bridge(c: Constraint, vars: Array[IntVar], masks: Array[Int], binds: Seq[(CPVarInt, Int)])
  extends Propagator[IntVar](vars, PropagatorPriority.LINEAR, false) {

  private val bound = binds.map(_ => model.getEnvironment.makeBool(false))

  override def getPropagationConditions(k: Int): Int = masks(k)

  override def propagate(evtmask: Int): Unit = {
    for (((x, i), b) <- binds.zip(bound) if x.isBound && !b.get) {
      b.set(true)
      if (c.valBindIdx(x, i) == CPOutcome.Failure) fails()
    }
    if (c.propagate() == CPOutcome.Failure) fails()
  }

  override def isEntailed: ESat = ESat.UNDEFINED
}

private[oscar] object Bridge {

  /** Calls c.setup and gives the choco constraint that carries on its propagation. */
  def apply(cp: CPSolver, c: Constraint): org.chocosolver.solver.constraints.Constraint = {
    val m = cp.model
    cp.watches.clear()
    cp.binds.clear()
    if (c.setup(CPPropagStrength.Weak) == CPOutcome.Failure) m.falseConstraint()
    else if (cp.watches.isEmpty) m.trueConstraint()
    else new org.chocosolver.solver.constraints.Constraint(c.name,
      new Bridge(c, cp.watches.keys.toArray, cp.watches.values.toArray, cp.binds.toList))
  }
}
