/*
 * Shows a grid of icons for the user to pick one, reports the pick through onIconSelected and then
 * closes itself. onViewCreated builds a single ordered list from several asset folders, the paths
 * returned by KmlIconExtractor and a literal "text" entry. It sizes the grid columns from the
 * screen width and hands everything to IconAdapter. The current icon and the pro flag come from
 * the fragment arguments "selected_icon" and "is_pro". Instances are built through DialogFactory
 * by way of the companion functions.
 */
package com.dallefen.haiker.dialog

import androidx.appcompat.app.AppCompatDialogFragment
import com.dallefen.haiker.R
import com.dallefen.haiker.import_.reader.KmlIconExtractor
import app.dialogs.DialogFactory
import app.dialogs.IconAdapter
import util.viewBinding
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import kotlin.math.floor

class ChangeIconDialog : AppCompatDialogFragment() {
    private val binding by viewBinding(ChangeIconDialogBinder::bind)
    /**
     * Set by the caller before an icon is tapped; if it is null, a tap still dismisses the dialog
     * but reports nothing.
     */
    var onIconSelected: ((String) -> Unit)? = null

    companion object {
        fun newChangeIconDialog(selectedIcon: String, isPro: Boolean) = DialogFactory.newChangeIconDialog(selectedIcon, isPro)
        /**
         * Alias that gives the same result as newChangeIconDialog.
         */
        fun new(selectedIcon: String, isPro: Boolean) = newChangeIconDialog(selectedIcon, isPro)
    }

    /**
     * AssetManager.list returns bare file names inside the folder, so each is prefixed back into a
     * full asset path (a file x.png in "basic" becomes "icons/basic/x.png"); a missing or empty
     * folder yields an empty list.
     */
    private fun listIconPaths(subfolder: String): List<String> {
        val filenames = requireContext().assets.list("icons/$subfolder") ?: emptyArray()
        return filenames.map { "icons/$subfolder/$it" }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent, so the root's layout params from XML are not applied; the
        // binding delegate then binds against this returned view.
        return LayoutInflater.from(context).inflate(R.layout.change_icon_dialog, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            // Lets links inside the title text respond to taps.
            iconStyleTitle.movementMethod = LinkMovementMethod.getInstance()

            val basic = listIconPaths("basic")
            val round = listIconPaths("round")
            val round_plus_basic = round + basic
            // "text" is a plain entry rather than an asset path, and it sits just before the round
            // icons.
            val with_text_plus_round_plus_basic = listOf("text") + round_plus_basic
            // Any exception from the extractor is swallowed and treated as no downloaded icons, so
            // the dialog still opens.
            val downloaded =
                    try {
                        KmlIconExtractor(requireContext()).downloadedIconPaths
                    } catch (e: Exception) {
                        emptyList()
                    }
            val with_downloaded_plus_text_plus_round_plus_basic =
                    downloaded + with_text_plus_round_plus_basic
            val with_symbol_plus_downloaded_plus_text_plus_round_plus_basic =
                    listIconPaths("symbols") +
                            with_downloaded_plus_text_plus_round_plus_basic
            val with_nature_plus_symbol_plus_downloaded_plus_text_plus_round_plus_basic =
                    listIconPaths("nature") +
                            with_symbol_plus_downloaded_plus_text_plus_round_plus_basic
            // The final order is city, nature, symbols, downloaded, "text", round, basic.
            val icons =
                    listIconPaths("city") +
                            with_nature_plus_symbol_plus_downloaded_plus_text_plus_round_plus_basic

            val screenWidth = requireContext().resources.displayMetrics.widthPixels
            val iconSizeDp = 36f
            val density = requireContext().resources.displayMetrics.density
            // One column per 36dp cell, rounded down; for example, 1080 px at density 3 gives 1080
            // / 108 = 10 columns.
            val columns = floor(screenWidth / (iconSizeDp * density)).toInt()

            iconStyleRecycler.layoutManager = GridLayoutManager(requireContext(), columns)
            iconStyleRecycler.adapter =
                    IconAdapter(
                            context = requireContext(),
                            selectedIcon = arguments?.getString("selected_icon"),
                            isPro = arguments?.getBoolean("is_pro") == true,
                            icons = icons,
                            listener = { onIconSelected?.invoke(it); dismiss() }
                    )
        }
    }
}
