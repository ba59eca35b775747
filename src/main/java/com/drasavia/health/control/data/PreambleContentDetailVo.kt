/*
 * Carries a plan's content, picture, title and subtype code, and implements Parcelable by hand:
 * writeToParcel writes the three strings and then the int, and Creator reads them back in that
 * same order.
 */
package com.drasavia.health.control.data

import android.os.Parcel
import android.os.Parcelable

data class PreambleContentDetailVo(
    val planContent: String,
    val planPicture: String,
    val planTitle: String,
    val subType: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }



    /**
     * The write order must match the read order in createFromParcel, or fields get swapped or
     * misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(planContent)
        parcel.writeString(planPicture)
        parcel.writeString(planTitle)
        parcel.writeInt(subType)
    }

    class Creator : Parcelable.Creator<PreambleContentDetailVo> {
        /**
         * The !! assertions hold because writeToParcel writes only non-null strings.
         */
        override fun createFromParcel(parcel: Parcel): PreambleContentDetailVo {
            return PreambleContentDetailVo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PreambleContentDetailVo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreambleContentDetailVo> = Creator()
    }


}
