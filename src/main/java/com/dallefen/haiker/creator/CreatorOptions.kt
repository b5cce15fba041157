package com.dallefen.haiker.creator

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import java.io.Writer

/** What the creator works with: the context, its own background scope and the recording file's writer. */
class CreatorOptions(val context: Context, val scope: CoroutineScope) {
    var writer: Writer? = null
}
