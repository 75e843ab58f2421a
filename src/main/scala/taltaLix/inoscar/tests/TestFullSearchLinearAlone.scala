/*
 * Counts the solutions of a weighted sum equality over variables in -3..3, once with a plain sum
 * model and twice with the linear constraint from Constraints (unsorted, then sorted). Each test
 * enumerates every solution by binary search and records it as a string. The loop runs all three
 * tests for each size and stops on the first count difference.
 */
package taltaLix.inoscar.tests

import taltaLix.inoscar.modeling.Constraints
import oscar.cp.core._
import oscar.cp.modeling._

object TestFullSearchLinearAlone extends App with Constraints {

  /**
   * Solutions from the latest testOrig and testNew runs, as comma-joined values, newest first; the
   * mismatch report diffs them.
   */
  var S1 = List.empty[String]
  var S2 = List.empty[String]

  def testOrig(n: Int, m: Int, a: Array[Int]): Int = {
    S1 = List.empty[String]
    val cp = CPSolver()
    val s1 = CPVarInt(cp, 0 to m)
    val s2 = CPVarInt(cp, 0 to m)
    val rng = 0 until n
    val x = rng map (i => CPVarInt(cp, -3 to 3))

    val t1 = System.currentTimeMillis()
    var nbsol = 0
    cp.solve subjectTo {
      cp.add(sum(rng)(i => x(i) * a(i)) == s1)
      println(x.mkString(","))
      println(s1)
    } exploration {
      // The map body runs once per solution found by branching on x.
      cp.binary(x) map (_ => {
        nbsol += 1
        val s = x.mkString(",")
        S1 ::= s
      })
    } run()
    cp.printStats()
    val t2 = System.currentTimeMillis()
    print("orig: " + (t2 - t1) + "\t")
    print("bkts: " + cp.bkts + "\t")
    nbsol
  }

  def testNew(n: Int, m: Int, a: Iterable[Int], sort: Boolean): Int = {
    S2 = List.empty[String]
    val cp = CPSolver()
    val s1 = CPVarInt(cp, 0 to m)
    val s2 = CPVarInt(cp, 0 to m)
    val rng = 0 until n
    val x = rng map (i => CPVarInt(cp, -3 to 3))

    val t1 = System.currentTimeMillis()
    var nbsol = 0
    cp.solve subjectTo {
      cp.add(linear(x, s1, a, sort))
      println(x.mkString(","))
      println(s1)
    } exploration {
      cp.binary(x) map (_ => {
        val s = x.mkString(",")
        S2 ::= s
        nbsol += 1
      })
    } run()
    cp.printStats()
    val t2 = System.currentTimeMillis()
    print("new: " + (t2 - t1) + "\t")
    print("bkts: " + cp.bkts + "\t")
    nbsol
  }

  /**
   * i is the variable count and runs from 3 to 9; j is never changed here, so m is 0 and s1 is
   * fixed to 0.
   */
  var i = 3
  var j = 0
  // compare the solution counts of the plain sum model and the linear constraint
  while (j < 1000000 && i < 10) {
    print("" + i + "\t")
    print("" + j + "\t")

    // The weights are squares: for i = 3, a is 1,4,9.
    val a = (0 until i) map (v => (v + 1) * (v + 1))
    val n0 = testOrig(i, j, a.toArray)
    val n1 = testNew(i, j, a, false)
    val n2 = testNew(i, j, a, true)
    i += 1

    println("" + n0 + " " + n1 + " " + n2)
    println()

    // On a difference, this prints the solutions unique to each side, then exits.
    if (n0 != n1) {
      println(a.mkString(","))
      println("too much")
      print(S2.filter(x => !S1.contains(x)).mkString("\n"))
      println("missing")
      print(S1.filter(x => !S2.contains(x)).mkString("\n"))
      println("remaining")
      print(S2.mkString("\n"))
      print("PROBLEM ")
      System.exit(0)
    }

  }
}
