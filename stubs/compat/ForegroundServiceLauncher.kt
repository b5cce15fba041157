/*
 * androidx.core.content.ContextCompat under the name the first commit's code gives it (compat.ForegroundServiceLauncher).
 */
package compat

typealias ForegroundServiceLauncher = androidx.core.content.ContextCompat
