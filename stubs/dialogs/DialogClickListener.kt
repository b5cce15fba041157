/*
 * android.content.DialogInterface.OnClickListener under the name the first commit's code gives it (dialogs.DialogClickListener).
 */
package dialogs

typealias DialogClickListener = android.content.DialogInterface.OnClickListener
