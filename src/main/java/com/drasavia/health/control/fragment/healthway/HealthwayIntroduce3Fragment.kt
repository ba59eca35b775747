/*
 * Binds a PreambleContentDetailVo to an image, a title and an info text view. setData keeps the
 * value in mData. bindData copies it into the views on onCreateView, or straight away when setData
 * is given isNet true. Data set without isNet after onCreateView stays stored but is not drawn.
 */
package com.drasavia.health.control.fragment.healthway

import android.os.Bundle

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.PreambleContentDetailVo
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.glide.GlideRoundTransformCenterCrop
import kotlinx.android.synthetic.main.fragment_healthway_introduce3.*

class HealthwayIntroduce3Fragment : BaseFragment() {

    // Null until setData runs; bindData skips all views while it is null.
    private var mData: PreambleContentDetailVo? = null

    companion object {
        fun getInstance(): HealthwayIntroduce3Fragment {
            return HealthwayIntroduce3Fragment()
        }
    }


    override fun onCreateView() {
        bindData()
    }

    fun setData(data: PreambleContentDetailVo, isNet: Boolean = false) {
        this.mData = data
        if (isNet){
            bindData()
        }
    }

    private fun bindData() {
        mData?.let {
            // planPicture loads with a round, centre-cropped transform whose radius comes from
            // dp2px of 30 (15f * 2f).
            GlideApp.with(mContext)
                    .load(it.planPicture)
                    .transform(GlideRoundTransformCenterCrop(PixelChange.dp2px(context, 15f * 2f)))
                    .into(iv_img)
            tv_title.text = it.planTitle
            tv_info.text = it.planContent
        }
    }

    override fun bindEvent() {
    }

    override fun initialization(bundle: Bundle?) {
    }

    override fun onLazyLoad() {
    }

    override fun setLayout(): Int {
        return R.layout.fragment_healthway_introduce3
    }

}
