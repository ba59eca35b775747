/*
 * Shows a report popup built from a ShowReportCheckedBean in the launch intent, with its image and
 * title. The look button opens a web page chosen by the bean's type. For types 1 and 2 it also
 * asks ReportToReadPersenter to mark the report read, and builds a URL with query parameters. In
 * those cases the popup closes only when the presenter answers through psAPIreportToRead. Type 0
 * opens the plain link and leaves the popup open.
 */
package com.drasavia.health.control.activity.popups

import android.content.Context
import android.content.Intent
import android.view.View
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.ShowReportCheckedBean
import com.drasavia.health.control.persenter.home.ReportToReadContract
import com.drasavia.health.control.persenter.home.ReportToReadPersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import kotlinx.android.synthetic.main.activity_report_look_pop.*

@Deprecated("")
class ReportLookPopActivity : BaseActivity(), OnSingleClickListener, ReportToReadContract.View {

    private lateinit var mData: ShowReportCheckedBean
    // The presenter is created with this activity as both context and view, so its results return
    // through the ps* callbacks below.
    private val mReportToReadPersenter = ReportToReadPersenter(this, this)

    override fun setContentView() {
        setContentView(R.layout.activity_report_look_pop)
    }

    override fun initialization() {
        // The key must match the one goIntent writes, and the extra must be present for the cast
        // to succeed.
        mData = intent.getSerializableExtra("data") as ShowReportCheckedBean
    }

    override fun bindEvent() {
        tv_close.setOnClickListener(this)
        ll_look_report.setOnClickListener(this)
    }

    override fun doMoreInOnCreate() {
        GlideApp.with(this)
            .load(mData.image)
            .placeholder(R.mipmap.ic_report_pop_default)
            .error(R.mipmap.ic_report_pop_default)
            .into(iv_img)
        tv_title.text = mData.title
    }


    override fun onSingleClick(v: View) {
        when (v) {
            tv_close -> {
                finish()
            }

            ll_look_report -> {
                //查看一下
                when (mData.type) {
                    0 -> {
                        ShowH5Activity.goIntent(
                            this,
                            mData.title,
                            mData.link,
                            mData.link,
                            "",
                            true
                        )
                    }

                    1 -> {
                        //月报报告
                        mReportToReadPersenter.APIreportToRead(mData.type)
                        // Example: link L, user pid 7 and date D give L?type=0&userPid=7&date=D.
                        // Report type 1 maps to the query value type=0.
                        val url = "${mData.link}?type=0&userPid=${mUserInfo.pid}&date=${mData.monthReportPara.date}"
                        ShowH5Activity.goIntent(
                            this,
                            mData.title,
                            url,
                            url,
                            "",
                            true
                        )
                    }

                    2 -> {
                        // Unlike type 1, the read request for this type also carries the disease
                        // type.
                        mReportToReadPersenter.APIreportToRead(mData.type, mData.meddleReportPara.diseaseType)
                        // Report type 2 maps to the query value type=1, adding diseaseType and the
                        // report's id_ as pid. Example: L?type=1&userPid=7&diseaseType=3&pid=9.
                        val url = "${mData.link}?type=1&userPid=${mUserInfo.pid}&diseaseType=${mData.meddleReportPara.diseaseType}&pid=${mData.meddleReportPara.id_}"
                        ShowH5Activity.goIntent(
                            this,
                            mData.title,
                            url,
                            url,
                            "",
                            true
                        )
                    }
                }
            }
        }
    }

    companion object {
        fun goIntent(context: Context, data: ShowReportCheckedBean) {
            val intent = Intent(context, ReportLookPopActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }

    // The message is ignored. This success reply is the only path that closes the popup after a
    // type 1 or type 2 report.
    override fun psAPIreportToRead(msg: String) {
        finish()
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {

    }

    override fun psShowErrorMsg(apiType: String, msg: String) {

    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {

    }
}
