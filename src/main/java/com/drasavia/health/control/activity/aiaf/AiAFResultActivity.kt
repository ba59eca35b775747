/*
 * Shows the user's questionnaire-based AF result and offers three follow-up rows. On
 * initialization it registers clicks and asks the result presenter for the text with
 * mUserInfo.pid, and the presenter answers through psAPIgetResultByQuestionnaire26. The first row
 * sends a feed record through the second presenter, whose success callback closes this screen and
 * opens chat. Loading, error and business failures from both presenters go to the same dialog and
 * toast handlers.
 */
package com.drasavia.health.control.activity.aiaf

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.message.ChatActivity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.persenter.aiaf.GetResultByQuestionnaire26IF
import com.drasavia.health.control.persenter.aiaf.GetResultByQuestionnaire26Persenter
import com.drasavia.health.control.persenter.aiaf.SendAiAfFeedRecordIF
import com.drasavia.health.control.persenter.aiaf.SendAiAfFeedRecordPersenter
import com.drasavia.health.control.utils.help.OnSingleClickListener

class AiAFResultActivity(): BaseActivity(), OnSingleClickListener, GetResultByQuestionnaire26IF.View, SendAiAfFeedRecordIF.View  {

    companion object {
        /**
         * Starts the screen with no extras, because everything it shows is fetched by user pid
         * after launch.
         */
        fun goIntent(context:Context){
            context.startActivity(Intent(context,AiAFResultActivity::class.java))
        }
    }

    /**
     * Both presenters get this activity as both constructor arguments, so their ps* callbacks
     * arrive in the overrides below.
     */
    private val mGetResultByQuestionnaire26Persenter=GetResultByQuestionnaire26Persenter(this,this)
    private val mSendAiAfFeedRecordPersenter=SendAiAfFeedRecordPersenter(this,this)

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun setContentView() {
        setContentView(R.layout.ac_aiaf_result)
    }
    override fun initialization() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_3).setOnClickListener(this)

        // Fires the result request as soon as the views are wired. tv_info keeps its layout
        // default until psAPIgetResultByQuestionnaire26 arrives.
        mGetResultByQuestionnaire26Persenter.APIgetResultByQuestionnaire26(mUserInfo.pid)
    }
    override fun bindEvent() {
    }


    override fun doMoreInOnCreate() {
    }

    /**
     * Each branch compares the clicked view by identity against a fresh findViewById lookup, so a
     * new clickable row needs both a listener in initialization and a branch here.
     */
    override fun onSingleClick(v: View) {
        when {
            v==findViewById<ImageView>(R.id.iv_back)->{
                finish()
            }
            v==findViewById<RelativeLayout>(R.id.rl_1)->{
                // Sends 2 with the user pid. Nothing navigates here; the screen waits for
                // psAPIsendAiAfFeedRecord.
                mSendAiAfFeedRecordPersenter.APIsendAiAfFeedRecord(2,mUserInfo.pid)

            }
            v==findViewById<RelativeLayout>(R.id.rl_2)->{
                AFHowToDoActivity.goIntent(this)

            }
            v==findViewById<RelativeLayout>(R.id.rl_3)->{
                cal301()
            }

        }

    }

    /**
     * 拨打客服热线
     *
     */
    private fun cal301() {
        val title=getString(R.string.consumer_hotline)
        val msg=getString(R.string.ple_call_phone)
        // The confirm handler uses ACTION_DIAL, which opens the dialer with the number filled in
        // and needs no call permission. Cancel gets a null listener.
        showAlertDialog(title, msg, this.getString(R.string.go_call_phone), this.getString(
            R.string.cancel),
            object: DialogInterface.OnClickListener{
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    //拨打顾问热线
                    var intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:4000000000")
                    intent.data = data
                    startActivity(intent)
                }
            },null,
            true)
    }

    override fun psAPIgetResultByQuestionnaire26(msg: String) {
        findViewById<TextView>(R.id.tv_info).text=msg
    }

    /**
     * msg is ignored; success alone closes this screen and opens the chat screen.
     */
    override fun psAPIsendAiAfFeedRecord(msg: String) {
        finish()
        ChatActivity.goIntent(this)
    }

    /**
     * apiType is ignored, so both presenters drive the same loading dialog.
     */
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        showLoadingDialog(visiable)
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    /**
     * Business errors show only the server message; code is not examined.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }

}
