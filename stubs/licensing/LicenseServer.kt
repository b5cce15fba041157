/*
 * Stands in for the licence server, which cannot be reached here: it refuses every request.
 */
package licensing

object LicenseServer {
    const val LICENSED = 0
    const val NOT_LICENSED = 1

    fun verify(packageName: String): Int = NOT_LICENSED
}
