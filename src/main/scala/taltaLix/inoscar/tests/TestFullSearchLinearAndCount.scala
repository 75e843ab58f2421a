/*
 * Counts every solution of one problem posted two ways: a weighted sum and a count of variables
 * equal to V as separate constraints, or one linearAndCount call from Constraints. Each run
 * prepends solution strings to a shared list, S1 or S2, and returns the solution count. The loop
 * grows n from 4 to 9 with m fixed at 2, and exits on the first count mismatch after printing list
 * differences.
 */
package taltaLix.inoscar.tests

import taltaLix.inoscar.modeling.Constraints
import oscar.cp.core._
import oscar.cp.modeling._

object TestFullSearchLinearAndCount extends App with Constraints {

  def testOrig(n: Int, m: Int, a: Array[Int], V: Int): Int = {
    S1 = Nil
    val cp = CPSolver()
    val s1 = CPVarInt(cp, 0 to m)
    // Fixing s2 to m means exactly m variables must equal V.
    val s2 = CPVarInt(cp, m to m)
    val rng = 0 until n
    val x = for (i <- rng) yield CPVarInt(cp, -5 to 5)
    val t1 = System.currentTimeMillis()
    var nbsol = 0
    cp.solve subjectTo {
      cp.add(sum(rng)(i => x(i) * a(i)) == s1)
      cp.add(sum(rng)(i => x(i) === V) == s2)
      println(x.mkString(","))
    } exploration {
      cp.binary(x)
      nbsol += 1
      S1 = x.mkString(",") :: S1
    } run()
    cp.printStats()
    val t2 = System.currentTimeMillis()
    print(s"orig: ${t2 - t1}\t")
    print("bkts: "+cp.bkts+"\t")
    nbsol
  }

  def testNew(n: Int, m: Int, a: Iterable[Int], V: Int, sort: Boolean): Int = {
    // Reset first, since each solution is prepended.
    S2 = Nil
    val cp = CPSolver()
    val s1 = CPVarInt(cp, 0 to m)
    val s2 = CPVarInt(cp, m to m)
    val rng = 0 until n
    val x = for (i <- rng) yield CPVarInt(cp, -5 to 5)
    val t1 = System.currentTimeMillis()
    var nbsol = 0
    cp.solve subjectTo {
      cp.add(linearAndCount(x, s1, s2, a, V, sort))
      println(x.mkString(","))
    } exploration {
      cp.binary(x)
      S2 = x.mkString(",") :: S2
      nbsol += 1
    } run()
    cp.printStats()
    val t2 = System.currentTimeMillis()
    print(s"new: ${t2 - t1}\t")
    print("bkts: "+cp.bkts+"\t")
    nbsol
  }

  var S1: List[String] = Nil
  var S2: List[String] = Nil
  var i = 4
  var j = 2
  while (j < 10 && i < 10) {
    print(s"$i\t")
    print(s"$j\t")
    val V = 3
    // For i = 4 the coefficients are 0, 1, 4, 9.
    val a = (0 until i).map(x => x * x)
    val n0 = testOrig(i, j, a.toArray, V)
    val n1 = testNew(i, j, a, V, false)
    // The sorted run also refills S2, so the comparison below uses its solutions.
    testNew(i, j, a, V, true)
    i += 1
    println(s"$n0 $n1")
    println()
    if (n0 != n1) {
      println("in excess")
      print(S2 filter (x => !(S1 contains x)) mkString "\n")
      println("missing")
      print(S1 filter (x => !(S2 contains x)) mkString "\n")
      println("common")
      print(S1 filter (x => S2 contains x) mkString "\n")
      print("PROBLEM ")
      System.exit(0)
    }

  }

}
