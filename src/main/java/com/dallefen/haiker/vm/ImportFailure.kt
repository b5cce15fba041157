/*
 * Import error event whose hash mixes the message, the constant true and the uri, where a null uri
 * counts as 0.
 */
package com.dallefen.haiker.vm

import android.net.Uri

data class ImportFailure(val uri: Uri?, val message: String) : MapImportEvent() {

	// backOnDismiss is always true
	override fun hashCode(): Int = (message.hashCode() * 31 + true.hashCode()) * 31 + (uri?.hashCode() ?: 0)

	override fun toString(): String = "SupportError(message=$message, backOnDismiss=true, uri=$uri)"
}
