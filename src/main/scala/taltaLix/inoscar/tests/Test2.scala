/*
 * Times one original and two newer deviation constraints on identical models by enumerating every
 * solution of each. For each size, the model has that many variables over -100..100 plus a
 * deviation variable over 0..4n; each run prints its milliseconds and backtracks, then the loop
 * prints the three solution counts.
 */
package taltaLix.inoscar.tests

import taltaLix.inoscar.modeling.Constraints

import oscar.cp.modeling._
import oscar.cp.core._

object TestFullSearch extends App with Constraints {

 def testOrig(n: Int): Int = {
   val cp = CPSolver()
   val nd = CPVarInt(cp,0 to n * 4)
   val x = (0 until n).map(i => CPVarInt(cp,(-100) to 100))
   val t1 = System.currentTimeMillis;
   var nbsol = 0
   val qual = cp.solve subjectTo {
     cp.add(deviation(x,1,nd))
   } exploration {
     cp.binary(x)
     // Runs after cp.binary has bound every variable, so it counts solutions.
     nbsol += 1
   }
   qual.run()
   val t2 = System.currentTimeMillis;
   print("orig: "+(t2-t1)+"\t");
   print("bkts: "+cp.bkts+"\t")
   return nbsol
 }
 def testNew(n: Int,
       dev: (Iterable[CPVarInt],Int,CPVarInt) => Constraint): Int = {
   val cp = CPSolver()
   val nd = CPVarInt(cp,0 to n * 4)
   val x = (0 until n).map(i => CPVarInt(cp,(-100) to 100))
   val t1 = System.currentTimeMillis;
   var nbsol = 0
   val qual = cp.solve subjectTo {
     cp.add(dev(x,1,nd))
   } exploration {
     cp.binary(x)
     nbsol += 1
   }
   qual.run()
   val t2 = System.currentTimeMillis;
   print("new: "+(t2-t1)+"\t");
   print("bkts: "+cp.bkts+"\t")
   return nbsol
 }

 var i = 5
 // Sizes run 5, 15, …, 195.
 while (i < 200) {
   print(i+"\t")
   val n0 = testOrig(i)
   val n1 = testNew(i,deviation2)
   val n2 = testNew(i,deviation3)
   i = i + 10
   // Prints a marker when the original and deviation3 counts differ.
   if (n0!=n2) { print("PROBLEM") }
   println(n0+" "+n1+" "+n2)
   println()
 }

}
