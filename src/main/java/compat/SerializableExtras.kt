package compat

import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi

/** Serializable intent extras read through the typed call of API 33. */
object SerializableExtras {
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Suppress("UNCHECKED_CAST")
    fun getTrackIds(intent: Intent) = intent.getSerializableExtra("track_id", ArrayList::class.java) as ArrayList<String>?
}
