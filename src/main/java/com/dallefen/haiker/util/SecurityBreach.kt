package com.dallefen.haiker.util

/** A failed licence check, with the code the licence server gave. */
data class SecurityBreach(val code: Int)
