/*
 * Fills the about screen's title and version line when its view is created.
 */
package com.dallefen.haiker.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import base.BaseFragment
import com.dallefen.haiker.R
import ui.ActionBarTitles

/** The about screen: the app's name and version, and its credits. */
class AboutFragment : BaseFragment(R.layout.fragment_about) {

    companion object {
        fun newInstance() = AboutFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ActionBarTitles.setTitle(this, getString(R.string.about))
        val context = requireContext()
        // The version name comes from the installed package; a null version name shows as empty
        // text.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        view.findViewById<TextView>(R.id.version).text = getString(R.string.about_version, getString(R.string.app_name), version)
    }
}
