/*
 * Builds the user's "mine" tab: a header filled from the stored user profile and bound doctor,
 * plus rows and icons that open other screens once a login check passes. initialization registers
 * the fragment on EventBus and pads the root below the status bar, bindEvent routes each tappable
 * view to onSingleClick, and onLazyLoad calls initUserInfo, which loads mUserInfo before
 * initQrCodeAndDoc reads it. An ETagUserInfo event with tag 7204 reruns that load, so the header
 * refreshes without recreating the fragment. The EventBus registration made in initialization is
 * paired with the unregister in onDestroy.
 */
package com.drasavia.health.control.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.gyf.immersionbar.ImmersionBar
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.camera.QrCodeActivity
import com.drasavia.health.control.activity.camera.ScanerActivity
import com.drasavia.health.control.activity.h5.ShowH5TucaoActivity
import com.drasavia.health.control.activity.information.CollectActivity
import com.drasavia.health.control.activity.message.MessageCenterActivity
import com.drasavia.health.control.activity.mydata.MyDataActivity
import com.drasavia.health.control.activity.report.MyReportActivity
import com.drasavia.health.control.activity.setup.SettingActivity
import com.drasavia.health.control.activity.user.DocInfoActivity
import com.drasavia.health.control.activity.user.PersonalCenterActivity
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.base.ContainerActivity
import com.drasavia.health.control.data.MessageRedDotBean
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.fragment.programme.HealthProgrammeFragment
import com.drasavia.health.control.utils.TUCAO_LINK
import com.drasavia.health.control.utils.TUCAO_LINK_SHARE
import com.drasavia.health.control.utils.eventbus.ETag77Message
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.help.setSingleClickLoginListener
import com.drasavia.health.control.utils.others.glide.CircleCropBorders
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.timeutil.XTimeUtil
import com.drasavia.health.control.utils.utils.isLoginGo
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.popwindow.ShareH5Pop
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.fragment_main_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.SpUtil

//    控制 我的
@SuppressLint("CheckResult")
class MainMineFragment : BaseFragment(), OnSingleClickListener, IUiListener {
    override fun onError(e: UiError?) {
    }

    override fun onCancel() {
    }

    override fun onComplete(p0: Any?) {
    }

    companion object {
        /**
         * Each call returns a new instance with no arguments or saved state.
         */
        fun getInstance(): MainMineFragment {
            return MainMineFragment()
        }
    }

    override fun setLayout(): Int {
        return R.layout.fragment_main_mine
    }

    override fun onCreateView() {
    }

    /**
     * Holds a default-constructed bean until initUserInfo replaces it with the stored profile, and
     * initQrCodeAndDoc reads this field, so it must run after that replacement.
     */
    private var mUserInfo = UserInfoBean()

    override fun initialization(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        // Queued with post so the padding is set on the UI thread after the current pass; the top
        // inset equals the status bar height so the content starts below the bar.
        cons_fm_mine.post { cons_fm_mine.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0) }

    }

    override fun bindEvent() {
        // Every view here goes through onSingleClick; the doctor row is bound separately in
        // initQrCodeAndDoc because its target depends on whether a doctor is bound.
        ll_user_container.setOnClickListener(this)
        iv_scanner.setOnClickListener(this)
        iv_phone.setOnClickListener(this)
        iv_notice.setOnClickListener(this)
        ll_health_monthly.setOnClickListener(this)
        ll_health_data.setOnClickListener(this)
        iv_recommend_go.setOnClickListener(this)
        rl_collection_container.setOnClickListener(this)
        rl_help_container.setOnClickListener(this)
        rl_setting_container.setOnClickListener(this)
        ll_health_programme.setOnClickListener(this)
        iv_right1.setOnClickListener(this)
    }

    override fun onLazyLoad() {
        // The profile is read on lazy load rather than in initialization.
        initUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initialization; without it the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun onSingleClick(v: View) {
        //判断是否登陆
        if (!isLoginGo(mContext)) return
        // The user header and iv_right1 both open the personal center.
        if (v === ll_user_container || v === iv_right1) {
            PersonalCenterActivity.goIntent(mContext)
        } else if (v === iv_scanner) {
            ScanerActivity.goIntent(mContext)
        } else if (v === iv_phone) {
            val title = getString(R.string.consumer_hotline)
            val contentMsg = getString(R.string.ple_call_phone)
            val confirm: String = getString(R.string.go_call_phone)
            val cancel = getString(R.string.cancel)
            showAlertDialog(title, contentMsg, confirm, cancel,
                DialogInterface.OnClickListener { dialog, which ->
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:4001234567")
                    intent.data = data
                    startActivity(intent)
                }, null, true)
        } else if (v === iv_notice) {
            MessageCenterActivity.goIntent(mContext)
            // This fragment also subscribes to ETag77Message, so its own 7700 handler receives
            // this event too, with tag2 set to 2.
            EventBus.getDefault().post(ETag77Message(7700, 2, MessageRedDotBean()))
        } else if (v === iv_recommend_go) {
            // The first tap here creates mSHareH5Pop through its lazy initializer.
            mSHareH5Pop.showPop(getString(R.string.app_name),
                "健康控是基于数据驱动的健康管理平台，与301，华为密切合作，结合最新医学权威理论和临床经验总结的心脏健康、睡眠、血压、血脂、血糖、体重及...",
                "https://cdn.example/apk/hralth_control_logo.png",
                "https://appstore.huawei.com/app/C101544149")
        } else if (v === rl_collection_container) {
            // Analytics events in this method are logged before the target screen is opened.
            MobclickAgent.onEvent(mContext, "umenga_16")
            CollectActivity.goIntent(mContext)
        } else if (v === rl_help_container) {
            MobclickAgent.onEvent(mContext, "umenga_20")
            ShowH5TucaoActivity.goIntent(
                mContext,
                getString(R.string.tocao),
                TUCAO_LINK,
                TUCAO_LINK_SHARE,
                getString(R.string.tucao_tips),
                true
            )
        } else if (v === rl_setting_container) {
            SettingActivity.goIntent(mContext)
        } else if (v === ll_health_monthly) {
            MobclickAgent.onEvent(mContext, "umenga_18")
            MyReportActivity.goIntent(mContext)
        } else if (v === ll_health_programme) {
            // The health programme screen is a fragment, so it is shown inside the generic
            // ContainerActivity.
            ContainerActivity.goIntent(mContext, HealthProgrammeFragment::class.java)
        } else if (v === ll_health_data) {
            MobclickAgent.onEvent(mContext, "umenga_17")
            MyDataActivity.goIntent(mContext)
        }
    }

    private fun initUserInfo() {
        // Read again from SpUtil on every call, so a reload triggered by event 7204 picks up the
        // latest stored profile.
        mUserInfo = SpUtil.getUserInfo(mContext)
        // The group is shown only when a login token is stored; an empty or null token hides it.
        if (!TextUtils.isEmpty(mUserInfo.token)) {
            group.visibility = View.VISIBLE
        } else {
            group.visibility = View.GONE
        }
        initQrCodeAndDoc()

        // The avatar is cropped to a circle with a 2.5 dp border in color c2; sex 0 picks the
        // woman icon for placeholder and error, and any other value picks the man icon.
        GlideApp.with(this)
            .load(mUserInfo.photoUrl)
            .transform(CircleCropBorders(mContext, PixelChange.dp2px(mContext,2.5f), resources.getColor(R.color.c2)))
            .placeholder(if (mUserInfo.sex == 0) R.mipmap.ic_user_woman else R.mipmap.ic_user_man)
            .error(if (mUserInfo.sex == 0) R.mipmap.ic_user_woman else R.mipmap.ic_user_man)
            .into(iv_user_icon)

        tv_user_name.text = mUserInfo.userName
        // Counts days since registration, including the first day: 36 hours after registration
        // gives 129,600,000 ms / 86,400,000 = 1 by integer division, plus 1 = 2. An empty or null
        // regdateTime gives 1.
        val days = if (!TextUtils.isEmpty(mUserInfo.regdateTime)) {
            val time = XTimeUtil.dateToStamp(mUserInfo.regdateTime!!, 0)
            val time1 = java.lang.System.currentTimeMillis() - time
            (time1 / (1000 * 60 * 60 * 24)).toInt() + 1

        } else {
            1
        }
        // The join_days string is formatted with the computed day count.
        tv_user_info.text = getString(R.string.join_days, days)


    }

    private fun initQrCodeAndDoc() {
        // An empty doctor name counts as no doctor bound, and the row then opens the QR code
        // screen; otherwise it opens the doctor's info. The row's listener is replaced on every
        // call.
        if (TextUtils.isEmpty(mUserInfo.doctorVo.name)) {
            tv_doc_name.text = "绑定您的健康医生"
            rl_doctor_container.setSingleClickLoginListener { QrCodeActivity.goIntent(mContext) }
            iv_doc_icon.setImageResource(R.mipmap.ic_doctor_man)
        } else {
            tv_doc_name.text = mUserInfo.doctorVo.name
            rl_doctor_container.setSingleClickLoginListener { DocInfoActivity.goIntent(mContext) }
            GlideApp.with(this)
                .load(mUserInfo.doctorVo.photoUrl)
                .transform(CircleCrop())
                .placeholder(if (mUserInfo.doctorVo.sex == 0) R.mipmap.ic_doctor_woman else R.mipmap.ic_doctor_man)
                .error(if (mUserInfo.doctorVo.sex == 0) R.mipmap.ic_doctor_woman else R.mipmap.ic_doctor_man)
                .into(iv_doc_icon)
        }

    }

    /**
     * Delivered on the main thread, whichever thread posts the event, so the views can be updated
     * here; only tag 7204 triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(eTagUserInfo: ETagUserInfo) {
        when (eTagUserInfo.tag1) {
            7204 -> {
                initUserInfo()
            }
            else -> {
            }
        }
    }

    /**
     * Shares its name with the handler above; EventBus tells the two apart by the event's
     * parameter type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(eTag: ETag77Message) {
        when (eTag.tag1) {
            7700 -> {
                if (eTag.tag2 as Int != 0) {
                } else {
                }
            }
            else -> {
            }
        }
    }


    /**
     * Built on first access, which needs activity and iv_recommend_go to exist; its only use is in
     * onSingleClick, after the views are bound.
     */
    private val mSHareH5Pop: ShareH5Pop by lazy {
        ShareH5Pop(activity, mContext, iv_recommend_go, this, object : ShareH5Pop.OnShareListener {
            override fun errorMsg(msg: String?) {

            }

        })
    }
}
