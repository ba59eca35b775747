/*
 * A patient's chat screen with the bound doctor: it loads history page by page, sends text and
 * recorded voice messages, and plays voice messages from the list. Each outgoing message is added
 * to the adapter at once. Its status is later set on the last list item: 0 on success, 2 on
 * failure and 1 while a resend is running. A voice message is first uploaded to OSS with the token
 * taken from the arguments, and the send presenter gets the resulting object link. bindEvent uses
 * the lateinit fields that initialization assigns, so initialization must run first.
 */
package com.drasavia.health.control.fragment.message

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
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
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.AliOssTokenBean
import com.drasavia.health.control.data.ChatMessageBean
import com.drasavia.health.control.data.ChatMsgBean
import com.drasavia.health.control.data.MsgBean
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.persenter.message.ChatMessageListContract
import com.drasavia.health.control.persenter.message.ChatMessageListPersenter
import com.drasavia.health.control.persenter.message.ClearUnReadMessageIF
import com.drasavia.health.control.persenter.message.ClearUnReadMessagePersenter
import com.drasavia.health.control.persenter.message.SendPatientMessageContract
import com.drasavia.health.control.persenter.message.SendPatientMessagePersenter
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.others.GoPermissionsSetting
import com.drasavia.health.control.utils.others.XFileUtil
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import com.drasavia.health.control.utils.utils.AliOssUtil
import com.drasavia.health.control.utils.utils.audio.AudioPlayerUtil
import com.drasavia.health.control.utils.utils.audio.AudioRecorderUtil
import com.drasavia.health.control.utils.view.PixelChange
import kotlinx.android.synthetic.main.fm_chat_doc.*
import pub.devrel.easypermissions.EasyPermissions
import unnamed.SpUtil
import java.io.File

/**
 * @file name : ChatDoclFm.kt
 */
class ChatDoclFm : BaseFragment(), ChatMessageListContract.View,
    SendPatientMessageContract.View,
    EasyPermissions.PermissionCallbacks,
    OnSingleClickListener,
    ClearUnReadMessageIF.View {
    companion object {
        /**
         * Stores the token under the "ossBean" key, which must match the key that initialization
         * reads back.
         */
        fun getInstance(ossBean: AliOssTokenBean): ChatDoclFm {
            val fm = ChatDoclFm()
            val bundle = Bundle()
            bundle.putParcelable("ossBean", ossBean)
            fm.arguments = bundle
            return fm

        }
    }

    /**
     * Stays null when initialization gets no bundle, and is passed on unchanged to
     * AliOssUtil.upFile.
     */
    private var mAliOssTokenBean: AliOssTokenBean? = null
    private lateinit var mChatMessageListPersenter: ChatMessageListPersenter

    private lateinit var mChatRvAdapter: ChatRvAdapter
    private lateinit var mSendPatientMessagePersenter: SendPatientMessagePersenter
    private lateinit var mUserInfo: UserInfoBean
    /**
     * startAudio requires every entry to be granted before it toggles the input mode, not just
     * RECORD_AUDIO.
     */
    private val permissions = arrayOf(
        //录音权限
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.INTERNET,
        Manifest.permission.READ_PHONE_STATE,
        //写入权限
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    internal lateinit var  mAudioRecorderUtil: AudioRecorderUtil
    /**
     * Ten icons, indexed 0 to 9 by the bucket that onProgress computes from the recorder's level.
     */
    internal val mVolume = arrayOf(
        R.mipmap.ic_volume_0,
        R.mipmap.ic_volume_1,
        R.mipmap.ic_volume_2,
        R.mipmap.ic_volume_3,
        R.mipmap.ic_volume_4,
        R.mipmap.ic_volume_5,
        R.mipmap.ic_volume_6,
        R.mipmap.ic_volume_7,
        R.mipmap.ic_volume_8,
        R.mipmap.ic_volume_9
    )

    /**
     * Starts at 1 and only advances after a non-empty page has been added, so refresh and retry
     * both ask for the next page that has not been loaded.
     */
    private var mPageNum = 1
    private val mPageSize = 20
    private lateinit var mClearUnReadMessagePersenter: ClearUnReadMessagePersenter
    private val mAudioPlayerUtil = AudioPlayerUtil()
    private val mXFormatTimeUtil = XFormatTimeUtil()
    /**
     * 语音可以发送
     */
    var mVoiceCanSend = true
    /**
     * Whole seconds of the latest recording. With mAudioFilePath it is reused by postVoiceMsg,
     * postMsg and the resend path until the next recording replaces them.
     */
    internal var mAudioDuration: Long = 0
    internal var mAudioFilePath: String = ""

    override fun initialization(bundle: Bundle?) {
        if (bundle != null) {
            mAliOssTokenBean = bundle.getParcelable("ossBean")
        }
        mChatRvAdapter = ChatRvAdapter(mContext)
        mUserInfo = SpUtil.getUserInfo(mContext)
        mSendPatientMessagePersenter = SendPatientMessagePersenter(mContext, this)
        mChatMessageListPersenter = ChatMessageListPersenter(mContext, this)
        mClearUnReadMessagePersenter = ClearUnReadMessagePersenter(mContext, this)
        // The recorder always gets the same file name, so mAudioFilePath points at whatever that
        // file holds when a resend re-uploads it.
        mAudioRecorderUtil = AudioRecorderUtil(XFileUtil.getAudioFileFolder(mContext),"todoc.aac")
        rv.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rv.adapter = mChatRvAdapter
    }

    override fun bindEvent() {
        iv_input_status.setOnClickListener(this)
        iv_send.setOnClickListener(this)
        tv_voice.setOnTouchListener(VoiceTouchListener())

        mAudioRecorderUtil.setOnAudioStatusUpdateListener(object :
            AudioRecorderUtil.OnAudioStatusUpdateListener {
            override fun onProgress(var1: Double, var3: Long) {
                // The level is truncated and mapped to an icon bucket. For example, 62.7 becomes
                // 62, which falls in 60 until 65, so index 4 and ic_volume_4 are used. Values of
                // 90 and above fall to index 9.
                val curr = var1.toInt()
                val idex = when (curr) {
                    in 0 until 45 -> 0
                    in 45 until 50 -> 1
                    in 50 until 55 -> 2
                    in 55 until 60 -> 3
                    in 60 until 65 -> 4
                    in 65 until 70 -> 5
                    in 70 until 75 -> 6
                    in 75 until 85 -> 7
                    in 85 until 90 -> 8
                    else -> 9
                }
                iv_volume.setImageResource(mVolume[idex])
                // Past 59000 the flag is cleared before stop(), so if onStop follows it returns
                // before posting. The voice is then sent only if the user picks the dialog's send
                // button.
                if (var3 > 59000) {
                    mVoiceCanSend = false
                    mAudioRecorderUtil.stop()
                    Jlog.e(TAG, "语音太长已停止！！   var3:$var3")
                    showAlertDialog(
                        "语音过长",
                        "已停止录音,语音最长为60秒，是否发送语音？",
                        "发送", "取消", DialogInterface.OnClickListener { di, i ->
                            postVoiceMsg()
                        }, null,
                        false
                    )
                }


            }

            override fun onStop(var1: String?) {
                // A null or empty path is ignored, and the previous path and duration stay in
                // place.
                if (var1 == null || TextUtils.isEmpty(var1)) {
                    return
                }
                mAudioFilePath = var1
                //录制的时长 秒
                mAudioDuration = mAudioRecorderUtil.sumTime / 1000
                // Path and duration are stored before this check so that the too-long dialog's
                // send button and a later resend still have them.
                if (!mVoiceCanSend) {
                    return
                }
                postVoiceMsg()


            }

            override fun onError(var1: java.lang.Exception?) {

            }

            override fun onCancel() {

            }

            override fun onStart() {

            }

        })
        // When playback completes, every item flagged as playing is reset.
        mAudioPlayerUtil.setMediaPlayerListener(MediaPlayer.OnCompletionListener {
            cancelVoicePlay()
        }, MediaPlayer.OnErrorListener { _, what, extra ->
            showToast("播放错误,请检查您的网络")
            Jlog.e(TAG, "what:$what  extra$extra")
            // Returning false marks the error as not handled by this listener.
            false
        }, object : AudioPlayerUtil.OnMyErrorListener {
            override fun onMyError(msg: String) {
                showToast(msg)
            }
        })
        // Pull-to-refresh loads the next older page with isLoadMore true, so psAPIchatMessageList
        // prepends it without jumping to the bottom.
        srfl.setOnRefreshListener {
            mChatMessageListPersenter.APIchatMessageList(
                mPageNum,
                mPageSize,
                mUserInfo.pid,
                true
            )
        }
        // Retry from the error view passes false, so a successful load scrolls to the newest
        // message.
        lfl.setErrorClickListener { mChatMessageListPersenter.APIchatMessageList(mPageNum, mPageSize, mUserInfo.pid,false) }
        mChatRvAdapter.setListener(object : OnMsgListener {
            override fun vhToastInfo(msg: String, type: Int) {
                showToast(msg)
            }

            override fun vhVoiceClick(bean: ChatMessageBean, position: Int, lastPosition: Int) {
                // isSelected serves as the playing flag. Tapping the item that is already playing
                // stops it. Any other tap releases the player, clears all flags, marks the tapped
                // item and plays its link.
                if (lastPosition == position && mChatRvAdapter.mDataList[lastPosition].msg.isSelected) {
                    //暂停
                    cancelVoicePlay()
                    mAudioPlayerUtil.release()
                } else {
                    mAudioPlayerUtil.release()
                    //播放
                    cancelVoicePlay()
                    changePostionPlayStatus(position, true)

                    mAudioPlayerUtil.start(bean.link)
                }
            }

            override fun vhPostAgin() {
                // Only the last item is marked, which matches checkMsgSend: only the last message
                // is ever blocked as unsent.
                changePostionMsgStatus(status = 1)
                // Only the last item is resent. A text message resends that message's own text,
                // put back into the input box. A voice message re-uploads the most recent
                // recording.
                val data = mChatRvAdapter.mDataList.last()
                if (data.msg.messageSubType==1){
                    et.setText(data.msg.content)
                    postMsg(isVoice = false)
                }else{
                    // postMsg's default isVoice=true then sends mAudioDuration with the uploaded
                    // link.
                    upAAC(File(mAudioFilePath))
                }
            }

        })
    }

    override fun onCreateView() {
        rl_volume.visibility = View.GONE
        changeInputStatus(false)
    }

    override fun onLazyLoad() {
        // With no bound doctor (pid below 0), neither the history load nor the unread clearing
        // runs.
        if (mUserInfo.doctorVo.pid<0){
            lfl.showNoData("未绑定医生")
            return
        }
        //直接调用网络请求
        mChatMessageListPersenter.APIchatMessageList(mPageNum, mPageSize, mUserInfo.pid,false)
        //清除未读消息
        mClearUnReadMessagePersenter.APIclearUnReadMessage(4, mUserInfo.pid)
    }


    override fun setLayout(): Int {
        return R.layout.fm_chat_doc
    }

    /**
     * Releases the player and cancels any recording so neither keeps running after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAudioPlayerUtil.release()
        mAudioRecorderUtil.cancel()
    }

    /**
     * 开始语音权限申请
     */
    private fun startAudio() {
        val granted = EasyPermissions.hasPermissions(mContext, *permissions)
        if (granted) {
            // A visible input box means text mode, so passing its visibility switches to voice
            // mode, and a visible voice button switches back to text. The permission check applies
            // in both directions.
            changeInputStatus(et.getVisibility() == View.VISIBLE)
        } else {
            EasyPermissions.requestPermissions(
                this, "需要录制音频，请授予相关权限!", 1,
                *permissions
            )
        }

    }

    override fun onSingleClick(v: View) {
        if (v == iv_input_status) {
            startAudio()
        } else if (v == iv_send) {
            // New text is refused while the last message is still unsent or failed.
            if (checkMsgSend()) {
                return
            }
            //点击发送按钮后发送
            val text1 = et.text.toString()
            if (TextUtils.isEmpty(text1.trim())) {
                showToast("请输入内容")
                return
            }
            val format = mXFormatTimeUtil.getNowTime(0, 0, 0, 0)
            // messageSubType 1 marks text, which is what vhPostAgin checks to pick the text
            // branch. Local items are wrapped with 1, while loaded history uses 0.
            val bean = ChatMessageBean(
                0,
                et.text.toString(),
                format, 0, 0, "", messageSubType = 1, messageTarget = 1

            )
            mChatRvAdapter.addData(listOf(MsgBean(1, bean)))
            //滑动到最新
            rvScroll2Last()
            // postMsg reads the text from the box again, so the box keeps its text until
            // psAPIsendPatientMessage clears it on success.
            postMsg(isVoice = false)


        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result to EasyPermissions is what leads to onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    private fun postVoiceMsg() {
        val format = mXFormatTimeUtil.getNowTime(0, 0, 0, 0)
        // The link field first holds the local file path. It is replaced by the uploaded link when
        // the send succeeds, through changePostionMsgStatus.
        val bean = ChatMessageBean(
            mAudioDuration.toInt(), "", format, 0, 0, mAudioFilePath, messageSubType = 2,messageTarget = 1

        )

        mChatRvAdapter.addData(listOf(MsgBean(1, bean)))
        //滑动到最新
        rvScroll2Last()
        upAAC(File(mAudioFilePath))
    }


    /*取消语音的播放*/
    private fun cancelVoicePlay() {
        mAudioPlayerUtil.release()
        // Indices are collected first and updated afterwards, so the list is not changed while it
        // is being iterated.
        val outSide = mutableListOf<Int>()
        mChatRvAdapter.mDataList.forEachIndexed { index, chatMessageBean ->
            if (chatMessageBean.msg.isSelected) {
                outSide.add(index)
            }
        }
        outSide.forEach { changePostionPlayStatus(it, false) }
    }

    inner class VoiceTouchListener : View.OnTouchListener {
        /**
         * Converts 20 dp to pixels. It is the distance above the button at which a drag counts as
         * cancel.
         */
        private val sp20 = PixelChange.dp2px(mContext, 20f)

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Returning true for every event keeps the gesture on this view, so MOVE and UP keep
            // arriving here.
            if (v == null || event == null) return true
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (checkMsgSend()) {
                        return true
                    }
                    // Resets mVoiceCanSend and the overlay to the send state, because the previous
                    // recording may have left them set to cancel.
                    volumeChange(true)
                    cancelVoicePlay()
                    rl_volume.visibility = View.VISIBLE
                    mAudioRecorderUtil.start()
                }
                MotionEvent.ACTION_MOVE -> {
                    // event.y is relative to the top of the view. Dragging more than 20 dp above
                    // it switches to cancel, and dragging back re-enables sending.
                    if (event.y < -sp20) {
                        //上滑取消
                        volumeChange(false)
                    } else {
                        volumeChange(true)

                    }
                }
                MotionEvent.ACTION_UP -> {
                    rl_volume.visibility = View.GONE
                    // After stop(), the onStop callback decides from mVoiceCanSend whether the
                    // recording is posted.
                    mAudioRecorderUtil.stop()
                }
                MotionEvent.ACTION_CANCEL -> {
                    rl_volume.visibility = View.GONE
                    // A gesture cancelled by the system discards the recording.
                    mAudioRecorderUtil.cancel()
                }
            }

            return true
        }
    }

    /**
     * 语音按钮 改变输入状态
     */
    private fun changeInputStatus(isVoice: Boolean) {
        // The input box and send button are shown only in text mode; the hold-to-talk view is
        // shown only in voice mode.
        et.visibility = if (isVoice) View.GONE else View.VISIBLE
        iv_send.visibility = if (isVoice) View.GONE else View.VISIBLE
        tv_voice.visibility = if (isVoice) View.VISIBLE else View.GONE
        iv_input_status.setImageResource(if (isVoice) R.mipmap.ic_chart_input_text else R.mipmap.ic_chart_input_voice)
        if (isVoice) {
            hideKeyboard(et)
        } else {
            showKeyboard(et)
            et.requestFocus()
            et.setSelection(et.text.length)
        }

    }


    private fun volumeChange(canSend: Boolean) {
        // Returns early when nothing changed, so a stream of MOVE events does not reapply the same
        // background and text.
        if (canSend == mVoiceCanSend) return
        mVoiceCanSend = canSend
        if (mVoiceCanSend) {
            rl_volume.setBackgroundResource(R.drawable.cn_a50_r10)
            tv_send_status.text = "手指上滑，取消发送"
        } else {
            rl_volume.setBackgroundResource(R.drawable.red_a50_r10)
            tv_send_status.text = "松开手指，取消发送"

        }


    }

    /**
     * The position defaults to the last index: with 5 items, that is 4. The list must not be
     * empty. The link is replaced only when it is non-empty, so text messages keep their link
     * field.
     */
    private fun changePostionMsgStatus(position: Int = mChatRvAdapter.mDataList.size - 1, status: Int, link: String = "") {
        val data = mChatRvAdapter.mDataList[position]
        data.msgStatus = status
        if (!TextUtils.isEmpty(link)) {
            data.msg.link = link
        }
        mChatRvAdapter.changeOneData(position, data)
    }

    private fun changePostionPlayStatus(
        position: Int = mChatRvAdapter.mDataList.size - 1,
        isSelect: Boolean
    ) {
        val data = mChatRvAdapter.mDataList[position]
        data.msg.isSelected = isSelect
        mChatRvAdapter.changeOneData(position, data)

    }

    /**
     * Uploads the file under the "audio_patient_todo/" prefix with an .aac suffix. Both completion
     * callbacks switch to the UI thread because they update views and the adapter. If the fragment
     * is detached, activity is null and the result is dropped.
     */
    private fun upAAC(file: File) {
        AliOssUtil.upFile(
            mContext,
            mAliOssTokenBean,
            "audio_patient_todo/",
            "index",
            ".aac",
            file.path, object : OSSProgressCallback<PutObjectRequest> {
                override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {

                }

            }, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    // 请求成功
                    if (request!=null){
                        activity?.runOnUiThread {
                            // The message link is built from the uploaded object's key and then
                            // sent through postMsg as a voice message.
                            postMsg(msgLink = "https://files.example/" + request.objectKey)
                        }
                    }
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    activity?.runOnUiThread {
                        // A failed upload marks the last message as status 2, so it shows as
                        // failed and blocks new sends.
                        changePostionMsgStatus(status = 2)
                    }
                }

            })
    }

    private fun postMsg(msgLink: String = "", isVoice: Boolean = true) {
        if (isVoice){
            // A voice message sends its duration and uploaded link with empty text. A text message
            // sends the box contents with duration 0 and no link.
            mSendPatientMessagePersenter.APIsendPatientMessage(mAudioDuration.toInt(),"",msgLink,mUserInfo.pid,mUserInfo.doctorVo.pid)
        }else{
            mSendPatientMessagePersenter.APIsendPatientMessage(0,et.text.toString(),"",mUserInfo.pid,mUserInfo.doctorVo.pid)
        }

    }

    override fun psAPIsendPatientMessage(msg: String?, link: String) {
        // An empty link means a text send succeeded, so only then is the input box cleared.
        if (TextUtils.isEmpty(link)) {
            et.setText("")
        }
        changePostionMsgStatus(status = 0, link = link)
    }

    override fun psAPIchatMessageList(data: ChatMsgBean?, isLoadMore: Boolean) {
        lfl.clear()
        // An empty first page is silent. Later pages show a toast, and mPageNum is not advanced,
        // so the next refresh asks for the same page again.
        if (data==null||data.records.isNullOrEmpty()){
            if (mPageNum!=1){
                showToast("没有更多消息了")
            }
            return
        }
        val mutableListOf = mutableListOf<MsgBean>()
        data.records?.forEach {
            mutableListOf.add(MsgBean(0,it))
        }
        // The page is reversed before being put at the head. For example, a returned [c, b, a] is
        // inserted as [a, b, c] above the existing items.
        mutableListOf.reverse()
        mChatRvAdapter.addHeadData(mutableListOf)
        mPageNum++
        if (!isLoadMore){
            rvScroll2Last()
        }

    }

    /*滑动到最新的一条数据*/
    private fun rvScroll2Last() {
        if (mChatRvAdapter.mDataList.size > 0) {
            //最新的
            rv.scrollToPosition(mChatRvAdapter.mDataList.size - 1)
        }
    }

    override fun psAPIclearUnReadMessage(msg: String) {

    }


    override fun psShowLoading(apiType: String, visiable: Boolean) {
        when (apiType) {
            "message/chatMessageList"->{

            }
        }


        // Whatever the apiType, the refresh header is closed once loading ends.
        if (!visiable) {
            srfl.closeHeaderOrFooter()
        }
     }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        // Failures while sending or fetching the upload token mark the last message as status 2. A
        // history failure shows the error view, and only other APIs fall through to a toast.
        when (apiType) {
            "message/sendPatientMessage" -> {
                changePostionMsgStatus(status = 2)
                return
            }
            "message/chatMessageList" -> {
                lfl.showError(msg)
                return
            }
            "mafa/getSTSToken"->{
                changePostionMsgStatus( status = 2)
                return
            }

        }
        showToast(msg)

    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        // Business errors are handled exactly like other errors for the same API.
        psShowErrorMsg(apiType, msg)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    /**
     * 权限没有同意
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // If the user chose never to ask again, a dialog leads to the app's permission settings.
        // Otherwise the whole host activity is closed.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showAlertDialog(
                getString(R.string.tips),
                "需要录制音频，请授予相关权限!",
                getString(R.string.determine),
                null,
                DialogInterface.OnClickListener { dialog, which ->
                    GoPermissionsSetting(mContext)
                        .jumpPermissionPage()
                }, null, false
            )

        } else {
            activity?.finish()
        }
    }

    /**
     * 检查消息发送状态
     */
    private fun checkMsgSend(): Boolean {
        // Returns true when sending must be blocked, meaning the last message is not in status 0.
        // The dialog's delete button calls clearOneData on the adapter. An empty list never
        // blocks.
        if (mChatRvAdapter.mDataList.size == 0) {
            return false
        }
        val data = mChatRvAdapter.mDataList.last()
        return if (data.msgStatus!=0) {
            showAlertDialog(
                "提示",
                "您还有未发出的消息,您可以点击消息上的红色按钮重新发送！或者删除该消息",
                "删除",
                "算了",
                DialogInterface.OnClickListener { di, i -> mChatRvAdapter.clearOneData() }, null,
                false
            )

            true
        } else {
            false
        }
    }
}
