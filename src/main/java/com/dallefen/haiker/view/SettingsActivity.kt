/*
 * Puts the settings fragment into its container and sets the screen's title.
 */
package com.dallefen.haiker.view

import android.os.Bundle
import base.BaseActivity
import com.dallefen.haiker.R

/** Hosts the settings screen, opened from the main screen's drawer. */
class SettingsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        setTitle(R.string.settings)
        // Only on a first start: after recreation the fragment manager restores the existing
        // SettingsFragment, and replacing again would build a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.settingsContainer, SettingsFragment()).commit()
        }
    }
}
