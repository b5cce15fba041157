/*
 * Stands in for the coroutine context element that ElementCaster's kind 3 picks out of a context (most likely
 * kotlinx.coroutines.CoroutineDispatcher, under R8's name coroutines.ContextElement); no app line reaches it.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;

public interface ContextElement extends CoroutineContext.Element {
}
