package compat

import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import com.dallefen.haiker.model.MapFigure

/** Serializable bundle values read through the typed call of API 33. */
object BundleCompatHelper {
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun getSelectOnInitFigure(bundle: Bundle) = bundle.getSerializable("select_on_init", MapFigure::class.java)
}
