/*
 * Turns an inflated view into a BottomSheetAddCustomOverlayBinding. It looks up six child views by
 * id in a fixed order and passes them to the binding's constructor. Extending
 * FunctionReferenceImpl with the name bind and its JVM signature makes this object act as a
 * reference to that bind function wherever a (View) -> binding is expected. Lookups stop at the
 * first missing view, and the root must be a LinearLayout.
 */
package com.dallefen.haiker.view

import android.view.View
import android.widget.LinearLayout
import com.dallefen.haiker.databinding.BottomSheetAddCustomOverlayBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.FunctionReferenceImpl

/** Reference to [BottomSheetAddCustomOverlayBinding]'s bind, with the view lookup written out. */
internal object AddCustomOverlayBottomSheetBinding : FunctionReferenceImpl(
    1,
    BottomSheetAddCustomOverlayBinding::class.java,
    "bind",
    "bind(Landroid/view/View;)Lcom/dallefen/haiker/databinding/BottomSheetAddCustomOverlayBinding;",
    0
), Function1<View, Any?> {

    override fun invoke(p0: View): BottomSheetAddCustomOverlayBinding {
        // Id of the view being looked up, reported when it is missing
        var id = 2131296818
        // The nullable cast yields null for a missing view but still throws ClassCastException
        // when a view exists with a different type.
        val editTextName = ViewBindings.findChildViewById<View>(p0, 2131296818) as TextInputEditText?
        if (editTextName != null) {
            // id is advanced before each lookup. If the first two views are found but the third is
            // null, the exception reports the third id.
            id = 2131296819
            val inputLayoutName = ViewBindings.findChildViewById<View>(p0, 2131296819) as TextInputLayout?
            if (inputLayoutName != null) {
                id = 2131296833
                val buttonCreate = ViewBindings.findChildViewById<View>(p0, 2131296833) as MaterialButton?
                if (buttonCreate != null) {
                    id = 2131296930
                    val buttonImport = ViewBindings.findChildViewById<View>(p0, 2131296930) as MaterialButton?
                    if (buttonImport != null) {
                        id = 2131297176
                        val editTextUrlTemplate = ViewBindings.findChildViewById<View>(p0, 2131297176) as TextInputEditText?
                        if (editTextUrlTemplate != null) {
                            id = 2131297177
                            val inputLayoutUrlTemplate = ViewBindings.findChildViewById<View>(p0, 2131297177) as TextInputLayout?
                            if (inputLayoutUrlTemplate != null) {
                                // The root is cast only after all six children are found, so a
                                // root that is not a LinearLayout throws ClassCastException rather
                                // than the NullPointerException below.
                                p0 as LinearLayout
                                return BottomSheetAddCustomOverlayBinding(
                                    editTextName,
                                    inputLayoutName,
                                    buttonCreate,
                                    buttonImport,
                                    editTextUrlTemplate,
                                    inputLayoutUrlTemplate
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // package:type/name form for the message.
        throw NullPointerException("Missing required view with ID: " + p0.resources.getResourceName(id))
    }
}
