/*
 * Lets the search menu item expand and collapse freely; on collapse it clears the fragment's
 * stored query and the search field text, then refreshes the list.
 */
package com.dallefen.haiker.view

import android.view.MenuItem

    class SearchCollapseListener(val fragment: MyMapsFragment) : MenuItem.OnActionExpandListener{
        override fun onMenuItemActionCollapse(item: MenuItem): Boolean{
            fragment.searchQuery = ""
            fragment.searchView?.setQuery("", false)
            fragment.updateList()

            return true
        }

        override fun onMenuItemActionExpand(item: MenuItem): Boolean{
            return true
        }
    }
