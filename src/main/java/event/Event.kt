package event

/** The same one-time wrapper as core.Event. */
typealias Event<T> = core.Event<T>

/** The same channel as events.EventChannel. */
typealias EventChannel<T> = events.EventChannel<T>
