package com.dallefen.haiker.creator.models

/** What the split panel shows: a text and the id of the chosen split point (empty if none). */
data class SplitTrackInfo(val text: String, val pointId: String)
