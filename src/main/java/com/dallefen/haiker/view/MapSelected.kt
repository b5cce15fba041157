/*
 * Carries the chosen map as one kind of map selector event.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.model.MyMap

    data class MapSelected(val map: MyMap) : MapSelectorEvent()
