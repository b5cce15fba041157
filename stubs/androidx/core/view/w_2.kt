/*
 * androidx.core.view.OnApplyWindowInsetsListener under the name the first commit's code gives it (androidx.core.view.w_2).
 */
package androidx.core.view

typealias w_2 = androidx.core.view.OnApplyWindowInsetsListener
