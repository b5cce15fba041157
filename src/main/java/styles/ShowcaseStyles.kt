package styles

import showcase.ShowcaseTarget

/** The app's colours for a tour step; a [transparent] step leaves the screen behind it undimmed. */
object ShowcaseStyles {
    fun apply(target: ShowcaseTarget, transparent: Boolean) {
        target.titleColor = android.R.color.white
        target.outerColor = 2131099711
        target.innerColor = android.R.color.white
        target.descriptionColor = 2131101277
        target.dimColor = 2131101277
        target.transparent = transparent
    }
}
