/*
 * androidx.core.view.accessibility.AccessibilityNodeInfoCompat under the name the first commit's code gives it (access.NodeInfo).
 */
package access

typealias NodeInfo = androidx.core.view.accessibility.AccessibilityNodeInfoCompat
