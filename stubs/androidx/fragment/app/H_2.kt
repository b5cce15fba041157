/*
 * androidx.fragment.app.FragmentActivity under the name the first commit's code gives it (androidx.fragment.app.H_2).
 */
package androidx.fragment.app

typealias H_2 = androidx.fragment.app.FragmentActivity
