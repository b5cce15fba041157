package collections

/** List helpers the decompiled files call by name. */
object ListUtils {
    /** The first element; throws NoSuchElementException on an empty list. */
    @JvmStatic
    fun first(list: List<*>): Any? = list.first()

    /** The last element; throws NoSuchElementException on an empty list. */
    @JvmStatic
    fun last(list: List<*>): Any? = list.last()

    /** The elements of [first] followed by those of [second]. */
    @JvmStatic
    fun plus(first: List<*>, second: List<*>): List<Any?> = first + second

    /** The elements of [first], taken as of [second]'s type, followed by those of [second]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> concat(first: List<*>, second: List<T>): List<T> = (first as List<T>) + second
}
