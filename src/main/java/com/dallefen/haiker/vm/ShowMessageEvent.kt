/*
 * Event carrying a text message. The sealed MyMapsEvent base is declared below.
 */
package com.dallefen.haiker.vm

data class ShowMessageEvent(val message: String) : MyMapsEvent() {

	override fun toString(): String = "ShowMessage(message=$message)"
}

// Events
sealed class MyMapsEvent
