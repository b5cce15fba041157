/*
 * The class R8 merged Kotlin's listOf(element) into (com.bumptech.glide.d_2, not served): o makes
 * the one-element list.
 */
package com.bumptech.glide

object d_2 {
    @JvmStatic
    fun <T> o(element: T): List<T> = listOf(element)
}
