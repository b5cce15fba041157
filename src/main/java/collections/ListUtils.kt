package collections

/** List helpers the decompiled files call by name. */
object ListUtils {
    /** The first element; throws NoSuchElementException on an empty list. */
    @JvmStatic
    fun first(list: List<*>): Any? = list.first()
}
