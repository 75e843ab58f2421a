// Stand-in for OscaR (see README).
package oscar

package object util {
  /** the item that passes filter with the least key */
  def selectMin[T, K](items: Iterable[T])(filter: T => Boolean)(key: T => K)(implicit ord: Ordering[K]): Option[T] =
    items.filter(filter).minByOption(key)
}
