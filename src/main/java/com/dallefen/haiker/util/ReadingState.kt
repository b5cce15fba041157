package com.dallefen.haiker.util

/** How far reading an import file has come, as the import screen's progress text shows it. */
sealed class ReadingState {
    object AnalyzingFile : ReadingState()
    object LoadingFile : ReadingState()
    data class ParsingElements(val count: Int) : ReadingState()
    data class DownloadingIcons(val current: Int, val total: Int) : ReadingState()
}
