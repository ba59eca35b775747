/*
 * Mutable record of a nullable name, a pld number and a display flag that can travel in an Android
 * Parcel. writeToParcel writes the three fields in a fixed order, and the CREATOR's
 * createFromParcel reads them back in that same order.
 */
package com.drasavia.health.control.data

import android.os.Parcel
import android.os.Parcelable

data class SortBean(
    var name: String?,
    var pld: Long,
    var displayOrHide: Int = 0
) : Parcelable {

    /**
     * The write order must match the reads in createFromParcel; changing one side alone would mix
     * up the values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(pld)
        parcel.writeInt(displayOrHide)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SortBean> {
        override fun createFromParcel(parcel: Parcel): SortBean {
            return SortBean(parcel.readString(), parcel.readLong(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<SortBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SortBean> = Creator()
    }
}
