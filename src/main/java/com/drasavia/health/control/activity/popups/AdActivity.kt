/*
 * Shows a VIP advert popup built from an AdVipBean passed in the launch intent. initialization
 * reads the bean, doMoreInOnCreate loads its picture, and a tap on the picture opens the bean's
 * link in ShowH5Activity and closes the popup. The close button only closes it.
 */
package com.drasavia.health.control.activity.popups

import android.content.Context
import android.content.Intent
import android.view.View
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.AdVipBean
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.PixelChange
import kotlinx.android.synthetic.main.activity_ad.*

/**
 * VIP活动广告弹窗
 */
class AdActivity : BaseActivity(), OnSingleClickListener {

    // Only initialization sets this. doMoreInOnCreate and the click handler need it to have run
    // first, or reading the field throws.
    private lateinit var adVipBean: AdVipBean

    override fun setContentView() {
        setContentView(R.layout.activity_ad)
    }

    override fun initialization() {
        // The key must match the one written in goIntent. If the extra is missing, the cast to a
        // non-null type fails at start.
        adVipBean = intent.getSerializableExtra("adVipBean") as AdVipBean
    }

    override fun bindEvent() {
        tv_close.setOnClickListener(this)
        iv_ad.setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
        // The same default image covers loading and a failed load. CenterCrop runs before
        // RoundedCorners, so the 15 dp radius, turned into pixels for this screen, rounds the
        // cropped bounds.
        GlideApp.with(this)
            .load(adVipBean.pictureUrl)
            .placeholder(R.mipmap.ic_frade_default)
            .error(R.mipmap.ic_frade_default)
            .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(PixelChange.dp2px(this, 15f))))
            .into(iv_ad)
    }


    // Views are matched by identity, so any other view does nothing.
    override fun onSingleClick(v: View) {
        when (v) {
            tv_close -> {
                finish()
            }

            iv_ad -> {
                //广告
                ShowH5Activity.goIntent(
                    this,
                    adVipBean.title,
                    adVipBean.link,
                    adVipBean.link,
                    "",
                    true
                )
                finish()
            }
        }
    }

    companion object {
        fun goIntent(context: Context, adVipBean: AdVipBean) {
            val intent = Intent(context, AdActivity::class.java)
            // The bean is sent as a Serializable extra, which initialization casts back.
            intent.putExtra("adVipBean", adVipBean)
            context.startActivity(intent)
        }
    }
}
