/*
 * The holder of kotlinx.coroutines' default dispatcher under the name the first commit's code gives
 * it (concurrent.DispatcherHolder).
 */
package concurrent

import kotlinx.coroutines.Dispatchers

object DispatcherHolder {
    val defaultDispatcher = Dispatchers.Default
}
