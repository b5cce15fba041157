/*
 * Groups the four sort menu items, any of which may be null.
 */
package com.dallefen.haiker.view

import android.view.MenuItem

    data class SortMenuItems(val azItem: MenuItem?,
                             val zaItem: MenuItem?,
                             val newestFirstItem: MenuItem?,
                             val oldestFirstItem: MenuItem?)
