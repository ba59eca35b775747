/*
 * Takes the text decoded by ScanerActivity, asks QrCodePersenter what it refers to, and lets the
 * user bind the doctor as their managing doctor if it is a doctor's code. The presenter answers
 * through the ps* callbacks. psAPIscanQrCode routes by scanQrCodeType, initPatientInfo fills the
 * doctor card and branches on bindStatus, and binding ends in psAPIbindOperation. If a doctor is
 * already bound, the current one is removed first, and psAPIremoveBindDoctor then issues the bind
 * for the scanned code. Any error or business failure shows its message and closes the screen.
 */
package com.drasavia.health.control.activity.camera

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.BindDoctorVo
import com.drasavia.health.control.data.QrcodeDetailsBean
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.persenter.QrCodeContract
import com.drasavia.health.control.persenter.QrCodePersenter
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import org.greenrobot.eventbus.EventBus
import unnamed.SpUtil

/**
 * 扫一扫结束后结果页
 */
class ScanerResultActivity : BaseActivity(), QrCodeContract.View, OnSingleClickListener {

    companion object {
        fun goIntent(context: Context, qrcode: String) {
            val intent = Intent(context, ScanerResultActivity::class.java)
            // The code is passed under the "qrcode" key, which initialization reads back with a
            // non-null assertion, so this is the entry point to use.
            intent.putExtra("qrcode", qrcode)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the scanned text for both the lookup and every later bind call.
     */
    private var mQrcode = ""

    /**
     * Only pid is used. It identifies the patient in all three presenter calls.
     */
    private val userInfo: UserInfoBean = SpUtil.getUserInfo(this)

    private val mQrCodePersenter = QrCodePersenter(this, this)

    override fun setContentView() {
        setContentView(R.layout.activity_scaner_result)
    }

    override fun initialization() {
        //获取扫描的二维码
        mQrcode = intent.getStringExtra("qrcode")!!

        //默认隐藏信息，等接口返回后再展示
        findViewById<RelativeLayout>(R.id.rl_1).visibility = View.GONE
    }

    override fun bindEvent() {
        findViewById<TextView>(R.id.tv_bind_doc).setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
        //调取接口 获取二维码信息
        mQrCodePersenter.APIscanQrCode(userInfo.pid, mQrcode)
    }

    override fun onSingleClick(v: View) {
        // tv_bind_doc binds directly without removing an existing doctor. The remove-then-bind
        // path starts from the bindStatus 1 dialog instead.
        if (v == findViewById<TextView>(R.id.tv_bind_doc)) {
            //调取接口绑定医生
            mQrCodePersenter.APIbindOperation(userInfo.pid, mQrcode)
        }
    }

    override fun psAPIscanQrCode(qrcodeDetailsBean: QrcodeDetailsBean?) {
        // A null answer is treated like a non-platform code. Types other than 0 to 4 match no
        // branch, so nothing is shown and the card stays hidden.
        qrcodeDetailsBean?.let { it ->
            when (it.scanQrCodeType) {
                0 -> {
                    //不是平台二维码
                    showAlertDialog(getString(R.string.tips),
                        getString(R.string.non_platform_qr_code),
                        getString(R.string.understood), null, { _, _ ->
                            finish()
                        }, null, false)
                }
                1, 3, 4 -> {
                    //不是医生的二维码
                    showAlertDialog(getString(R.string.tips),
                        getString(R.string.please_scan_the_correct_doctor_qr_code),
                        getString(R.string.understood), null, { _, _ ->
                            finish()
                        }, null, false)
                }
                2 -> {
                    //是医生的二维码
                    initPatientInfo(it.bindDoctorVo)
                }
            }
        } ?: run {
            showAlertDialog(getString(R.string.tips),
                getString(R.string.non_platform_qr_code),
                getString(R.string.understood), null, { _, _ ->
                    finish()
                }, null, false)
        }
    }

    private fun initPatientInfo(bindDoctorVoBean: BindDoctorVo) {
        // Builds the subtitle from gender, institution, an optional sub-institution and the title,
        // joined by single spaces. For example, sex 0, institution "A", an empty sub-institution
        // and title "B" give the female label followed by " A B".
        val organization = StringBuilder()
        // Any sex value other than 0 takes the male branch. The two branches differ only in the
        // label and in the fallback avatar, which is used as both the placeholder and the error
        // image; the photo is cropped to a circle at 200 by 200.
        if (bindDoctorVoBean.sex == 0) {
            //女
            organization.append(getString(R.string.female))
            GlideApp.with(this)
                .load(bindDoctorVoBean.photoUrl)
                .transform(CircleCrop())
                .placeholder(R.mipmap.ic_doctor_woman)
                .error(R.mipmap.ic_doctor_woman)
                .override(200, 200)
                .into(findViewById<ImageView>(R.id.iv_icon))
        } else {
            //男
            organization.append(getString(R.string.male))
            GlideApp.with(this)
                .load(bindDoctorVoBean.photoUrl)
                .transform(CircleCrop())
                .placeholder(R.mipmap.ic_doctor_man)
                .error(R.mipmap.ic_doctor_man)
                .override(200, 200)
                .into(findViewById<ImageView>(R.id.iv_icon))
        }

        //判断一级二级单位是否为空
        organization.append(" ").append(bindDoctorVoBean.institutionName)
        // Skipping an empty sub-institution keeps a doubled space out of the subtitle.
        if (!TextUtils.isEmpty(bindDoctorVoBean.subInstitutionName)) {
            organization.append(" ").append(bindDoctorVoBean.subInstitutionName)
        }
        //组合技术职称
        organization.append(" ").append(bindDoctorVoBean.technicalTitle)

        findViewById<TextView>(R.id.tv_name).text = bindDoctorVoBean.name
        findViewById<TextView>(R.id.tv_info).text = organization.toString()

        // A bindStatus other than 0, 1 or 2 leaves the card filled but hidden and shows no dialog.
        when (bindDoctorVoBean.bindStatus) {
            0 -> {
                //展示医生信息
                findViewById<RelativeLayout>(R.id.rl_1).visibility = View.VISIBLE
            }
            // Proceeding only requests removal of the current doctor. The bind for the scanned
            // doctor is issued later from psAPIremoveBindDoctor, so the two requests are never
            // sent together.
            1 -> {
                //存在关联管理医生，提示关联医生信息
                showAlertDialog(getString(R.string.tips),
                    getString(R.string.bind_doc_tips),
                    getString(R.string.proceed), getString(R.string.cancel),
                    { _, _ ->
                        //点击确定，调取接口解绑现有管理医生，并且绑定点击的医生
                        mQrCodePersenter.APIremoveBindDoctor(userInfo.pid)
                    }, { _, _ ->
                        finish()
                    }, false)
            }
            2 -> {
                //已绑定当前医生
                showAlertDialog(getString(R.string.tips),
                    getString(R.string.bound_current_doctor),
                    getString(R.string.understood), null, { _, _ ->
                        finish()
                    }, null, false)
            }
        }
    }

    override fun psAPIbindOperation(msg: String) {
        // After a successful bind, posts ETagUserInfo(7202), the same event QrCodeActivity's
        // refresh link posts, and then closes.
        showToast(getString(R.string.bind_successful))

        //刷新管理医生
        EventBus.getDefault().post(ETagUserInfo(7202))
        finish()
    }

    /**
     * Issues the bind for the scanned code once removal reports back, which completes the
     * bindStatus 1 flow.
     */
    override fun psAPIremoveBindDoctor(msg: String) {
        //重新调取绑定医生接口，绑定扫描的医生
        mQrCodePersenter.APIbindOperation(userInfo.pid, mQrcode)
    }

    override fun psAPIbindOperationChange(msg: String) {
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        // apiType is ignored, so every request shares one loading dialog.
        showLoadingDialog(visiable)
    }

    /**
     * Both failure callbacks end the flow: the message is shown as a toast and the screen closes,
     * so a failed bind cannot be retried from here.
     */
    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
        finish()
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
        finish()
    }

}
