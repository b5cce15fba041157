package com.dallefen.haiker.util

/** An analytics event of the showcase intro, logged under its id. */
interface ShowcaseAction {
    val id: String
}
