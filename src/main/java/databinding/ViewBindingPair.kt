package databinding

import android.view.View

/** A binding of a layout's root and one child view. */
class ViewBindingPair(@JvmField val first: View, @JvmField val second: View)

/** The colour picker's custom-colour board: its root and its InteractiveColorBoardView. */
typealias ColorListener = ViewBindingPair
