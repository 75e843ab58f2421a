package taltaLix.inoscar.tests

import taltaLix.inoscar.modeling.Constraints
import oscar.cp.core.{CPVarInt, Constraint}
import oscar.cp.modeling.CPSolver
import oscar.util.selectMin
import oscar.cp.modeling._

import scala.io.Source

/**
  * This is a small testing class which is used to apply the spread2 and deviation2 constraints on
  * the BACP in order to observe their behaviour, compare them to the spread and deviation constraints
  * on the same problem and to exemplify their usage.
  */
object BACP extends App with Constraints {

  /**
    * Solves a BACP
    * @param k the number of the instance
    * @param norm which constraints to use for the problem (call them with '(spread,spread2) or (deviation,deviation2)'); (x: Iterable[CPVarInt], totalSum: Int, z: CPVarInt) => Constraint' with x representing the variables, totalSum being the sum of all 'x's and z being the result of the function (spread: l_(UB) - l_(LB); dev: 'sum of abs(l_i - avg(l))')
    * @return a string representation of the time it took to solve it
    */
  def solveBACP(k: Int, norm: (Iterable[CPVarInt], Int, CPVarInt) => Constraint): String = {
    //parsing the instance
    val source = Source.fromFile("bacp/instances12/inst" + k + ".txt")
    val lines = try source.getLines().reduceLeft(_ + " " + _) finally source.close()
    // Fields may be separated by spaces, commas or tabs; runs of separators leave empty tokens,
    // which are dropped before toInt, and any other non-numeric token throws.
    val vals = lines.split("[ ,\t]").toList.filterNot(_ == "").map(_.toInt)
    var index = 0

    // Hands out tokens strictly in file order, so the reads below must follow the instance layout
    // exactly.
    def next() = {
      index += 1
      vals(index - 1)
    }

    val nbCourses = next()
    val cours = 0 until nbCourses
    val nbPeriods = next()
    val periods = 0 until nbPeriods
    val minPerPeriod = next()
    val maxPerPeriod = next()
    val nbPre = next()

    val credits = Array.fill(nbCourses)(next())
    // Tuple elements evaluate left to right, so the first token of each pair becomes p._1.
    val prerequisites = Array.fill(nbPre)((next(), next()))

    //model the problem and solve it
    val cp = CPSolver()
    cp.silent = true
    cp.timeLimit = 12 * 60 * 60 //give it 12 hours

    var x = Array.fill(nbCourses)(CPVarInt(cp, periods))
    val l = Array.fill(nbPeriods)(CPVarInt(cp, 0 to credits.sum))
    val z = CPVarInt(cp, 0 to 10000000)

    val qual = cp.minimize(z) subjectTo {
      cp.add(norm(l, credits.sum, z))
      cp.add(binPacking(x, credits, l))
      // Course p._1 must be placed in a strictly earlier period than course p._2.
      for (p <- prerequisites) cp.add(x(p._1) < x(p._2))
    } exploration {
      // assign each course to the allowed period with the smallest current load
      cp.deterministicBinaryFirstFail(x, v => selectMin(periods)(i => v.hasValue(i))(i => (l(i).min, i)).get)
      // Once every course is placed, z is fixed to its lower bound so the objective is assigned.
      cp.add(z == z.min)
    }
    qual.run()
    //return the time
    cp.time.toString
  }

  //verification that everything is fine
  solveBACP(0, oscar.cp.modeling.spread)
  // Runs instance 0 with each constraint once before the timed loop, and the returned times are
  // discarded.
  solveBACP(0, spread2)
  solveBACP(0, oscar.cp.modeling.deviation)
  solveBACP(0, deviation2)

  //actually run it on all instances
  var str = "#\tspread\tnew\t|\tdevi\tnew\n"
  /**
   * An optional first argument starts the loop at a later instance; the last instance is always
   * 99.
   */
  val start = if (args.length > 0) args(0).toInt else 0
  for (i <- start to 99) {
    println("\n\nStarting instance #" + i + "\n\n")
    str += i + "\t" + solveBACP(i, oscar.cp.modeling.spread) + "\t" + solveBACP(i, spread2) + "\t|\t" +
      solveBACP(i, oscar.cp.modeling.deviation) + "\t" + solveBACP(i, deviation2) + "\t" + "\n"
  }
  println("\n\n" + str)
}
