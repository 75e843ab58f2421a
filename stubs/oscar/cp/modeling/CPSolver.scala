// Stand-in for OscaR (see README): the solver, which hands domains, propagation, search and branch
// and bound to choco-solver.
package oscar.cp.modeling

import scala.collection.mutable
import scala.jdk.CollectionConverters._
import org.chocosolver.solver.Model
import org.chocosolver.solver.search.strategy.Search
import org.chocosolver.solver.search.strategy.decision.Decision
import org.chocosolver.solver.search.strategy.selectors.variables.FirstFail
import org.chocosolver.solver.search.strategy.strategy.AbstractStrategy
import org.chocosolver.solver.variables.IntVar
import org.chocosolver.solver.variables.events.IntEventType
import scala.util.control.ControlThrowable
import oscar.cp.core._

class CPSolver {
  val model = new Model()
  private val solver = model.getSolver
  /** no line per solution */
  var silent = false
  /** seconds the search may take (0: no limit) */
  var timeLimit = 0
  /** milliseconds of the last search */
  var time = 0L
  private var objective: CPVarInt = null
  private var strategy: AbstractStrategy[IntVar] = null
  /** true once the search runs: the exploration block then runs once per solution */
  private var exploring = false
  // the subscriptions of the constraint in setup
  private[oscar] val watches = mutable.LinkedHashMap[IntVar, Int]()
  private[oscar] val binds = mutable.ArrayBuffer[(CPVarInt, Int)]()

  private[oscar] def watch(x: CPVarInt, mask: Int): Unit =
    watches(x.v) = watches.getOrElse(x.v, 0) | mask
  private[oscar] def watchBind(x: CPVarInt, i: Int): Unit = {
    binds += ((x, i))
    watch(x, IntEventType.INSTANTIATE.getMask)
  }

  /** Posts c; during the search, until the backtrack. */
  def add(c: Constraint): Unit = {
    val cs = c match {
      case p: Posted => p.cs
      case _ => Seq(Bridge(this, c))
    }
    if (exploring) model.postTemp(cs: _*) else model.post(cs: _*)
  }
  def add(cs: java.util.LinkedList[Constraint]): Unit = cs.asScala.foreach(add(_))

  def solve: CPSolver = this
  def minimize(z: CPVarInt): CPSolver = {
    objective = z
    model.setObjective(Model.MINIMIZE, z.v)
    this
  }
  def subjectTo(block: => Unit): CPSolver = { block; this }

  /** Runs the search: the block stops at its branching call, then runs once per solution. */
  def exploration(block: => Unit): CPSolver = {
    try block catch { case CPSolver.Branched => }
    exploring = true
    solver.setSearch(new Explore(strategy, () => block))
    if (timeLimit > 0) solver.limitTime(timeLimit * 1000L)
    val t = System.currentTimeMillis
    while (solver.solve())
      if (!silent && objective != null) println("objective: " + objective.value)
    time = System.currentTimeMillis - t
    this
  }
  /** The search has run in exploration. Takes the unit value of the programs' infix `run ()`. */
  def run(u: Unit = ()): Unit = ()

  /** First unbound variable: its min, then not its min. */
  def binary(x: IndexedSeq[CPVarInt]): Option[Unit] = branch(Search.inputOrderLBSearch(x.map(_.v): _*))
  /** The unbound variable with the smallest domain: the heuristic's value, then not it. */
  def deterministicBinaryFirstFail(x: IndexedSeq[CPVarInt], h: CPVarInt => Int): Option[Unit] =
    branch(Search.intVarSearch(new FirstFail(model), (v: IntVar) => h(new CPVarInt(this, v)), x.map(_.v): _*))
  private def branch(s: => AbstractStrategy[IntVar]): Option[Unit] =
    if (exploring) Some(()) else { strategy = s; throw CPSolver.Branched }

  def bkts: Long = solver.getBackTrackCount
  def printStats(): Unit = println(s"time(ms): $time\nbkts: $bkts\nsols: ${solver.getSolutionCount}")

  /** Branches as inner, then, once inner has bound its variables, runs onSolution as a decision. */
  private class Explore(inner: AbstractStrategy[IntVar], onSolution: () => Unit)
    extends AbstractStrategy[IntVar](inner.getVariables) {
    override def init(): Boolean = inner.init()
    override def getDecision: Decision[IntVar] = {
      val d = inner.getDecision
      if (d != null || solver.getDecisionPath.getLastDecision.isInstanceOf[Solution]) d else new Solution
    }
    private class Solution extends Decision[IntVar](1) {
      def apply(): Unit = onSolution()
      def getDecisionValue: Object = null
      def free(): Unit = ()
    }
  }
}

object CPSolver {
  def apply(): CPSolver = new CPSolver
  private object Branched extends ControlThrowable
}
