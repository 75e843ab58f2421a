/*
 * Compares two constraints, spread and spread2, by building the same model twice: n integer
 * variables in -100..100, with the spread bound given by a variable in 0..m. Each test times a
 * full binary search, then prints elapsed milliseconds and backtracks, records each solution as a
 * string, and returns the solution count. The main loop stops the program when the two counts
 * differ.
 */
package taltaLix.inoscar.tests

import oscar.cp.modeling._
import oscar.cp.core._
import taltaLix.inoscar.modeling.Constraints

object TestFullSearchSpread extends App with Constraints {
   /**
    * Solutions found by testOrig and testNew. Each test resets its own list, so the lists hold
    * only the latest run.
    */
   var S1 = List[String]()
   var S2 = List[String]()
   
  def testOrig(n: Int, m: Int): Int = {
   S1 = List[String]()
    val cp = CPSolver()
    val nd = CPVarInt(cp, 0 to m)
   
    val rng = (0 until n)
    val x = for( _ <- rng) yield CPVarInt(cp,  -100 to 100)
     val t1 = System.currentTimeMillis()
     
    var nbsol = 0
    val search = cp.solve subjectTo {
      cp.add(spread(x,1,nd))
      println(x.mkString(","))
      println("nd "+nd)
    }  exploration {
      cp.binary(x)
      nbsol += 1
      val s = x.mkString(",")
      S1 ::= s 
    }

  search.run()
    val t2 = System.currentTimeMillis()
    print("orig: " + (t2 - t1) + "\t")
    print("bkts: " + cp.bkts+ "\t")
    nbsol
    
  }

  def testNew(n: Int, m: Int): Int = {
  S2 = List[String]()
    val cp = CPSolver()
   val nd = CPVarInt(cp,0 to m)
    val rng = (0 until n)
    val x = for( _ <- rng) yield CPVarInt(cp, -100 to 100)
     val t1 = System.currentTimeMillis()
     var nbsol = 0
    val search = cp.solve subjectTo {
      cp.add(spread2(x,1,nd))
      println(x.mkString(","))
      println("nd "+nd)
    }  exploration {
      cp.binary(x)
      val s = x.mkString(",")
      S2 ::= s 
      nbsol += 1
    }
  search.run()
    val t2 = System.currentTimeMillis()
    print("new: " + (t2 - t1) + "\t")
    print("bkts: " + cp.bkts+ "\t")
   nbsol
  }

    var i = 10
    var j = 3
    
    // j never changes, so only i bounds the loop: sizes 10, 20, …, 190 are tried with m fixed at
    // 3.
    while(j < 4 && i < 200)
    {
      print(i + "\t")
      print(j + "\t")
      
    val n0 = testOrig(i,j)
    val n1 = testNew(i,j)
    
    
    i += 10
    println(n0 + " " + n1)
    println

   
  
     // Prints solutions from spread2 that are absent from spread's list; solutions found only by
     // spread are not shown.
     print(S2.filter(x => !S1.contains(x)).mkString("\n"))  
    if(n0 != n1) 
    {
      
    print(S2.filter(x => !S1.contains(x)).mkString("\n"))  
      
      print("PROBLEM ")
      System.exit(0)
    }
    }
}
