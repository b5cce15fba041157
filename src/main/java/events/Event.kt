package events

/** The same one-time wrapper as core.Event. */
typealias Event<T> = core.Event<T>
