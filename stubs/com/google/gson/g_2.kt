/*
 * Gson under the name R8 gave it (g_2) in the app's Koin module.
 */
package com.google.gson

typealias g_2 = Gson
