package base

import androidx.appcompat.app.AppCompatActivity
import dialogs.ProgressDialog

/** The app's activities. */
open class BaseActivity : AppCompatActivity() {

    /** The log tag of the activity's messages. */
    val tag: String = javaClass.simpleName

    /** The progress dialog the activity's screens share, made on first use. */
    var progressDialog: ProgressDialog? = null
}
