/*
 * Shows a feed of articles where each row's layout is chosen by content: a video layout for
 * informationType 2, otherwise one based on how many cover images the cover string lists.
 * getItemViewType computes the type, onCreateViewHolder maps it to a holder class, and
 * onBindViewHolder hands the item to that holder. Video rows also get a player looked up by the
 * item's pid in vpList. A highlight string set through addData is passed to holders when they are
 * created.
 */
package com.drasavia.health.control.adapter.find

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.find.vh.BaseVH
import com.drasavia.health.control.adapter.find.vh.FourPicHolder
import com.drasavia.health.control.adapter.find.vh.NoPicVh
import com.drasavia.health.control.adapter.find.vh.OnePicHolder
import com.drasavia.health.control.adapter.find.vh.ThreePicHolder
import com.drasavia.health.control.adapter.find.vh.VideoVh
import com.drasavia.health.control.base.BaseRvAdapter
import com.drasavia.health.control.data.Information
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.tencent.rtmp.TXVodPlayer

class EduicationRvAdaprer(private val context: Context) : BaseRvAdapter<Information>() {

    /**
     * Players are keyed by item pid; binding only reads this map, and a pid with no entry yields
     * null.
     */
    val vpList = mutableMapOf<Long,TXVodPlayer?>()//保存视频item 的vp
    /**
     * Holders copy this value when constructed, so a later change reaches only holders created
     * after it.
     */
    private var discolorString = ""
    val mXFormatTimeUtil = XFormatTimeUtil()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                //无图
                NoPicVh(context,discolorString,mXFormatTimeUtil,LayoutInflater.from(context).inflate(R.layout.item_rv_education_no_pic, parent, false))
            }
            // Types 1 and 2 share the one-image layout.
            1, 2 -> {
                //一张图
                OnePicHolder(context,discolorString,mXFormatTimeUtil,LayoutInflater.from(context).inflate(R.layout.item_rv_education_one_pic, parent, false))
            }
            3 -> {
                //三张图
                ThreePicHolder(context,discolorString,mXFormatTimeUtil,LayoutInflater.from(context).inflate(R.layout.item_rv_education_three_pic, parent, false))
            }
            4 -> {
                //四张图
                FourPicHolder(context,discolorString,mXFormatTimeUtil,LayoutInflater.from(context).inflate(R.layout.item_rv_education_four_pic, parent, false))
            }
            5->{
                //视频
                VideoVh(context,discolorString,mXFormatTimeUtil,LayoutInflater.from(context).inflate(R.layout.item_rv_education_video, parent, false))
            }
            else -> {
                //无图
                NoPicVh(context,discolorString,mXFormatTimeUtil,LayoutInflater.from(context).inflate(R.layout.item_rv_education_no_pic, parent, false))
            }
        }


    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val information = mDataList[position]
        // Only type 5 gets the player; every other type is cast to BaseVH, so their holder classes
        // must be usable as BaseVH.
        if(holder.itemViewType==5){
            (holder as VideoVh).setData(position,information,vpList[information.pid])
        }else{
            (holder as BaseVH).setData(position,information)
        }
    }

    /**
     * The string is stored before the data is added so that holders created for the new rows
     * receive it.
     */
    fun addData(newList: List<Information>, ds: String) {
        discolorString = ds
        addData(newList)
    }

    override fun addData(newList: List<Information>?) {
        super.addData(newList)
    }


    override fun getItemViewType(position: Int): Int {
        val mInformation = mDataList[position]
        //0是无图 1、2是一张 3是三张 4是四张 5是视频
        return when{
            // The video check comes first, so a video item with covers still uses the video
            // layout.
            mInformation.informationType==2->{
                5
            }
            TextUtils.isEmpty(mInformation.cover)->{
                0
            }
            else->{
                // The type is the piece count capped at 4: "a" gives 1, "a|b" gives 2, "a|b|c|d|e"
                // gives 4, and a trailing separator, as in "a|", adds an empty piece and gives 2.
                val list = mInformation.cover.split("|")
                if (list.size < 4) list.size else 4
            }
        }


    }
}
