package bindings

import android.view.View

/** A binding of a picker item: its root and two child views. */
class PickerBinding(@JvmField val root: View, @JvmField val firstView: View, @JvmField val secondView: View)
