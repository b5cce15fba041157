/*
 * androidx.fragment.app.Fragment under the name the first commit's code gives it (androidx.fragment.app.C_2).
 */
package androidx.fragment.app

typealias C_2 = androidx.fragment.app.Fragment
