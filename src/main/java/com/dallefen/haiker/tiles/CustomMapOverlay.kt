package com.dallefen.haiker.tiles

import java.io.Serializable

/** A tile overlay the user added: a name and a tile URL template. */
data class CustomMapOverlay(val id: String, val name: String, val url: String) : Serializable
