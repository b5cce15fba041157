package com.dallefen.haiker.util

/** How far the reading of an import file has come. */
sealed class ReadingState {
    object AnalyzingFile : ReadingState()

    object LoadingFile : ReadingState()

    /** [count] elements parsed so far. */
    data class ParsingElements(val count: Int) : ReadingState()

    /** [current] of [total] waypoint icons downloaded. */
    data class DownloadingIcons(val current: Int, val total: Int) : ReadingState()
}
