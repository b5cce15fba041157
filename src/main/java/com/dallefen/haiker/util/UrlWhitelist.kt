package com.dallefen.haiker.util

/** The outcome of checking a custom overlay's URL. */
sealed interface UrlCheckResult

object UrlValid : UrlCheckResult

/** Not an http(s) URL that parses. */
object UrlMalformed : UrlCheckResult

/** A URL that fails one of the [UrlWhitelist.domains] prefixes. */
object UrlBlocked : UrlCheckResult

/** The prefixes a custom overlay URL must start with (ignoring case): tiles come over HTTPS only. */
object UrlWhitelist {
    @JvmField
    val domains: List<String> = listOf("https://")
}
