/*
 * Shop event carrying a text message. Its text form reads ShowMessage.
 */
package com.dallefen.haiker.vm

data class ShopEventMessage(val message: String) : ShopEvent() {

	override fun toString(): String = "ShowMessage(message=$message)"
}
