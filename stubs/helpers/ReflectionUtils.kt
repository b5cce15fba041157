/*
 * Stands in for the unidentified library helper (R8's helpers.ReflectionUtils) that DialogClickListener's kind 2
 * calls with PromptDialogFragment's activity; nothing in the app reaches it, and it does nothing.
 */
package helpers

object ReflectionUtils {
    fun launchFor(activity: android.app.Activity?) {}
}
