package com.dallefen.haiker.view

/** The label of a settings choice shown as its number (kind 0: the track line width). */
class LabelFormatter(private val kind: Int) : (Any?) -> String {
    override fun invoke(option: Any?): String = (option as Int).toString()
}
