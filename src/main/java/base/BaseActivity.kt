package base

import androidx.appcompat.app.AppCompatActivity

/** The app's activities. */
open class BaseActivity : AppCompatActivity() {

    /** The log tag of the activity's messages. */
    val tag: String = javaClass.simpleName
}
