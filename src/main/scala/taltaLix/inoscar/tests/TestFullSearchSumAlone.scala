/*
 * Counts every assignment of n variables in -5..5 whose sum lies in 0..m, solved three times with
 * the same model but different sum constraints, and prints each run's time and backtrack count.
 * Each test resets its own solution list, posts its sum, branches on x and records every solution
 * string. The loop at the end compares testOrig's and testNew's solution counts for growing n.
 */
package taltaLix.inoscar.tests

import oscar.cp.modeling._
import oscar.cp.core._

import taltaLix.inoscar.modeling.Constraints

object TestFullSearchSumAlone extends App with Constraints {

  def testOrig(n : Int, m : Int) : Int = {
    // Reset so S1 holds only this run's solutions for the comparison in the main loop.
    S1 = Nil

    val cp = CPSolver()
    val s1 = CPVarInt(cp,0 to m)
    val s2 = CPVarInt(cp,0 to m)
    val rng = 0 until n

    val x = for (i <- rng) yield CPVarInt(cp,-5 to 5)
    
    val t1 = System.currentTimeMillis
    var nbsol = 0
    cp.solve subjectTo {
      // The library sum of all x is tied to s2, so only totals within 0..m survive.
      cp.add(sum(rng)(i => x(i)) == s2)
      
      println(x.mkString(","))
      println("s2 = " + s2)
    } exploration {
      // The code after cp.binary runs once per solution found, so nbsol counts solutions.
      cp.binary(x)
      nbsol += 1
      S1 = x.mkString(",") :: S1
    } run()
    
    cp.printStats()
    val t2 = System.currentTimeMillis
    print("orig: " + (t2 - t1) + "\t")
    print("bkts: " + cp.bkts + "\t")

    nbsol
  }
  
  
  
  def testNew(n : Int, m : Int) : Int = {
    S2 = Nil
    val cp = CPSolver()
    val s1 = CPVarInt(cp,0 to m)
    val s2 = CPVarInt(cp,0 to m)
    val rng = 0 until n

    val x = for (i <- rng) yield CPVarInt(cp,-5 to 5)
    
    val t1 = System.currentTimeMillis
    var nbsol = 0
    cp.solve subjectTo {
      // Posts sumMy from Constraints where testOrig posts the library sum.
      cp.add(sumMy(x, s2))   
      
      println(x.mkString(","))
      println("s2 = " + s2)
    } exploration {
      cp.binary(x)
      S2 = x.mkString(",") :: S2
      nbsol += 1
    } run()
    
    cp.printStats()
    val t2 = System.currentTimeMillis
    print("new: " + (t2 - t1) + "\t")
    print("bkts: " + cp.bkts + "\t")

    nbsol
  }
  
  
    def testNew2(n : Int, m : Int) : Int = {
    S3 = Nil
    val cp = CPSolver()
    val s1 = CPVarInt(cp,0 to m)
    val s2 = CPVarInt(cp,0 to m)
    val rng = 0 until n

    val x = for (i <- rng) yield CPVarInt(cp,-5 to 5)
    
    val t1 = System.currentTimeMillis
    var nbsol = 0
    cp.solve subjectTo {
      cp.add(sumMy2(x, s2))   
      
      println(x.mkString(","))
      println("s2 = " + s2)
    } exploration {
      cp.binary(x)
      S3 = x.mkString(",") :: S3
      nbsol += 1
    } run()
    
    cp.printStats()
    val t2 = System.currentTimeMillis
    print("new2: " + (t2 - t1) + "\t")
    print("bkts: " + cp.bkts + "\t")

    nbsol
  }
  
  

  var S1: List[String] = Nil
  var S2: List[String] = Nil
  var S3: List[String] = Nil
  /**
   * j is never changed, so it stays 1 and the loop runs for i = 3 through 9.
   */
  var i = 3
  var j = 1
  while (j < 10 && i < 10) {
    print(i + "\t")
    print(j + "\t")
    
    val n0 = testOrig(i,j)
    val n1 = testNew(i,j)
    val n2 = testNew2(i,j)
    
    i = i + 1;
    println(n0 + " " + n1 + " " + n2)
    println
    
    if (n0 != n1) {
      
      // When the counts differ, prints testNew's solutions that testOrig did not find, then stops
      // the program.
      print(S2.filter(x => !S1.contains(x)).mkString("\n"))
      print("PROBLEM ")
      System.exit(0)
    } 
  }
}
