package events

import androidx.lifecycle.MutableLiveData

/** Events a view model sends to its screen, which observes them. */
class EventChannel<T> : MutableLiveData<T>()
