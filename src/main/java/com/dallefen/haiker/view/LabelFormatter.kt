package com.dallefen.haiker.view

/** The settings' name for ElementCaster's label formatters (kind 0: an integer choice shown as its number). */
@Suppress("UNCHECKED_CAST")
fun LabelFormatter(kind: Int) = ElementCaster(kind) as (Any?) -> String
