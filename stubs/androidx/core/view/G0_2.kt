/*
 * androidx.core.view.WindowInsetsCompat under the name the first commit's code gives it (androidx.core.view.G0_2).
 */
package androidx.core.view

typealias G0_2 = androidx.core.view.WindowInsetsCompat
