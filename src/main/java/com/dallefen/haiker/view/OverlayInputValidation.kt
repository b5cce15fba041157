package com.dallefen.haiker.view

import android.webkit.URLUtil
import com.dallefen.haiker.R
import com.dallefen.haiker.util.UrlBlocked
import com.dallefen.haiker.util.UrlMalformed
import com.dallefen.haiker.util.UrlValid
import com.dallefen.haiker.util.UrlWhitelist
import java.net.URL

/**
 * Checks the custom-overlay sheet's name and URL after each edit. This is LazyViewModelInitializer kind 0, whose
 * other kinds need the main screen and the quick map sheet: Save is enabled only for a name and a parsable http(s)
 * URL that starts with every UrlWhitelist prefix; a malformed or blocked URL is named on the URL field.
 */
class OverlayInputValidation(private val sheet: AddCustomOverlayBottomSheet) : () -> Unit {
    override fun invoke() = with(sheet.binding) {
        val url = urlInput.text?.toString() ?: ""
        if (nameInput.text.isNullOrEmpty() || url.isEmpty()) {
            nameLayout.error = null
            urlLayout.error = null
            saveButton.isEnabled = false
            return@with
        }
        val result = when {
            !URLUtil.isNetworkUrl(url) || runCatching { URL(url) }.isFailure -> UrlMalformed
            UrlWhitelist.domains.all { url.startsWith(it, ignoreCase = true) } -> UrlValid
            else -> UrlBlocked
        }
        when (result) {
            UrlValid -> {
                nameLayout.error = null
                urlLayout.error = null
                saveButton.isEnabled = true
            }
            UrlMalformed -> {
                urlLayout.error = sheet.getString(R.string.conf_url_err_malformed)
                saveButton.isEnabled = false
            }
            else -> {
                urlLayout.error = sheet.getString(R.string.conf_url_err_blocked)
                saveButton.isEnabled = false
            }
        }
    }
}
