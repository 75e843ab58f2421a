/*
 * Counts the solutions OscaR's CP solver finds for a weighted sum and a plain sum over the same
 * variables, posted either as two built-in sum constraints or through linearAndSum. Each test
 * builds a fresh solver with n variables in -50..50 and both sum variables in 0..m. It enumerates
 * every solution by binary branching, prints time and backtracks, and stores each solution as a
 * string in S1 or S2.
 */
package taltaLix.inoscar.tests

import oscar.cp.modeling._
import oscar.cp.core._
import taltaLix.inoscar.modeling.Constraints

object TestFullSearchLinearAndSum extends App with Constraints {

  var S1: List[String] = Nil
  var S2: List[String] = Nil

  /**
   * Sizes run from 3 up to 9. j stays 0 here, so m is 0 and both sums are forced to zero.
   */
  var i = 3
  var j = 0
  // compare the solution counts of the built-in sums with linearAndSum
  while (j < 10 && i < 10) {
    print(i + "\t")
    print(j + "\t")

    // The weights are squares, for example 0, 1, 4 when i is 3.
    val a =  (0 until i).map(x => x * x)

    val n0 = testOrig(i, j, convert2(a))

    val n1 = testNew(i, j, a)

    val n2 = testNew2(i, j, a)

    i += 1
    println(n0 + " " + n1 + " " + n2)

    println()
    // Only the built-in count and the testNew count are compared. On a mismatch, the solutions
    // missing from S1 are printed.
    if (n0 != n1) {
      print(S2.filter(s => !S1.contains(s)).mkString("\n"))
      print("PROBLEM ")
      System.exit(0)
    }
  }

  def testOrig(n: Int, m: Int, a: Array[Int]): Int = {

    S1 = Nil

    val cp = CPSolver()
    val s1 = CPVarInt(cp, 0 to m)
    val s2 = CPVarInt(cp, 0 to m)

    val rng = 0 until n
    val x = for (i <- rng) yield {
      CPVarInt(cp, -50 to 50)
    }

    val t1 = System.currentTimeMillis()

    // test orig
    var nbsol = 0
    cp.solve subjectTo {
      // The weighted sum goes to s1 and the plain sum to s2, matching the argument order given to
      // linearAndSum.
      cp.add(sum(rng)(i => x(i) * a(i)) == s1)
      cp.add(sum(rng)(i => x(i)) == s2)

      // Prints the domains left after root propagation.
      println(x.mkString(","))
    } exploration {
      cp.binary(x)
      // Runs once per solution found.
      nbsol += 1

      val s = x.mkString(",")
      S1 = s :: S1
    }
    cp.printStats()

    val t2 = System.currentTimeMillis()
    print("orig: " + (t2 - t1) + "\t")
    print("bkts: " + cp.bkts + "\t")

    return nbsol
  }

  def testNew(n: Int, m: Int, a: Iterable[Int]): Int = {
    S2 = Nil

    val cp = CPSolver()
    val s1 = CPVarInt(cp, 0 to m)
    val s2 = CPVarInt(cp, 0 to m)

    val x = for (i <- 0 until n) yield {
      CPVarInt(cp, -50 to 50)
    }

    val t1 = System.currentTimeMillis()

    // new
    var nbsol = 0
    cp.solve subjectTo {
      cp.add(linearAndSum(x, s1, s2, a))

      println(x.mkString(","))
    } exploration {
      cp.binary(x)
      val s = x.mkString(",")
      S2 = s :: S2
      nbsol += 1
    }
    cp.printStats()

    val t2 = System.currentTimeMillis()
    print("new: " + (t2 - t1) + "\t")
    print("bkts: " + cp.bkts + "\t")

    return nbsol
  }

  def testNew2(n: Int, m: Int, a: Iterable[Int]): Int = {
    // Replaces the strings testNew stored, so the mismatch printout draws on this run.
    S2 = Nil

    val cp = CPSolver()
    val s1 = CPVarInt(cp, 0 to m)
    val s2 = CPVarInt(cp, 0 to m)

    val x = for (i <- 0 until n) yield {
      CPVarInt(cp, -50 to 50)
    }

    val t1 = System.currentTimeMillis()

    // new
    var nbsol = 0
    cp.solve subjectTo {
      cp.add(linearAndSum(x, s1, s2, a))

      println(x.mkString(","))
    } exploration {
      cp.binary(x)
      val s = x.mkString(",")
      S2 = s :: S2
      nbsol += 1
    }
    cp.printStats()

    val t2 = System.currentTimeMillis()
    print("new2: " + (t2 - t1) + "\t")
    print("bkts: " + cp.bkts + "\t")

    return nbsol
  }

}
