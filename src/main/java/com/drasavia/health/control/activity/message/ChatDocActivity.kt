/*
 * Runs a one-to-one chat screen between the patient and their doctor, showing paged history and
 * sending text or recorded voice messages. Text goes straight to the send presenter; voice is
 * recorded by AudioRecorderUtil, uploaded to Alibaba Cloud OSS, and the resulting object URL is
 * then sent. Every new outgoing message is appended to ChatRvAdapter first and its msgStatus is
 * updated later by the presenter callbacks, so most status changes target the last list item.
 * Voice playback state is kept in each item's isSelected flag and cleared through cancelVoicePlay
 * before another clip starts.
 */
package com.drasavia.health.control.activity.message

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.drasavia.health.control.R
import com.drasavia.health.control.adapter.msg.ChatRvAdapter
import com.drasavia.health.control.adapter.msg.vhchat.OnMsgListener
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.AliOssTokenBean
import com.drasavia.health.control.data.ChatMessageBean
import com.drasavia.health.control.data.ChatMsgBean
import com.drasavia.health.control.data.MsgBean
import com.drasavia.health.control.persenter.OssTokenContract
import com.drasavia.health.control.persenter.OssTokenPersenter
import com.drasavia.health.control.persenter.message.ChatMessageListContract
import com.drasavia.health.control.persenter.message.ChatMessageListPersenter
import com.drasavia.health.control.persenter.message.SendPatientMessageContract
import com.drasavia.health.control.persenter.message.SendPatientMessagePersenter
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.others.GoPermissionsSetting
import com.drasavia.health.control.utils.others.XFileUtil
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.utils.AliOssUtil
import com.drasavia.health.control.utils.utils.audio.AudioPlayerUtil
import com.drasavia.health.control.utils.utils.audio.AudioRecorderUtil
import com.drasavia.health.control.utils.view.PixelChange
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.io.File

import kotlinx.android.synthetic.main.acitivity_chat_doc.*
import pub.devrel.easypermissions.EasyPermissions

/**
 * 聊天界面
 */
@Deprecated("不用")
class ChatDocActivity : BaseActivity(),
    SendPatientMessageContract.View,
    ChatMessageListContract.View,
    OnSingleClickListener,
    EasyPermissions.PermissionCallbacks, OssTokenContract.View {
    /**
     * Runtime permissions checked together by startAudio before switching to voice input; all of
     * them must be granted.
     */
    private val permissions = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.INTERNET,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Cached OSS STS token; null until psAPIgetSTSToken delivers it, after which every later
     * upload reuses it.
     */
    private var mAliOssTokenBean: AliOssTokenBean? = null
    /**
     * Ten volume icons indexed by the 0..9 level computed in onProgress.
     */
    internal val mVolume =
        arrayOf(R.mipmap.ic_volume_0, R.mipmap.ic_volume_1, R.mipmap.ic_volume_2, R.mipmap.ic_volume_3, R.mipmap.ic_volume_4, R.mipmap.ic_volume_5, R.mipmap.ic_volume_6, R.mipmap.ic_volume_7, R.mipmap.ic_volume_8, R.mipmap.ic_volume_9)
    /**
     * Next history page to request; starts at 1 and psAPIchatMessageList increments it only after
     * a non-empty page.
     */
    private var mPageNum = 1
    private val mPageSize = 20

    private val mAliossGetTokenPersenter = OssTokenPersenter(this, this)
    private val mSendPatientMessagePersenter = SendPatientMessagePersenter(this, this)
    private val mChatMessageListPersenter = ChatMessageListPersenter(this, this)

    private val mChatRvAdapter = ChatRvAdapter(this)
    private val mAudioPlayerUtil = AudioPlayerUtil()
    private val mXFormatTimeUtil = XFormatTimeUtil()
    override fun setContentView() {
        setContentView(R.layout.acitivity_chat_doc)
    }

    /**
     * Created in initialization; bindEvent registers a listener on it, so initialization must run
     * first or the lateinit access throws.
     */
    internal lateinit var mAudioRecorderUtil: AudioRecorderUtil
    override fun initialization() {
        // All recordings share this fixed file name in the audio folder, so mAudioFilePath always
        // points at the most recent recording.
        mAudioRecorderUtil = AudioRecorderUtil(XFileUtil.getAudioFileFolder(this), "todoc.aac")
        rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv.adapter = mChatRvAdapter
        // The title shows the bound doctor's name from the logged-in user's info.
        tv_back.text = mUserInfo.doctorVo.name
    }

    override fun bindEvent() {
        iv_input_status.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        iv_send.setOnClickListener(this)
        tv_voice.setOnTouchListener(VoiceTouchListener())
        mAudioRecorderUtil.setOnAudioStatusUpdateListener(object :
            AudioRecorderUtil.OnAudioStatusUpdateListener {
            override fun onStart() {
            }

            override fun onCancel() {
            }

            override fun onProgress(volume: Double, recordTime: Long) {
                // Maps the integer part of the reported volume onto an icon index, for example
                // 57.8 becomes 57, which falls in 55..59 and selects icon 3; readings of 90 or
                // more give 9.
                val volumeCode = when (volume.toInt()) {
                    in 0..44 -> {
                        0
                    }
                    in 45..49 -> {
                        1
                    }
                    in 50..54 -> {
                        2
                    }
                    in 55..59 -> {
                        3
                    }
                    in 60..64 -> {
                        4
                    }
                    in 65..69 -> {
                        5
                    }
                    in 70..74 -> {
                        6
                    }
                    in 75..84 -> {
                        7
                    }
                    in 85..89 -> {
                        8
                    }
                    else -> 9
                }
                iv_volume.setImageResource(mVolume[volumeCode])
                // Past 59,000 ms the recording is stopped. mVoiceCanSend is cleared first so
                // onStop only stores the file and duration without sending, and the dialog's
                // confirm button sends it instead.
                if (recordTime > 59 * 1000) {
                    mVoiceCanSend = false
                    mAudioRecorderUtil.stop()
                    Jlog.e(TAG, "语音太长已停止！！   var3:$recordTime")
                    showAlertDialog("语音过长", "已停止录音,语音最长为60秒，是否发送语音？", "发送", "取消",
                        DialogInterface.OnClickListener { _, _ ->
                            postVoiceMsg()
                        }, null, false)
                }
            }

            override fun onStop(filePath: String?) {
                if (filePath != null && !TextUtils.isEmpty(filePath)) {
                    mAudioFilePath = filePath
                    // Integer division truncates to whole seconds, for example 12,345 ms becomes
                    // 12.
                    mAudioDuration = mAudioRecorderUtil.sumTime / 1000
                    // A cancelled gesture (finger slid up) or the over-length case keeps the file
                    // but skips the automatic send.
                    if (!mVoiceCanSend) {
                        return
                    }
                    postVoiceMsg()
                }
            }

            override fun onError(e: java.lang.Exception?) {
            }
        })
        // Finishing playback resets the player and clears the highlighted voice item; player
        // errors only show a toast.
        mAudioPlayerUtil.setMediaPlayerListener(MediaPlayer.OnCompletionListener {
            cancelVoicePlay()
        }, MediaPlayer.OnErrorListener { player, what, extra ->
            showToast("播放错误,请检查您的网络")
            Jlog.e(TAG, "what:$what  extra$extra")
            false
        }, AudioPlayerUtil.OnMyErrorListener { errorMsg -> showToast(errorMsg) })
        srfl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(rl: RefreshLayout) {
                // Pull-to-refresh loads the next older page, and the true flag tells
                // psAPIchatMessageList not to jump to the bottom.
                mChatMessageListPersenter.APIchatMessageList(
                    mPageNum, mPageSize, mUserInfo.pid, true)
            }
        })
        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                // Retrying from the error view requests the same page as a first load, so the list
                // scrolls to the bottom afterwards.
                mChatMessageListPersenter.APIchatMessageList(
                    mPageNum, mPageSize, mUserInfo.pid, false)
            }
        })
        mChatRvAdapter.setListener(object : OnMsgListener {
            override fun vhPostAgin() {
                // Resending always acts on the last list item, marking it status 1, then resends
                // it by its subtype: 1 refills the input with the text and posts it, anything else
                // re-uploads the file at mAudioFilePath.
                changePostionMsgStatus(status = 1)
                if (mChatRvAdapter.mDataList.last().msg.messageSubType == 1) {
                    et.setText(mChatRvAdapter.mDataList.last().msg.content)
                    postMsg(isVoice = false) //文字消息
                } else {
                    upAAC(File(mAudioFilePath)) //语音消息
                }
            }

            override fun vhToastInfo(msg: String, type: Int) {
                showToast(msg)
            }

            override fun vhVoiceClick(bean: ChatMessageBean, position: Int, lastPosition: Int) {
                // Tapping the item that is already playing stops it. Tapping any other item stops
                // current playback, clears all highlights, marks the tapped position and streams
                // its link.
                if (lastPosition == position && mChatRvAdapter.mDataList[lastPosition].msg.isSelected) {
                    cancelVoicePlay()
                    mAudioPlayerUtil.release()
                } else {
                    mAudioPlayerUtil.release()
                    cancelVoicePlay()
                    changePostionPlayStatus(position, true)
                    mAudioPlayerUtil.start(bean.link)
                }
            }
        })
    }


    override fun doMoreInOnCreate() {
        rl_volume.visibility = View.GONE
        // Starts in text-input mode and loads page 1 of the history.
        changeInputStatus(false)
        mChatMessageListPersenter.APIchatMessageList(
            mPageNum, mPageSize, mUserInfo.pid, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player and discards any recording still in progress when the screen goes
        // away.
        mAudioPlayerUtil.release()
        mAudioRecorderUtil.cancel()
    }

    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> finish()
            iv_input_status -> {
                startAudio()
            }
            iv_send -> {
                // A send is refused while the last message is still unsent or failed; checkMsgSend
                // shows the dialog in that case.
                if (checkMsgSend()) return
                if (TextUtils.isEmpty(et.text.toString().trim())) {
                    showToast("请输入内容")
                    return
                }
                // The bubble stores the untrimmed text; the trim above only rejects blank input.
                // subType 1 marks text and target 1 marks the message as outgoing.
                val msg = ChatMessageBean(content = et.text.toString(),
                    createTime = mXFormatTimeUtil.getNowTime(0, 0, 0, 0),
                    messageSubType = 1,
                    messageTarget = 1)
                mChatRvAdapter.addData(listOf(MsgBean(1, msg)))
                rvScroll2Last()
                // postMsg reads the text from et again, so the input must not be cleared before
                // this call; it is cleared in psAPIsendPatientMessage.
                postMsg(isVoice = false)
            }
        }
    }


    //================================进行录音================================

    internal var mVoiceCanSend = true
    internal var mAudioDuration: Long = 0
    internal var mAudioFilePath: String = ""

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A permanent denial offers the system settings page, and declining closes the screen; an
        // ordinary denial closes it at once.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showAlertDialog(getString(R.string.tips), "需要录制音频，请授予相关权限!",
                getString(R.string.determine), getString(R.string.cancel),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        GoPermissionsSetting(this@ChatDocActivity).jumpPermissionPage()
                    }
                }, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        finish()
                    }
                }, false)
        } else {
            finish()
        }
    }

    /**
     * 发语音
     */
    private fun postVoiceMsg() {
        // Builds a local voice bubble that points at the recorded file and its length in seconds
        // (subType 2), shows it, then starts the upload; the server link replaces the local path
        // once the send succeeds.
        val msg = ChatMessageBean(audioDuration = mAudioDuration.toInt(),
            createTime = mXFormatTimeUtil.getNowTime(0, 0, 0, 0),
            link = mAudioFilePath,
            messageSubType = 2,
            messageTarget = 1)
        mChatRvAdapter.addData(listOf(MsgBean(1, msg)))
        rvScroll2Last()
        upAAC(File(mAudioFilePath))
    }

    /**
     * 语音播放取消
     */
    private fun cancelVoicePlay() {
        mAudioPlayerUtil.release()
        // Indices are collected first and updated afterwards, so the list is not changed while it
        // is being iterated; every selected item is reset, not just one.
        val changeIndexs = mutableListOf<Int>()
        mChatRvAdapter.mDataList.forEachIndexed { index, msg ->
            if ((msg.msg.isSelected)) {
                changeIndexs.add(index)
            }
        }
        changeIndexs.forEach {
            changePostionPlayStatus(it, false)
        }
    }

    private fun startAudio() {
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            // Toggles modes: if the text box is visible it switches to voice input, otherwise back
            // to text.
            changeInputStatus(et.visibility == View.VISIBLE)
        } else {
            EasyPermissions.requestPermissions(this, "需要录制音频，请授予相关权限!", 1, *permissions)
        }
    }

    /**
     * 语音文字转换
     */
    private fun changeInputStatus(isVoice: Boolean) {
        et.visibility = if (isVoice) View.GONE else View.VISIBLE
        iv_send.visibility = if (isVoice) View.GONE else View.VISIBLE
        tv_voice.visibility = if (isVoice) View.VISIBLE else View.GONE
        iv_input_status.setImageResource(if (isVoice)
            R.mipmap.ic_chart_input_text else R.mipmap.ic_chart_input_voice)
        if (isVoice) {
            hideKeyboard(et)
        } else {
            // Returning to text mode opens the keyboard and puts the cursor after any existing
            // text.
            showKeyboard(et, true)
            et.requestFocus()
            et.setSelection(et.text.length)
        }
    }

    /**
     * 是否发送
     */
    private fun volumeChange(canSend: Boolean) {
        // Returns early when nothing changed, so the repeated ACTION_MOVE events do not reset the
        // overlay each time.
        if (canSend == mVoiceCanSend) return
        mVoiceCanSend = canSend
        if (mVoiceCanSend) {
            // The normal background and hint mean releasing will send; the red background and the
            // other hint mean releasing will discard the recording.
            rl_volume.setBackgroundResource(R.drawable.cn_a50_r10)
            tv_send_status.text = "手指上滑，取消发送"
        } else {
            rl_volume.setBackgroundResource(R.drawable.red_a50_r10)
            tv_send_status.text = "松开手指，取消发送"
        }
    }

    /**
     * 改变发送消息状态 是否需要完毕
     */
    private fun changePostionMsgStatus(position: Int = mChatRvAdapter.mDataList.size - 1,
                                       status: Int,
                                       link: String = "") {
        val bean = mChatRvAdapter.mDataList[position]
        bean.msgStatus = status
        if (!TextUtils.isEmpty(link)) {
            bean.msg.link = link
        }
        mChatRvAdapter.changeOneData(position, bean)
    }

    /**
     * 改变播放状态
     */
    private fun changePostionPlayStatus(position: Int, isSelected: Boolean) {
        val bean = mChatRvAdapter.mDataList[position]
        bean.msg.isSelected = isSelected
        mChatRvAdapter.changeOneData(position, bean)
    }

    /**
     * 录音点击
     */
    inner class VoiceTouchListener : View.OnTouchListener {
        //上滑超过此距离则取消发送
        private val sp20 = PixelChange.dp2px(this@ChatDocActivity, 20F)

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Returning true on every event keeps the view receiving the rest of the gesture.
            if (v == null || event == null) return true
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // When an earlier message is unsent, the press shows the dialog and recording
                    // is not started.
                    if (checkMsgSend()) return true
                    cancelVoicePlay()
                    rl_volume.visibility = View.VISIBLE
                    volumeChange(true)
                    mAudioRecorderUtil.start()
                }
                MotionEvent.ACTION_MOVE -> {
                    // The y value is relative to the view, so a negative value means the finger is
                    // above its top edge; with a 60 px threshold, y = -70 marks the recording as
                    // discard-on-release.
                    if (event.y < -sp20) {
                        volumeChange(false)
                    } else {
                        volumeChange(true)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    rl_volume.visibility = View.GONE
                    // Stopping triggers onStop, which sends only if mVoiceCanSend is still true.
                    mAudioRecorderUtil.stop()
                }
                MotionEvent.ACTION_CANCEL -> {
                    rl_volume.visibility = View.GONE
                    // A system-cancelled gesture discards the recording rather than stopping it.
                    mAudioRecorderUtil.cancel()
                }
            }
            return true
        }
    }

    /**
     * 上传文件
     */
    private fun upAAC(file: File) {
        // Without a token the upload is postponed: the token request completes in
        // psAPIgetSTSToken, which calls this method again with mAudioFilePath instead of the file
        // passed here.
        if (mAliOssTokenBean == null) {
            mAliossGetTokenPersenter.APIgetSTSToken()
        } else {
            AliOssUtil.upFile(this,
                mAliOssTokenBean!!,
                "audio_patient_todo/",
                "index",
                ".aac", file.path, object :
                    OSSProgressCallback<PutObjectRequest> {
                    override fun onProgress(
                        request: PutObjectRequest?,
                        currentSize: Long,
                        totalSize: Long,
                    ) {
                    }
                }, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(
                        request: PutObjectRequest?,
                        result: PutObjectResult?,
                    ) {
                        // The completion callbacks switch to the UI thread before touching views;
                        // on success the object key is turned into a public link and sent as a
                        // voice message.
                        request?.let {
                            runOnUiThread{
                                postMsg("https://files.example/" + it.objectKey, true)
                            }
                        }
                    }

                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?,
                    ) {
                        runOnUiThread{
                            // A failed upload marks the last message as status 2 so it shows the
                            // resend control.
                            changePostionMsgStatus(status = 2)
                        }
                    }
                })
        }
    }

    private fun postMsg(msgLink: String = "", isVoice: Boolean = true) {
        // Voice sends pass the duration and the uploaded link with empty text; text sends pass
        // duration 0, the input text and an empty link.
        if (isVoice) {
            mSendPatientMessagePersenter.APIsendPatientMessage(mAudioDuration.toInt(),
                "",
                msgLink,
                mUserInfo.pid,
                mUserInfo.doctorVo.pid)
        } else {
            mSendPatientMessagePersenter.APIsendPatientMessage(0,
                et.text.toString(),
                "",
                mUserInfo.pid,
                mUserInfo.doctorVo.pid)
        }
    }

    private fun rvScroll2Last() {
        if (mChatRvAdapter.mDataList.size > 0) {
            rv.scrollToPosition(mChatRvAdapter.mDataList.size - 1)
        }
    }

    //================================回调流程================================
    override fun psAPIsendPatientMessage(data: String?, link: String) {
        // An empty link means a text message was sent, so the input is cleared; in both cases the
        // last message is marked sent and takes the returned link.
        if (TextUtils.isEmpty(link)) {
            et.setText("")
        }
        changePostionMsgStatus(status = 0, link = link)
    }

    override fun psAPIchatMessageList(data: ChatMsgBean?, isLoadMore: Boolean) {
        lfl.clear()
        // An empty result ends paging without changing mPageNum; the toast appears only when older
        // pages were requested, not on the first load.
        if (data == null || data.records.isNullOrEmpty()) {
            if (mPageNum != 1) {
                showToast("没有更多消息了")
            }
            return
        }
        val dataChange = mutableListOf<MsgBean>()
        data.records?.forEach {
            dataChange.add(MsgBean(0, it))
        }
        // Each page is reversed before being prepended, so its order is flipped relative to how it
        // arrives and older pages stay above newer ones.
        dataChange.reverse()
        mChatRvAdapter.addHeadData(dataChange)
        mPageNum++
        if (!isLoadMore) rvScroll2Last()
    }

    override fun psAPIgetSTSToken(ossToken: AliOssTokenBean) {
        mAliOssTokenBean = ossToken
        upAAC(File(mAudioFilePath))
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        when (apiType) {
            "message/chatMessageList" -> {
            }
        }
        if (!visiable) {
            // Whenever a request finishes, any open refresh header or footer is closed, whatever
            // the api type.
            srfl.closeHeaderOrFooter()
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        when (apiType) {
            "message/sendPatientMessage" -> {
                // Send and token failures both leave the last message in status 2; history load
                // errors go to the loading frame and everything else becomes a toast.
                changePostionMsgStatus(status = 2)
            }
            "mafa/getSTSToken" -> {
                changePostionMsgStatus(status = 2)
            }
            "message/chatMessageList" -> {
                lfl.showError(msg)
            }
            else -> {
                showToast(msg)
            }
        }
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        // Business errors are handled exactly like transport errors, keyed by api type.
        psShowErrorMsg(apiType, msg)
    }

    private fun checkMsgSend(): Boolean {
        // An empty list has nothing pending, so sending is allowed.
        if (mChatRvAdapter.mDataList.size == 0) return false
        if (mChatRvAdapter.mDataList.last().msgStatus != 0) {
            // The dialog can delete the pending message through clearOneData; returning true
            // blocks the current send attempt either way.
            showAlertDialog("提示",
                "您还有未发出的消息,您可以点击消息上的红色按钮重新发送！或者删除该消息",
                "删除", "算了", DialogInterface.OnClickListener { _, _ ->
                    mChatRvAdapter.clearOneData()
                }, null, false)
            return true
        } else {
            return false
        }
    }

    companion object {

        /**
         * Opens this screen without extras; the doctor and patient come from mUserInfo.
         */
        fun goIntent(context: Context) {
            context.startActivity(Intent(context, ChatDocActivity::class.java))
        }
    }

}
