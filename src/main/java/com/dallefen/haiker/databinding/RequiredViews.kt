package com.dallefen.haiker.databinding

import android.view.View
import androidx.viewbinding.ViewBindings

/** The child of this root with [id], or a NullPointerException naming the missing view. */
internal fun <T : View> View.requireChild(id: Int): T =
    ViewBindings.findChildViewById(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
