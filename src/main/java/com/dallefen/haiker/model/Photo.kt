package com.dallefen.haiker.model

import java.io.Serializable

/** A photo kept by PhotoManager: its id, the file and the thumbnail file. */
data class Photo(
    val id: String,
    val path: String,
    val thumbnailPath: String,
) : Serializable
