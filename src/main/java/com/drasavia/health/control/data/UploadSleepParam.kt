/*
 * Sleep upload data that can travel as an Android Parcel: writeToParcel writes the five fields in
 * a fixed order, and the nested Creator reads them back in that same order.
 */
package com.drasavia.health.control.data

import android.os.Parcel
import android.os.Parcelable

data class UploadSleepParam(
    val ahi: Int,
    val osaConfirmResult: Int,
    val spo2ConfirmResult: Int,
    val result: String,
    val spo2: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel, or values land in the wrong
        // fields.
        parcel.writeInt(ahi)
        parcel.writeInt(osaConfirmResult)
        parcel.writeInt(spo2ConfirmResult)
        parcel.writeString(result)
        parcel.writeInt(spo2)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UploadSleepParam> {
        override fun createFromParcel(parcel: Parcel): UploadSleepParam {
            return UploadSleepParam(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UploadSleepParam?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UploadSleepParam> = Creator()
    }
}
