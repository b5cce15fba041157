/*
 * Event carrying a text message.
 */
package com.dallefen.haiker.vm

data class ShowMessageEvent(val message: String) : MyMapsEvent() {

	override fun toString(): String = "ShowMessage(message=$message)"
}
