package databinding

import android.widget.FrameLayout

/** A frame included in a screen's layout: its root and the frame itself. */
class FrameContainerBinding(@JvmField val root: FrameLayout, @JvmField val frameLayout: FrameLayout)
