/*
 * Shows a bottom sheet with two underlined text links and two buttons, each wired to a
 * ProDisabledClickListener built with this sheet and its own index from 0 to 3.
 */
package com.dallefen.haiker.dialog

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.BottomSheetProDisabledBinding
import com.dallefen.haiker.view.ProDisabledViewModel
import util.viewBinding
import app.dialogs.ProDisabledClickListener
import androidx.core.text.HtmlCompat

class ProDisabledBottomSheet : BottomSheetDialogFragment(R.layout.bottom_sheet_pro_disabled) {

    /**
     * Must be assigned by whoever creates the sheet before anything reads it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ProDisabledViewModel

    val binding by viewBinding(BottomSheetProDisabledBinding::bind)

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.upgradeLink.setOnClickListener(ProDisabledClickListener(this, 0))
        binding.laterLink.setOnClickListener(ProDisabledClickListener(this, 1))
        binding.upgradeButton.setOnClickListener(ProDisabledClickListener(this, 2))
        binding.closeButton.setOnClickListener(ProDisabledClickListener(this, 3))

        // Wrapping the string resource in <u> tags and parsing it with HtmlCompat.fromHtml in
        // legacy mode (flags 0) yields an underlined Spanned; any '<' or '&' inside the resource
        // text is parsed as markup too.
        val urlUpgrade = getString(R.string.ui_action_upgrade_now)
        val htmlUpgrade = "<u>$urlUpgrade</u>"
        binding.upgradeLink.text = HtmlCompat.fromHtml(htmlUpgrade, 0)
        val urlLater = getString(R.string.ui_later_link)
        val htmlLater = "<u>$urlLater</u>"
        binding.laterLink.text = HtmlCompat.fromHtml(htmlLater, 0)
    }

    companion object
}
