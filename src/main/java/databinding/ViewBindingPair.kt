package databinding

import android.view.View

/** A binding of a layout's root and one child view. */
class ViewBindingPair(@JvmField val first: View, @JvmField val second: View)
