package core

/**
 * Wraps a value sent through LiveData so that it is handled once: [content] gives the value the
 * first time it is read and null afterwards.
 */
open class Event<out T>(private val value: T) {

    var hasBeenHandled = false
        private set

    val content: T?
        get() = if (hasBeenHandled) null else value.also { hasBeenHandled = true }
}
