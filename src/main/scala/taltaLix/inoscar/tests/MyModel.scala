/*
 * Times how long posting a deviation constraint takes with deviation and with deviation2, each on
 * a fresh solver with n variables in -100..100 and a deviation variable in 0..2n, printing
 * milliseconds tab-separated.
 */
package taltaLix.inoscar.tests

import taltaLix.inoscar.modeling.Constraints
import oscar.cp.core.CPVarInt
import oscar.cp.modeling._

object MyModel extends App with Constraints {

  var i = 10
  // Starting at 10 and stepping by 1000 under a bound of 11, the loop runs only for n = 10.
  while (i < 11) {
    print(i + "\t")
    testOrig(i)
    testNew(i)
    i = i + 1000
    println()
  }

  // times posting of the library's deviation constraint
  def testOrig(n: Int) {
    val cp: CPSolver = CPSolver()
    val nd = CPVarInt(cp, 0 to n * 2)
    val rng = 0 until n
    val x = rng.map(_ => CPVarInt(cp, -100 to +100))
    val t1 = System.currentTimeMillis()
      // Only the add call is timed; building the variables falls outside the measured span.
      cp.add(deviation(x, 1, nd))
    val t2 = System.currentTimeMillis()
    print("orig: " + (t2 - t1) + "\t")
  }

  // times posting of deviation2 from the project's own constraints
  def testNew(n: Int) {
    val cp: CPSolver = CPSolver()
    val nd = CPVarInt(cp, 0 to n * 2)
    val rng = 0 until n
    val x = rng.map(_ => CPVarInt(cp, -100 to +100))
    val t1 = System.currentTimeMillis()
      cp.add(deviation2(x, 1, nd))
    val t2 = System.currentTimeMillis()
    // The variables are printed after posting, so this output comes before the "new:" timing.
    println(x.mkString(";"))
    print("new: " + (t2 - t1) + "\t")
  }

}
