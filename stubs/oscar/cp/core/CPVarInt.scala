// Stand-in for OscaR (see README): an integer variable of a CPSolver, kept as a choco-solver IntVar.
package oscar.cp.core

import org.chocosolver.solver.Cause
import org.chocosolver.solver.exception.ContradictionException
import org.chocosolver.solver.variables.IntVar
import org.chocosolver.solver.variables.events.IntEventType
import oscar.cp.modeling.CPSolver

class CPVarInt(val s: CPSolver, val v: IntVar) {

  def isBound: Boolean = v.isInstantiated
  def value: Int = v.getValue
  def getMin: Int = v.getLB
  def getMax: Int = v.getUB
  def min: Int = v.getLB
  def hasValue(x: Int): Boolean = v.contains(x)
  /** the next value above x in the domain */
  def valueAfter(x: Int): Int = v.nextValue(x)
  /** the next value below x in the domain */
  def valueBefore(x: Int): Int = v.previousValue(x)

  // The changes are made without a cause, so choco calls back every constraint on v, also the
  // one that made the change.
  private def change(op: => Boolean): CPOutcome =
    try { op; CPOutcome.Suspend } catch { case _: ContradictionException => CPOutcome.Failure }
  def updateMin(x: Int): CPOutcome = change(v.updateLowerBound(x, Cause.Null))
  def updateMax(x: Int): CPOutcome = change(v.updateUpperBound(x, Cause.Null))
  def assign(x: Int): CPOutcome = change(v.instantiateTo(x, Cause.Null))
  def removeValue(x: Int): CPOutcome = change(v.removeValue(x, Cause.Null))

  def callPropagateWhenDomainChanges(c: Constraint): Unit = s.watch(this, IntEventType.all)
  def callPropagateWhenBoundsChange(c: Constraint): Unit = s.watch(this, IntEventType.boundAndInst)
  def callPropagateWhenMinChanges(c: Constraint): Unit = s.watch(this, IntEventType.lowerBoundAndInst)
  def callPropagateWhenMaxChanges(c: Constraint): Unit = s.watch(this, IntEventType.upperBoundAndInst)
  def callValBindIdxWhenBind(c: Constraint, i: Int): Unit = s.watchBind(this, i)

  private def model = v.getModel
  def opposite: CPVarInt = new CPVarInt(s, model.intMinusView(v))
  def *(a: Int): CPVarInt = new CPVarInt(s, model.intScaleView(v, a))
  def -(a: Int): CPVarInt = new CPVarInt(s, model.intOffsetView(v, -a))
  def ===(a: Int): CPVarInt = new CPVarInt(s, model.intEqView(v, a))

  def ==(a: Int): Constraint = new Posted(s, model.arithm(v, "=", a))
  def ==(y: CPVarInt): Constraint = new Posted(s, model.arithm(v, "=", y.v))
  def <(y: CPVarInt): Constraint = new Posted(s, model.arithm(v, "<", y.v))

  override def toString: String = if (isBound) value.toString else s"$getMin..$getMax"
}

object CPVarInt {
  def apply(cp: CPSolver, r: Range): CPVarInt = new CPVarInt(cp, cp.model.intVar(r.min, r.max))
}

/** A constraint that choco-solver's own constraints make up. */
private[oscar] class Posted(s: CPSolver, val cs: org.chocosolver.solver.constraints.Constraint*)
  extends Constraint(s, "posted")
