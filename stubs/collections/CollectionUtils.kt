/*
 * The Kotlin standard library's sortWith and collectionSizeOrDefault(10) under the name the first commit's code
 * gives them (collections.CollectionUtils).
 */
package collections

object CollectionUtils {
    @JvmStatic
    fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) = list.sortWith(comparator)

    @JvmStatic
    fun collectionSize(items: Iterable<*>) = if (items is Collection<*>) items.size else 10
}
