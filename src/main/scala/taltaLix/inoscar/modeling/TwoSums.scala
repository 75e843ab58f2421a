/*
 * Builds constraints by wrapping deviation, spread, linear, sum and count functions in
 * GenericPropagator or GenericPropagatorWithIndices over an array made from x. Several methods
 * return a LinkedList of two propagators, where the second mirrors the first with negated
 * coefficients or variables against the opposite target. Every constraint in a returned list must
 * be posted.
 */
package taltaLix.inoscar.modeling

import java.util.LinkedList

import oscar.cp.core.CPVarInt
import oscar.cp.core.Constraint
import taltaLix.inoscar._
import taltaLix.inoscar.examples._

trait Constraints {
  
  /**
   * nd is the target variable, and s is passed in both integer slots that follow the null
   * arguments.
   */
  def deviation2(x: Iterable[CPVarInt], s: Int, nd: CPVarInt): Constraint =
    new GenericPropagator(x.toArray,new DeviationFunction(s,x.toArray),nd,0,null,s,null,s,"Deviation Generic",false)
    
  def deviation3(x: Iterable[CPVarInt], s: Int, nd: CPVarInt): Constraint =
    new GenericPropagatorWithIndices(x.toArray,new DeviationFunction(s,x.toArray),nd,0,null,s,null,s,"Deviation Generic",false)
    
  def spread2(x: Iterable[CPVarInt], s: Int, s2: CPVarInt): Constraint = {
    // n is the number of variables, so with 3 variables and s = 6 the target becomes 9*s2 - 108.
    val n = x.size
    // rescale the spread variable: n^2 * s2 - n * s^2
    val sp = s2*(n*n)-(n*s*s) 
    new GenericPropagator(x.toArray,new SpreadFunction(s,x.toArray),sp,0,null,s,null,s,"Spread Generic",false)
  }
  
  def spread3(x: Iterable[CPVarInt], s: Int, s2: CPVarInt): Constraint = {
    val n = x.size
    // rescale the spread variable: n^2 * s2 - n * s^2
    val sp = s2*(n*n)-(n*s*s) 
    new GenericPropagatorWithIndices(x.toArray,new SpreadFunction(s,x.toArray),sp,0,null,s,null,s,"Spread Generic",false)
  }
    
  /**
   * s1 is the target of the weighted part, s2 fills both later variable slots, and sort is
   * forwarded unchanged.
   */
  def linearAndSum(x: Iterable[CPVarInt], s1: CPVarInt, s2: CPVarInt, a: Iterable[Int], sort: Boolean = true): LinkedList[Constraint] = {
    val cons = new LinkedList[Constraint]
    cons.add(new GenericPropagator(
        x.toArray,
        new LinearAndSumFunction(a.toArray,x.toArray),
        s1, 0,
        s2, 0,
        s2, 0,
        "LinearAndSum Part1",sort
    ))
    // the other bound, via negated coefficients and the opposite of s1
    cons.add(new GenericPropagator(
        x.toArray,
        new LinearAndSumFunction(a.map(v => -v).toArray,x.toArray),
        s1.opposite, 0,
        s2, 0,
        s2, 0,
        "LinearAndSum Part1",sort
    ))
    cons
  }

  /**
   * Unlike linearAndSum, both variable slots are null. For example, coefficients (2, -1) are
   * mirrored as (-2, 1) against s.opposite.
   */
  def linear(x: Iterable[CPVarInt], s: CPVarInt, a: Iterable[Int], sort: Boolean = true): LinkedList[Constraint] = {
    val cons = new LinkedList[Constraint]
    cons.add(new GenericPropagator(
        x.toArray,
        new LinearAloneFunction(a.toArray,x.toArray),
        s, 0,
        null, 0,
        null, 0,
        "Linear Part1",sort
    ))
    cons.add(new GenericPropagator(
        x.toArray,
        new LinearAloneFunction(a.map(v => -v).toArray,x.toArray),
        s.opposite, 0,
        null, 0,
        null, 0,
        "Linear Part2",sort
    ))
    cons
  }
  
    def sumMy(x: Iterable[CPVarInt], s: CPVarInt): LinkedList[Constraint] = {
    val cons = new LinkedList[Constraint]
    cons.add(new GenericPropagator(
        x.toArray,
        new SumAloneC1Function(x.toArray),
        s, 0,
        null, 0,
        null, 0,
        "Sum Part1",false
    ))
    // SumAloneC1Function takes no coefficients, so the variables themselves are negated instead.
    cons.add(new GenericPropagator(
        x.toArray,
        new SumAloneC1Function(x.map(y => y.opposite).toArray),
        s.opposite, 0,
        null, 0,
        null, 0,
        "Sum Part2",false
    ))
    cons
  }
  
  /**
   * This is a single propagator, with the first target slot null and s filling the two later
   * variable slots.
   */
  def sumMy2(x: Iterable[CPVarInt], s: CPVarInt): Constraint = {
    new GenericPropagator(
        x.toArray,
        new SumAloneC2Function(x.toArray),
        null, 0,
        s, 0,
        s, 0,
        "Sum",false
    )
  }

  /**
   * V is passed unchanged to both functions, and only the coefficients are negated in the second.
   */
  def linearAndCount(x: Iterable[CPVarInt], s1: CPVarInt, s2: CPVarInt, a: Iterable[Int], V: Int, sort: Boolean = true): LinkedList[Constraint] = {
    val cons = new LinkedList[Constraint]
    cons.add(new GenericPropagator(
        x.toArray,
        new LinearAndCountFunction(a.toArray,V,x.toArray),
        s1, 0,
        s2, 0,
        s2, 0,
        "LinearAndCount Part1",sort
    ))
    cons.add(new GenericPropagator(
        x.toArray,
        new LinearAndCountFunction(a.map(v => -v).toArray,V,x.toArray),
        s1.opposite, 0,
        s2, 0,
        s2, 0,
        "LinearAndCount Part1",sort
    ))
    cons
  }

}
