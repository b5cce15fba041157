/*
 * Stands in for an unidentified library dialog (R8's prompts.PromptDialogFragment) whose button DialogClickListener's
 * kind 2 serves; nothing in the app constructs it.
 */
package prompts

open class PromptDialogFragment : androidx.fragment.app.DialogFragment()
