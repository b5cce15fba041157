/*
 * Inflates security_breach with no parent and binds its root, its close button and its message
 * view through their breach ids.
 */
package databinding

import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.requireChild
import com.google.android.material.button.MaterialButton

/** The views of security_breach that SecurityBreachActivity uses (ProDisabledViewModel 3 binds the same). */
class SecurityBreachBinding(val root: ConstraintLayout, val closeButton: MaterialButton, val message: TextView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = (inflater.inflate(R.layout.security_breach, null, false) as ConstraintLayout).let {
            // The cast throws ClassCastException unless the layout's root is a ConstraintLayout.
            SecurityBreachBinding(it, it.requireChild(R.id.breachClose), it.requireChild(R.id.breachMessage))
        }
    }
}
