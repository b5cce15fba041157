package base

/** The app's dialog fragments (no-argument and content-layout constructors) are AppCompat's. */
typealias BaseDialogFragment = androidx.appcompat.app.AppCompatDialogFragment
