package app.di

/** DateLabelRenderer's cache key: the label's time in milliseconds (null for none) and its speed. */
data class LabelKey(val time: Long?, val speed: Double)
