/*
 * kotlinx.coroutines.CoroutineScope and its builder under the name the first commit's code gives
 * them (concurrent.ScopeFactory).
 */
package concurrent

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

typealias ScopeFactory = CoroutineScope

fun ScopeFactory(context: CoroutineContext) = CoroutineScope(context)
