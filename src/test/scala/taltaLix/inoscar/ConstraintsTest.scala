package taltaLix.inoscar

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import oscar.cp.core._
import oscar.cp.modeling._
import taltaLix.inoscar.examples._
import taltaLix.inoscar.modeling.Constraints
import taltaLix.inoscar.tests._

/** Each constraint against the solver's own, mostly through the programs' own models. */
class ConstraintsTest extends Constraints {

  /** the solutions of x in doms, labelled in order, under what post adds */
  def solutions(doms: Seq[Range])(post: (CPSolver, IndexedSeq[CPVarInt]) => Unit): Set[String] = {
    val cp = CPSolver()
    val x = doms.map(CPVarInt(cp, _)).toIndexedSeq
    var sols = Set[String]()
    cp.solve subjectTo post(cp, x) exploration {
      cp.binary(x)
      sols += x.mkString(",")
    }
    sols
  }

  @Test def deviation2And3Solutions(): Unit = {
    val n0 = TestFullSearch.testOrig(5)
    assertEquals(55, n0)
    assertEquals(n0, TestFullSearch.testNew(5, deviation2))
    assertEquals(n0, TestFullSearch.testNew(5, deviation3))
  }

  @Test def spread2Solutions(): Unit = {
    assertEquals(TestFullSearchSpread.testOrig(5, 3), TestFullSearchSpread.testNew(5, 3))
    assertEquals(TestFullSearchSpread.S1.toSet, TestFullSearchSpread.S2.toSet)
  }

  @Test def spread3Solutions(): Unit =
    assertEquals(TestFullSearch.testNew(4, spread), TestFullSearch.testNew(4, spread3))

  @Test def linearSolutions(): Unit = {
    val a = Array(1, 4, 9)
    assertEquals(TestFullSearchLinearAlone.testOrig(3, 4, a), TestFullSearchLinearAlone.testNew(3, 4, a, false))
    assertEquals(TestFullSearchLinearAlone.S1.toSet, TestFullSearchLinearAlone.S2.toSet)
    assertEquals(TestFullSearchLinearAlone.S1.size, TestFullSearchLinearAlone.testNew(3, 4, a, true))
  }

  @Test def linearAndSumSolutions(): Unit = {
    val a = Array(0, 1, 4)
    val n0 = TestFullSearchLinearAndSum.testOrig(3, 2, a)
    assertEquals(n0, TestFullSearchLinearAndSum.testNew(3, 2, a))
    assertEquals(TestFullSearchLinearAndSum.S1.toSet, TestFullSearchLinearAndSum.S2.toSet)
  }

  @Test def linearAndCountSolutions(): Unit = {
    val a = Array(0, 1, 4, 9)
    val n0 = TestFullSearchLinearAndCount.testOrig(4, 2, a, 3)
    assertEquals(n0, TestFullSearchLinearAndCount.testNew(4, 2, a, 3, false))
    assertEquals(TestFullSearchLinearAndCount.S1.toSet, TestFullSearchLinearAndCount.S2.toSet)
    assertEquals(n0, TestFullSearchLinearAndCount.testNew(4, 2, a, 3, true))
  }

  @Test def sumMyAndSumMy2Solutions(): Unit = {
    val n0 = TestFullSearchSumAlone.testOrig(3, 1)
    assertEquals(181, n0)
    assertEquals(n0, TestFullSearchSumAlone.testNew(3, 1))
    assertEquals(TestFullSearchSumAlone.S1.toSet, TestFullSearchSumAlone.S2.toSet)
    assertEquals(n0, TestFullSearchSumAlone.testNew2(3, 1))
    assertEquals(TestFullSearchSumAlone.S1.toSet, TestFullSearchSumAlone.S3.toSet)
  }

  @Test def bacp(): Unit = {
    assertTrue(BACP.solveBACP(0, spread2).toLong >= 0)
    assertTrue(BACP.solveBACP(0, deviation2).toLong >= 0)
  }

  /** deviation2 with s = 1 leaves each x in 0..1 when posted */
  @Test def myModelPosts(): Unit = {
    val out = new java.io.ByteArrayOutputStream
    Console.withOut(out)(MyModel.testNew(10))
    assertTrue(out.toString.startsWith(Seq.fill(10)("0..1").mkString(";")), out.toString)
  }

  /** computeLB is MAX_VALUE when the range of the sum cannot be reached: both propagators fail */
  @Test def unreachableRangeFails(): Unit = {
    val doms = Seq(0 to 1, 0 to 1)
    assertEquals(Set(), solutions(doms)((cp, x) => cp.add(sumMy2(x, CPVarInt(cp, 3 to 4)))))
    assertEquals(Set(), solutions(doms) { (cp, x) =>
      val s = CPVarInt(cp, 3 to 4)
      cp.add(new GenericPropagatorWithIndices(x.toArray, new SumAloneC2Function(x.toArray), null, 0, s, 0, s, 0, "", false))
    })
    assertEquals(4, solutions(doms)((cp, x) => cp.add(sumMy2(x, CPVarInt(cp, 0 to 4)))).size)
    // the sum of x is 3, not 1: with x bound before posting, and with S1 a view with an offset
    assertEquals(Set(), solutions(Seq(0 to 0, 1 to 1, 2 to 2))((cp, x) => cp.add(deviation3(x, 1, CPVarInt(cp, 7 to 17)))))
    assertEquals(Set(), solutions(Seq(0 to 1, 1 to 3, 2 to 4))((cp, x) => cp.add(spread2(x, 1, CPVarInt(cp, 1 to 15)))))
  }

  /** with some variables bound before posting, and bound and unbound again in the search */
  @Test def withIndicesOnBoundVariables(): Unit = {
    val doms = Seq(1 to 1, -3 to 3, 2 to 2, -3 to 3, -3 to 3)
    for ((mine, theirs) <- Seq((deviation3 _, deviation _), (spread3 _, spread _))) {
      val expected = solutions(doms)((cp, x) => cp.add(theirs(x, 2, CPVarInt(cp, 0 to 30))))
      assertTrue(expected.size > 10)
      assertEquals(expected, solutions(doms)((cp, x) => cp.add(mine(x, 2, CPVarInt(cp, 0 to 30)))))
    }
  }

  /** x = V breaks the bound: V is removed, or left alone beyond the linear limit, holes or not */
  @Test def linearAndCountFiltering(): Unit = {
    val cp = CPSolver()
    val x = Array(CPVarInt(cp, 0 to 9), CPVarInt(cp, -9 to 9), CPVarInt(cp, 0 to 9), CPVarInt(cp, 0 to 9), CPVarInt(cp, 0 to 9))
    x(0).removeValue(4)
    val h = new LinearAndCountFunction(Array(1, -1, 1, 1, 0), 7, x)
    h.enforceIfGEqualThenFLessThanOrEqual(0, 0, 2) // 7 > 2: x0 <= 7, and nothing in 3..6
    h.enforceIfGEqualThenFLessThanOrEqual(1, 0, -9) // -7 > -9: x1 >= 7, and nothing in 8..8
    h.enforceIfGEqualThenFLessThanOrEqual(2, 1, 5) // 7 > 5: x2 != 7
    h.enforceIfGEqualThenFLessThanOrEqual(3, 0, 8) // 7 <= 8: x3 <= 8
    h.enforceIfGEqualThenFLessThanOrEqual(4, 0, -1) // 0 > -1 for every x4 but 7: x4 = 7
    def dom(v: CPVarInt) = (v.getMin to v.getMax).filter(v.hasValue).mkString(",")
    assertEquals(Seq("0,1,2,7", "7,9", "0,1,2,3,4,5,6,8,9", "0,1,2,3,4,5,6,7,8", "7"), x.toSeq.map(dom))
  }
}
