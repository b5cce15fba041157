package com.dallefen.haiker.util.mapcache

import com.dallefen.haiker.R

/** How long online map tiles stay cached, with the label the settings show ([text]). */
enum class MapCacheTime(val text: Int, val millis: Long) {
    Day(R.string.cache_time_day, 86_400_000L),
    Week(R.string.cache_time_week, 604_800_000L),
    Month(R.string.cache_time_month, 2_592_000_000L),
    Year(R.string.cache_time_year, 31_536_000_000L),
}
