package com.dallefen.haiker.util

/** The answer to a permission request (kind 0): [onGranted] when every permission was granted, else [onDenied]. */
class SearchTextWatcher(
    private val onGranted: () -> Unit,
    private val onDenied: () -> Unit,
    private val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) onGranted() else onDenied()
    }
}
