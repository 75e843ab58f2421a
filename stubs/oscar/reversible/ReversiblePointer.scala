// Stand-in for OscaR (see README): a value restored on backtrack, kept on choco-solver's trail.
package oscar.reversible

import oscar.cp.modeling.CPSolver

class ReversiblePointer[T](s: CPSolver, private var v: T) {
  private val env = s.model.getEnvironment
  /** the world in which v was last saved */
  private var stamp = -1

  def getValue: T = v

  def setValue(x: T): Unit = {
    if (stamp != env.getWorldIndex) {
      val (ov, os) = (v, stamp)
      env.save(() => { v = ov; stamp = os })
      stamp = env.getWorldIndex
    }
    v = x
  }
}

class ReversibleInt(s: CPSolver, v: Int) extends ReversiblePointer[Integer](s, v)
