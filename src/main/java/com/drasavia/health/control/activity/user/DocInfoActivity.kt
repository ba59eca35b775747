/*
 * Shows the doctor bound to the current user and lets the user remove that binding. The photo,
 * name and info line are filled from mUserInfo.doctorVo when the screen is created. Untie asks for
 * confirmation in a dialog; confirming calls the presenter with the user's pid. On success
 * psAPIremoveBindDoctor shows a toast, posts a user-info event and closes the screen. The other
 * QrCode callbacks are empty because this screen only unbinds.
 */
package com.drasavia.health.control.activity.user

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.QrcodeDetailsBean
import com.drasavia.health.control.persenter.QrCodeContract
import com.drasavia.health.control.persenter.QrCodePersenter
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp

import org.greenrobot.eventbus.EventBus

/**
 * @describe:我的医生
 */
class DocInfoActivity : BaseActivity(), OnSingleClickListener, QrCodeContract.View {
    override fun setContentView() {
        setContentView(R.layout.activity_docinfo)
    }

    /**
     * Built when the field is initialised, so it receives this activity before onCreate has run.
     */
    private val mQrCodePersenter = QrCodePersenter(this, this)

    override fun initialization() {
        findViewById<TextView>(R.id.tv_back).text=getString(R.string.your_health_doctor)
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_untied).setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
        bindUserInfo()
    }

    override fun onSingleClick(v: View) {
        // The clicked view is matched by reference against a fresh lookup of each view. Tapping
        // the untie button only opens a dialog; the unbind request is sent from its positive
        // button.
        if (v == findViewById<ImageView>(R.id.iv_back)) finish()
        else if (v == findViewById<TextView>(R.id.tv_untied)) {
            //解绑操作
            showAlertDialog(
                getString(R.string.tips),
                getString(R.string.want_to_untie_it_with_your_doctor),
                getString(R.string.untied),
                getString(R.string.cancel),
                { dialog, which ->
                    mQrCodePersenter.APIremoveBindDoctor(mUserInfo.pid)
                },
                null,
                true
            )
        }
    }

    private fun bindUserInfo() {
        // Both the placeholder and the error image use the woman icon when sex is 0 and the man
        // icon otherwise, so the fallback matches the doctor's sex.
        GlideApp.with(this)
            .load(mUserInfo.doctorVo.photoUrl)
            .transform(CircleCrop())
            .placeholder(if (mUserInfo.doctorVo.sex == 0) R.mipmap.ic_doctor_woman else R.mipmap.ic_doctor_man)
            .error(if (mUserInfo.doctorVo.sex != 0) R.mipmap.ic_doctor_man else R.mipmap.ic_doctor_woman)
            .into(findViewById<ImageView>(R.id.iv_icon))
        findViewById<TextView>(R.id.tv_name).text = mUserInfo.doctorVo.name
        // Each part is followed by a space, so the text keeps a trailing space. The
        // sub-institution is skipped when it is null or empty. For example, a female doctor with
        // institution X, no sub-institution and title Y gives "female X Y ".
        var buffer = StringBuffer()
        if (mUserInfo.doctorVo.sex == 0)
            buffer.append(getString(R.string.female)).append(" ")
        else
            buffer.append(getString(R.string.male)).append(" ")
        buffer.append(mUserInfo.doctorVo.institutionName).append(" ")
        if (!TextUtils.isEmpty(mUserInfo.doctorVo.subInstitutionName)) buffer.append(mUserInfo.doctorVo.subInstitutionName)
            .append(" ")
        buffer.append(mUserInfo.doctorVo.technicalTitle).append(" ")
        findViewById<TextView>(R.id.tv_info).text = buffer.toString()
    }

    companion object {
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, DocInfoActivity::class.java))
        }
    }

    override fun psAPIremoveBindDoctor(msg: String) {
        showToast(getString(R.string.unbound))
        // The ETagUserInfo tagged 7202 goes to the default EventBus, so subscribers for that tag
        // can refresh user data after the unbind.
        EventBus.getDefault().post(ETagUserInfo(7202))
        finish()
    }

    /**
     * The loading dialog follows the presenter's flag whatever the apiType is.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }

    /**
     * This screen never starts binding or QR scanning, so these contract callbacks have nothing to
     * do.
     */
    override fun psAPIbindOperation(msg: String) {
    }

    override fun psAPIbindOperationChange(msg: String) {

    }

    override fun psAPIscanQrCode(qrcodeDetailsBean: QrcodeDetailsBean?) {

    }
}
