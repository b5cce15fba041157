package com.dallefen.haiker.dialog

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.dallefen.haiker.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A plain AppCompat activity on the app's theme that shows dialogs and sheets the way their callers do. */
object DialogHost {
    fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        return controller.setup().get()
    }

    fun <T : DialogFragment> show(dialog: T, activity: AppCompatActivity = activity()): T {
        dialog.show(activity.supportFragmentManager, "dialog")
        idle()
        return dialog
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
