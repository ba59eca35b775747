/*
 * Carries one examination report entry through Android Parcels with hand-written serialization.
 * writeToParcel writes the fields in declaration order and CREATOR.createFromParcel reads them
 * back in exactly that order, so adding, removing or reordering a field means changing both in
 * step.
 */
package com.drasavia.health.control.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class Record3(
    val dateTime:String,//时间
    val examineName:String,//检查名字
    val examineTime:String,//检查时间
    val isExamine:Int,//是否检查
    val heartRhythmParam:HeartRhythmParam?,//心电参数
    val picturePaths:MutableList<String>?,//图片地址集合
    val remark:String,//备注
    val reportType:Int,
    val uploadSleepParam:UploadSleepParam?,//睡眠参数
    val week:String//星期
):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dateTime)
        parcel.writeString(examineName)
        parcel.writeString(examineTime)
        parcel.writeInt(isExamine)
        // presence flag, then the nested object's fields
        if (heartRhythmParam != null) {
            parcel.writeInt(1)
            // The nested object writes its fields straight into this parcel, so on reading its
            // creator must consume exactly those bytes before picturePaths is read.
            heartRhythmParam.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // A null list is written with a -1 length and comes back as null from
        // createStringArrayList.
        parcel.writeStringList(picturePaths)
        parcel.writeString(remark)
        parcel.writeInt(reportType)
        if (uploadSleepParam != null) {
            parcel.writeInt(1)
            uploadSleepParam.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(week)
    }

    companion object CREATOR : Parcelable.Creator<Record3>{
        override fun createFromParcel(parcel: Parcel): Record3 {
            // Each readString is forced non-null with !!, which holds because the matching fields
            // are non-null types; a parcel in another layout would throw here.
            return Record3(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                if(parcel.readInt() != 0) parcelableCreator<HeartRhythmParam>().createFromParcel(parcel) else null,
                parcel.createStringArrayList(),
                parcel.readString()!!,
                parcel.readInt(),
                if(parcel.readInt() != 0) UploadSleepParam.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<Record3?> {
            return arrayOfNulls(size)
        }

    }
}
