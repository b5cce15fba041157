package com.dallefen.haiker.view

import android.view.MenuItem

/** Handles a selected navigation drawer item. */
fun interface NavigationListener {
    fun onItemSelected(item: MenuItem): Boolean
}
