/*
 * Event carrying a text message for the view to show.
 */
package com.dallefen.haiker.vm

data class ShowMessage(val message: String) : ViewEvent()
