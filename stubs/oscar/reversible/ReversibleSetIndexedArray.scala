// Stand-in for OscaR (see README): a set of the ints min to max whose removals are undone on
// backtrack.
package oscar.reversible

import scala.jdk.CollectionConverters._
import oscar.cp.modeling.CPSolver

class ReversibleSetIndexedArray(s: CPSolver, min: Int, max: Int) extends java.lang.Iterable[Integer] {
  // the first size values are in the set; the removed ones stand after them
  private val values = (min to max).toArray
  private val pos = values.indices.toArray
  private val size = s.model.getEnvironment.makeInt(values.length)

  def removeValue(v: Int): Unit = {
    val p = pos(v - min)
    val last = size.get - 1
    if (p <= last) {
      values(p) = values(last)
      pos(values(p) - min) = p
      values(last) = v
      pos(v - min) = last
      size.add(-1)
    }
  }

  def iterator: java.util.Iterator[Integer] = values.iterator.take(size.get).map(Int.box).asJava
}
