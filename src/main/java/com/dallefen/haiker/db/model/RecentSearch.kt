package com.dallefen.haiker.db.model

import com.dallefen.haiker.model.AppFigureType
import java.io.Serializable

data class RecentSearch(
    val id: Long = 0,
    val timestamp: Long,
    val type: Type,
    val name: String,
    val description: String?,
    val latitude: Double?,
    val longitude: Double?,
    val figureId: String?,
    val figureType: AppFigureType?,
) : Serializable {
    /**
     * The key string is separate from the constant name, so renaming a constant leaves its key
     * unchanged.
     */
    enum class Type(val key: String) {
        COORDINATE("coordinate"),
        PLACE("place"),
        FIGURE("figure")
    }
}
