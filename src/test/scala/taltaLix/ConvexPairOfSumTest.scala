package taltaLix

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import taltaLix.examples._

import scala.jdk.CollectionConverters._
import scala.language.reflectiveCalls

class ConvexPairOfSumTest {

  /** A family: builds its Parameters over the bound arrays lb and ub, which the test fills. */
  type Family = (Array[Int], Array[Int]) => Parameters

  /** ConvexPairOfSum or ConvexPairOfSumWithIndices */
  type Core = { def computeLB(l: Int, u: Int): Int; def computeU_G(uf: Int): Int; def computeL_G(uf: Int): Int }

  val rnd = new scala.util.Random(7)

  /** (sum of f, sum of g) over every x with lb <= x <= ub, on the indices idx */
  def sums(p: Parameters, lb: Array[Int], ub: Array[Int], idx: Seq[Int]): Seq[(Int, Int)] =
    idx.foldLeft(Seq((0, 0))) { (acc, i) =>
      for ((f, g) <- acc; x <- lb(i) to ub(i)) yield (f + p.evaluateF(i, x), g + p.evaluateG(i, x))
    }

  /**
   * On random boxes, computeLB is the least sum of f with the sum of g in [L, U] (MAX_VALUE if
   * none), and computeU_G / computeL_G the largest / least sum of g whose sum of f is at most U_F.
   */
  def checkFamily(family: Family, n: Int = 3, idx: Seq[Int] = null): Unit =
    for (_ <- 0 until 25; sort <- Seq(false, true)) {
      val lb = Array.fill(n)(rnd.nextInt(5) - 3)
      val ub = lb.map(_ + rnd.nextInt(4))
      val p = family(lb, ub)
      val on = if (idx == null) 0 until n else idx
      val all = sums(p, lb, ub, on)
      val gs = all.map(_._2)
      for (l <- gs.min - 1 to gs.max + 1; u <- l to gs.max + 1) {
        val cp: Core = if (idx == null) { val c = new ConvexPairOfSum(p); c.sort = sort; c }
          else { val c = new ConvexPairOfSumWithIndices(p, idx.map(Int.box).asJava); c.sort = sort; c }
        val in = all.filter(s => s._2 >= l && s._2 <= u).map(_._1)
        val LB = cp.computeLB(l, u)
        val what = s"$p lb=${lb.mkString(",")} ub=${ub.mkString(",")} [$l,$u] sort=$sort"
        assertEquals(if (in.isEmpty) Int.MaxValue else in.min, LB, what)
        if (in.nonEmpty) for (uf <- LB to LB + 12) {
          val fit = all.filter(_._1 <= uf).map(_._2)
          assertEquals(fit.max, cp.computeU_G(uf), s"U_G($uf) $what")
          assertEquals(fit.min, cp.computeL_G(uf), s"L_G($uf) $what")
        }
      }
    }

  val deviation: Family = (lb, ub) => new Deviation(2, lb.length, ub, lb)
  val spread: Family = (lb, ub) => new Spread(1, lb.length, ub, lb)
  val linearAlone: Family = (lb, ub) => new LinearAlone(Array(2, -3, 1), lb.length, ub, lb)
  val linearAndSum: Family = (lb, ub) => new LinearAndSum(Array(2, -1, 0), ub, lb)
  val sumAloneC1: Family = (lb, ub) => new SumAloneC1(lb.length, lb)
  val sumAloneC2: Family = (lb, ub) => new SumAloneC2(lb.length, ub, lb)
  /** counts the x equal to -1, over domains without holes */
  val linearAndCount: Family = (lb, ub) => {
    val hasV = lb.indices.map(i => lb(i) <= -1 && -1 <= ub(i)).toArray
    new LinearAndCount(Array(1, -2, 3), -1, lb, ub, lb.map(_ + 1), ub.map(_ - 1), hasV,
      lb.indices.map(i => hasV(i) && lb(i) == ub(i)).toArray)
  }
  /** g is 1 where x equals 0, over domains without holes */
  val linearAndMax: Family = (lb, ub) => {
    val hasV = lb.indices.map(i => lb(i) <= 0 && 0 <= ub(i)).toArray
    new LinearAndMax(Array(1, -3, -1), 0, lb, ub, lb.map(_ + 1), ub.map(_ - 1), hasV,
      lb.indices.map(i => hasV(i) && lb(i) == ub(i)).toArray)
  }

  @Test def deviationBounds(): Unit = checkFamily(deviation)
  @Test def spreadBounds(): Unit = checkFamily(spread)
  @Test def linearAloneBounds(): Unit = checkFamily(linearAlone)
  @Test def linearAndSumBounds(): Unit = checkFamily(linearAndSum)
  @Test def linearAndCountBounds(): Unit = checkFamily(linearAndCount)
  @Test def linearAndMaxBounds(): Unit = checkFamily(linearAndMax)
  @Test def sumAloneC1Bounds(): Unit = checkFamily(sumAloneC1)
  @Test def sumAloneC2Bounds(): Unit = checkFamily(sumAloneC2)

  /** The version with indices sums over the given indices only. */
  @Test def withIndicesOverASubset(): Unit = {
    checkFamily(spread, 4, Seq(0, 2, 3))
    checkFamily(linearAndCount, 3, Seq(2, 0))
  }

  /** slope:length of a list, up to its MAX_VALUE tail */
  def segs(s: Segment): String =
    Iterator.iterate(s)(_.next).takeWhile(_.slope != Int.MaxValue).map(x => s"${x.slope}:${x.length}").mkString(" ")

  def pwlcf(right: Seq[(Int, Int)], left: Seq[(Int, Int)]): PWLCF = {
    val h = new PWLCF
    right.foldLeft(h.right)((c, s) => h.addSegment(s._1, s._2, c))
    left.foldLeft(h.left)((c, s) => h.addSegment(s._1, s._2, c))
    h.close()
    h
  }

  @Test def moveRoot(): Unit = {
    // segments used up: reversed onto the other side
    var h = pwlcf(Seq((2, 2), (5, 1)), Seq((0, 2)))
    h.moveRootRight(3)
    assertEquals((3, 9, "", "-5:1 -2:2 0:2"), (h.x, h.y, segs(h.right), segs(h.left)))
    // split
    h = pwlcf(Seq((2, 2), (5, 1)), Seq((0, 2)))
    h.moveRootRight(1)
    assertEquals((1, 2, "2:1 5:1", "-2:1 0:2"), (h.x, h.y, segs(h.right), segs(h.left)))
    h = pwlcf(Seq((2, 2), (5, 1)), Seq((0, 2)))
    h.moveRootLeft(1)
    assertEquals((-1, 0, "0:1 2:2 5:1", "0:1"), (h.x, h.y, segs(h.right), segs(h.left)))
    // merged with the equal opposite slope
    h = pwlcf(Seq((1, 2), (3, 1)), Seq((-1, 1), (2, 2)))
    h.moveRootRight(1)
    assertEquals((1, 1, "1:1 3:1", "-1:2 2:2"), (h.x, h.y, segs(h.right), segs(h.left)))
    h = pwlcf(Seq((1, 2), (3, 1)), Seq((-1, 1), (2, 2)))
    h.moveRootLeft(1)
    assertEquals((-1, -1, "1:3 3:1", "2:2"), (h.x, h.y, segs(h.right), segs(h.left)))
  }

  @Test def divisionRoundsTowardInfinities(): Unit = {
    assertEquals(Seq(-4, -3, -4, -3, -2), Seq(Util.divFloor(-7, 2), Util.divCeil(-7, 2),
      Util.divFloor(7, -2), Util.divCeil(7, -2), Util.divFloor(-6, 3)))
  }
}
