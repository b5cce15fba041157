package databinding

import android.view.View

/** A binding of a layout's root and two child views. */
class ViewBindingTriple(@JvmField val first: View, @JvmField val second: View, @JvmField val third: View)
