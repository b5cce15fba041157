/*
 * Stands in for SheetSelectionItem of com.minibugdev:sheetselection, which Maven Central does not serve:
 * one row of a selection sheet (key, text, optional icon).
 */
package com.minibugdev.sheetselection

import android.os.Parcel
import android.os.Parcelable

class SheetSelectionItem(val key: String, val value: String, val icon: Int? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(value)
        dest.writeInt(icon ?: 0)
    }

    companion object CREATOR : Parcelable.Creator<SheetSelectionItem> {
        override fun createFromParcel(source: Parcel) =
            SheetSelectionItem(source.readString()!!, source.readString()!!, source.readInt().takeIf { it != 0 })

        override fun newArray(size: Int) = arrayOfNulls<SheetSelectionItem>(size)
    }
}
