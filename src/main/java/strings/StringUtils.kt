package strings

/** String helpers the decompiled files call by name. */
object StringUtils {
    @JvmStatic
    fun concat(first: String, second: String): String = first + second

    @JvmStatic
    fun concat(first: String, second: String, third: String): String = first + second + third
}
