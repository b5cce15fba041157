/*
 * kotlinx.coroutines' IO dispatcher under the name the first commit's code gives it
 * (scheduling.IoDispatcher).
 */
package scheduling

import kotlinx.coroutines.Dispatchers

object IoDispatcher {
    val instance = Dispatchers.IO
}
