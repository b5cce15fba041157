package com.dallefen.haiker.settings

import android.graphics.Bitmap

/** One row of the settings screen. */
sealed class Setting(val key: String, val title: String)

class HeaderSetting(title: String) : Setting("", title)

/** A choice among [options], made in a dialog; [onChange] gets the new choice. */
class SelectionSetting(
    key: String,
    title: String,
    val options: List<Any?>,
    var value: Any?,
    val formatter: (Any?) -> String,
    val onChange: (Any?) -> Unit,
) : Setting(key, title)

class BooleanSetting(key: String, title: String, val summary: String?, var value: Boolean, val onChange: (Boolean) -> Unit) :
    Setting(key, title)

class CustomSetting(key: String, title: String, val summary: String?, val icon: Bitmap?, val onClick: () -> Unit) :
    Setting(key, title)

class TextSetting(key: String, title: String, val value: String) : Setting(key, title)

/** Collects the rows of the settings screen in the order they are declared. */
class SettingsBuilder {
    val rows = mutableListOf<Setting>()

    fun header(title: String) {
        rows += HeaderSetting(title)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> selectionWithDialog(key: String, title: String, options: List<T>, value: T, formatter: (T) -> String, onChange: (T) -> Unit) {
        rows += SelectionSetting(key, title, options, value, formatter as (Any?) -> String, onChange as (Any?) -> Unit)
    }

    fun boolean(key: String, title: String, summary: String? = null, value: Boolean, onChange: (Boolean) -> Unit) {
        rows += BooleanSetting(key, title, summary, value, onChange)
    }

    fun custom(key: String, title: String, summary: String? = null, icon: Bitmap? = null, onClick: () -> Unit) {
        rows += CustomSetting(key, title, summary, icon, onClick)
    }

    fun text(key: String, title: String, value: String) {
        rows += TextSetting(key, title, value)
    }

    companion object {
        /** The label of a text option: the text itself (the Koin module's DefinitionLambda 11). */
        fun parseValue(value: String) = value
    }
}
