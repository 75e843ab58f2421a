// Stand-in for OscaR (see README): the solver's own constraints, made of choco-solver's.
package oscar.cp

import oscar.cp.core._

package object modeling {

  def convert2(a: IndexedSeq[Int]): Array[Int] = a.toArray

  def sum(indices: Iterable[Int])(f: Int => CPVarInt): CPVarInt = {
    val x = indices.map(f).toArray
    val cp = x.head.s
    val s = cp.model.intVar(x.map(_.getMin).sum, x.map(_.getMax).sum)
    cp.add(new Posted(cp, cp.model.sum(x.map(_.v), "=", s)))
    new CPVarInt(cp, s)
  }

  /** sum of x = s and sum of the x squared = s2 */
  def spread(x: Iterable[CPVarInt], s: Int, s2: CPVarInt): Constraint = {
    val m = s2.s.model
    val xs = x.map(_.v).toArray
    val sq = xs.map(v => m.intVar(0, math.max(v.getLB * v.getLB, v.getUB * v.getUB)))
    new Posted(s2.s, (m.sum(xs, "=", s) +: m.sum(sq, "=", s2.v) +: xs.indices.map(i => m.square(sq(i), xs(i)))): _*)
  }

  /** sum of x = s and sum of |n x_i - s| = nd, n = x.size */
  def deviation(x: Iterable[CPVarInt], s: Int, nd: CPVarInt): Constraint = {
    val m = nd.s.model
    val xs = x.map(_.v).toArray
    val t = xs.map(v => m.intOffsetView(m.intScaleView(v, xs.length), -s))
    val a = t.map(v => m.intVar(0, math.max(math.abs(v.getLB), math.abs(v.getUB))))
    new Posted(nd.s, (m.sum(xs, "=", s) +: m.sum(a, "=", nd.v) +: t.indices.map(i => m.absolute(a(i), t(i)))): _*)
  }

  /** l(j) = sum of the w(i) with x(i) = j */
  def binPacking(x: Array[CPVarInt], w: Array[Int], l: Array[CPVarInt]): Constraint =
    new Posted(l(0).s, l(0).s.model.binPacking(x.map(_.v), w, l.map(_.v), 0))
}
