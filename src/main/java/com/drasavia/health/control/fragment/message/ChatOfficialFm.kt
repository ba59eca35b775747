/*
 * Runs a one-to-one chat screen where the user exchanges text and short voice messages with the
 * platform, showing history in a list that grows upward as older pages load. Text goes straight to
 * the send presenter. Voice is recorded while a button is held, uploaded to Alibaba Cloud OSS, and
 * then the resulting URL is sent through the same presenter. Each outgoing message is added at the
 * end of the adapter with status 1, then set to 0 when the presenter confirms or 2 when the upload
 * or send fails, always at the last position. A new send is blocked while the last message is not
 * 0, so at most one message is in flight or failed at a time.
 */
package com.drasavia.health.control.fragment.message

import android.Manifest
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
import com.drasavia.health.control.adapter.msg.OfficiaChatRvAdapter
import com.drasavia.health.control.adapter.msg.vhofficial.OnOfficiaMsgListener
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.AliOssTokenBean
import com.drasavia.health.control.data.OfficialMsgBean
import com.drasavia.health.control.data.OfficialMsgListBean
import com.drasavia.health.control.data.OfficialMsgStatusBean
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.persenter.message.SelectCommunicationPageContract
import com.drasavia.health.control.persenter.message.SelectCommunicationPagePersenter
import com.drasavia.health.control.persenter.message.SendMessageToPlatformContract
import com.drasavia.health.control.persenter.message.SendMessageToPlatformPersenter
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
import kotlinx.android.synthetic.main.fm_chat_officia.*
import pub.devrel.easypermissions.EasyPermissions
import unnamed.SpUtil

/**
 * Acts as the view for both presenters, so results and errors come back through the ps* callbacks
 * and are told apart by their request tag.
 */
class ChatOfficialFm : BaseFragment(),
    SelectCommunicationPageContract.View,
    SendMessageToPlatformContract.View,
    EasyPermissions.PermissionCallbacks,
    OnSingleClickListener {
    override fun setLayout(): Int = R.layout.fm_chat_officia
    /**
     * OSS credentials handed in through getInstance; passed unchanged to every upload, so it may
     * stay null if the bundle lacks the key.
     */
    private var mAliOssTokenBean: AliOssTokenBean? = null

    companion object {
        /**
         * Packs the token under the "ossBean" key, the same key initialization reads back.
         */
        fun getInstance(ossBean: AliOssTokenBean): ChatOfficialFm {
            val bundle = Bundle()
            bundle.putParcelable("ossBean", ossBean)
            val fm = ChatOfficialFm()
            fm.arguments = bundle
            return fm
        }
    }

    /**
     * Builds the adapter, presenters, user info and recorder before bindEvent attaches listeners
     * to them, so it must run first.
     */
    override fun initialization(bundle: Bundle?) {
        bundle?.apply {
            mAliOssTokenBean = this.getParcelable("ossBean")
        }
        mOfficiaChatRvAdapter = OfficiaChatRvAdapter(mContext)
        mUserInfo = SpUtil.getUserInfo(mContext)
        mSendMessageToPlatformPersenter = SendMessageToPlatformPersenter(mContext, this)
        mSelectCommunicationPagePersenter = SelectCommunicationPagePersenter(mContext, this)

        val audioFileFolder = XFileUtil.getAudioFileFolder(mContext)
        // Every recording is created with the same folder and file name, so mAudioFilePath names
        // the latest recording and a resend re-uploads that file.
        mAudioRecorderUtil = AudioRecorderUtil(audioFileFolder, "todoc.aac")

        rv.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rv.adapter = mOfficiaChatRvAdapter
    }

    override fun onCreateView() {
        rl_volume.visibility = View.GONE
        // Starts in text mode: input box and send button visible, hold-to-talk button hidden.
        changeInputStatus(inputVoice = false)
    }

    override fun bindEvent() {
        iv_input_status.setOnClickListener(this)
        iv_send.setOnClickListener(this)
        tv_voice.setOnTouchListener(VoiceTouchListener())

        mAudioRecorderUtil.setOnAudioStatusUpdateListener(object :
            AudioRecorderUtil.OnAudioStatusUpdateListener {
            override fun onStart() {
                //开始录音

            }

            // When the recording stops, stores its path and length in whole seconds (for example,
            // 3450 ms becomes 3) and posts it only if the finger was not slid up to cancel.
            override fun onStop(path: String?) {
                if (path == null || TextUtils.isEmpty(path)) return
                mAudioFilePath = path
                //结束录音
                mAudioDuration = mAudioRecorderUtil.sumTime / 1000
                //不能发送则不提交
                if (!mVoiceCanSend) return
                //录音结束，提交录音消息
                postVoiceMsg()
            }

            // Maps the reported level to one of ten volume icons in mVolume and enforces the
            // 60-second limit.
            override fun onProgress(progress: Double, duration: Long) {
                //根据分贝值选择音量图标
                val level = progress.toInt()
                var volumePostion = 0
                // Bands are five wide except 75..84 and the 0..44 floor. For example, 52.7
                // truncates to 52 and picks icon 2; 80 picks icon 7; 90 and above pick icon 9.
                if (level in 0..44) {
                    volumePostion = 0
                } else if (45 <= level && level < 50) {
                    volumePostion = 1
                } else if (50 <= level && level < 55) {
                    volumePostion = 2
                } else if (55 <= level && level < 60) {
                    volumePostion = 3
                } else if (60 <= level && level < 65) {
                    volumePostion = 4
                } else if (65 <= level && level < 70) {
                    volumePostion = 5
                } else if (70 <= level && level < 75) {
                    volumePostion = 6
                } else if (75 <= level && level < 85) {
                    volumePostion = 7
                } else if (85 <= level && level < 90) {
                    volumePostion = 8
                } else {
                    volumePostion = 9
                }

                iv_volume.setImageResource(mVolume[volumePostion])

                // mVoiceCanSend is cleared before stopping, so onStop returns without posting;
                // only the dialog's send button posts the clipped recording.
                if (duration > 59000) {
                    mVoiceCanSend = false
                    mAudioRecorderUtil.stop()
                    Jlog.e(TAG, "语音太长已停止！！   var3:$duration")
                    showAlertDialog("语音过长",
                        "已停止录音,语音最长为60秒，是否发送语音？",
                        "发送",
                        "取消",
                        { di: DialogInterface, _: Int ->
                            postVoiceMsg()
                        }, null, false)
                    return
                }
            }

            override fun onCancel() {
            }

            override fun onError(exception: Exception?) {
            }
        })

        // When playback finishes, the playing message is unmarked. On a player error, the method
        // returns false and shows a toast.
        mAudioPlayerUtil.setMediaPlayerListener(MediaPlayer.OnCompletionListener {
            cancelVoicePlay()
        }, MediaPlayer.OnErrorListener { mp, what, extra ->
            showToast("播放错误,请检查您的网络")
            Jlog.e(TAG, "what:$what  extra$extra")
            return@OnErrorListener false
        },
            object : AudioPlayerUtil.OnMyErrorListener {
                override fun onMyError(error: String) {
                    showToast(error)
                }
            })

        // Pull-to-refresh loads the next older page with loadMore true, so the list keeps its
        // scroll position instead of jumping to the bottom.
        srfl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mSelectCommunicationPagePersenter.APIselectCommunicationPage(mPageNum, mPageSize, mUserInfo.pid, true)
            }
        })
        // Retry from the error layout reloads with loadMore false, which scrolls to the newest
        // message on success.
        lfl.setErrorClickListener(object : LoadingFrameLayout.OnErrorClickListener {
            override fun onLoadingLayoutRefresh() {
                mSelectCommunicationPagePersenter.APIselectCommunicationPage(mPageNum, mPageSize, mUserInfo.pid, false)
            }
        })

        mOfficiaChatRvAdapter.setListener(object : OnOfficiaMsgListener {
            // A resend always acts on the last message, since that is the only one that can be
            // pending or failed; it is set back to status 1 before retrying.
            override fun vhPostAgin() {
                changePostionMsgStatus(status = 1)
                // When commentSubType is 1, the stored text is put back into the input box,
                // because postMsg reads its text from there. Any other type re-uploads the latest
                // recording file.
                if (mOfficiaChatRvAdapter.mDataList.last().msg.commentSubType == 1) {
                    et.setText(mOfficiaChatRvAdapter.mDataList.last().msg.content)
                    postMsg(isVoice = false)
                } else {
                    upAAC(File(mAudioFilePath))
                }
            }

            override fun vhToastInfo(msg: String, type: Int) {
                showToast(msg)
            }

            // Tapping the message that is already playing stops it; tapping any other voice
            // message stops the current one and plays this one from its link.
            override fun vhVoiceClick(bean: OfficialMsgBean, position: Int, lastPosition: Int) {
                // isSelected on a message marks it as the one currently playing;
                // changePostionPlayStatus keeps that flag and the list row in step.
                if (lastPosition == position && mOfficiaChatRvAdapter.mDataList[lastPosition].msg.isSelected) {
                    cancelVoicePlay()
                    mAudioPlayerUtil.release()
                    return
                }
                // Release and clear every selected flag before marking the new position, so only
                // one row shows as playing.
                mAudioPlayerUtil.release()
                cancelVoicePlay()
                changePostionPlayStatus(position, true)
                mAudioPlayerUtil.start(bean.link)
            }
        })
    }

    /**
     * First visible load fetches page 1 (mPageNum starts at 1) without the loadMore flag.
     */
    override fun onLazyLoad() {
        mSelectCommunicationPagePersenter.APIselectCommunicationPage(mPageNum, mPageSize, mUserInfo.pid, false)
    }

    private lateinit var mSelectCommunicationPagePersenter: SelectCommunicationPagePersenter
    private lateinit var mUserInfo: UserInfoBean
    private lateinit var mOfficiaChatRvAdapter: OfficiaChatRvAdapter
    /**
     * All five are checked together before switching to voice input; any one missing triggers a
     * request.
     */
    private val permissions = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.INTERNET,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Icon ids indexed 0..9 by the volume bands computed in onProgress.
     */
    private val mVolume = arrayOf(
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
     * Next history page to request; it only advances after a non-empty page arrives.
     */
    private var mPageNum = 1
    private val mPageSize = 20

    //播放录音
    private val mAudioPlayerUtil = AudioPlayerUtil()

    //发送信息
    private lateinit var mSendMessageToPlatformPersenter: SendMessageToPlatformPersenter
    private val mXFormatTimeUtil = XFormatTimeUtil()

    /**
     * The input-status icon toggles between text and voice mode; the send button posts the typed
     * text.
     */
    override fun onSingleClick(v: View) {
        when (v) {
            iv_input_status -> startAudio()
            // The input is checked for blankness after trimming, but the untrimmed text is what
            // gets sent.
            iv_send -> {
                //检查消息发送情况
                if (checkMsgSend()) {
                    return
                }

                //获取输入的文本信息.
                val inputMsg = et.text.toString()
                if (TextUtils.isEmpty(inputMsg.trim())) {
                    showToast("请输入内容")
                    return
                }
                //构建文本消息实体.
                val msg =
                    OfficialMsgBean(0, 1, 1, 0, et.text.toString(), mXFormatTimeUtil.getNowTime(0, 0, 0, 0))
                // The message is shown at once with status 1 (pending) before the network call,
                // and the status is updated later in place.
                mOfficiaChatRvAdapter.addData(listOf(OfficialMsgStatusBean(1, msg)))
                rvScroll2Last()

                //发送消息
                postMsg(isVoice = false)
            }
        }
    }

    /**
     * Stops any playback and discards any recording in progress so neither outlives the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAudioPlayerUtil.release()
        mAudioRecorderUtil.cancel()
    }

    //已录音时长（秒），最长60s
    var mAudioDuration = 0L

    //判断选中的录音类型 是否可以发送
    var mVoiceCanSend = true

    //录音器init
    lateinit var mAudioRecorderUtil: AudioRecorderUtil

    //录音文件地址
    var mAudioFilePath = ""


    ///////////////////////Touch&&Voice//////////////////////////////////////////////////////////////////////////////////////////////


    //语音按压
    inner class VoiceTouchListener : View.OnTouchListener {
        //手指上滑,取消发送
        private val sp20 = PixelChange.dp2px(mContext, 20f)

        /**
         * Returns true for every event, so this view keeps receiving MOVE and UP after DOWN.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Treats missing view or event as handled and does nothing.
            if (v == null || event == null) return true
            val action = event.action
            when (action) {
                // The down press is refused while an earlier message is pending or failed, in
                // which case checkMsgSend shows its dialog.
                MotionEvent.ACTION_DOWN -> {
                    if (checkMsgSend()) {
                        return true
                    }
                    //如果播放语音,则先停止播放
                    cancelVoicePlay()
                    // Each press starts in the send state, resetting a cancel state left from the
                    // previous press or from the 60-second cutoff.
                    volumeChange(canSend = true)
                    //开始录制
                    rl_volume.visibility = View.VISIBLE
                    mAudioRecorderUtil.start()
                }
                // event.y is relative to the button's top, so dragging more than 20 dp above it
                // switches to cancel, and dragging back below it restores sending.
                MotionEvent.ACTION_MOVE -> {
                    if (event.y < -sp20)
                        volumeChange(canSend = false)
                    else
                        volumeChange(canSend = true)
                }
                // Stopping leads to onStop, which posts the recording only if mVoiceCanSend is
                // still true.
                MotionEvent.ACTION_UP -> {
                    rl_volume.visibility = View.GONE
                    mAudioRecorderUtil.stop()
                }
                // A cancelled gesture discards the recording through the recorder's cancel call
                // instead of stopping it, so onStop does not post anything.
                MotionEvent.ACTION_CANCEL -> {
                    rl_volume.visibility = View.GONE
                    mAudioRecorderUtil.cancel()
                }
            }
            return true
        }

    }

    //语音切换
    private fun startAudio() {
        // Switches to voice only when every permission in permissions is granted.
        val hasPermissions = EasyPermissions.hasPermissions(mContext, *permissions)
        if (hasPermissions) {
            // When the text box is visible the screen is in text mode, so this switches to voice,
            // and the other way round.
            changeInputStatus(et.visibility == View.VISIBLE)
        } else {
            // onPermissionsGranted does nothing, so after a grant the user taps again to switch.
            EasyPermissions.requestPermissions(this, "需要录制音频，请授予相关权限!", 1, *permissions)
        }
    }

    /**
     * In voice mode the keyboard is hidden. In text mode, focus and the cursor go to the end of
     * the existing text.
     */
    private fun changeInputStatus(inputVoice: Boolean) {
        //切换按钮状态
        et.visibility = if (inputVoice) View.GONE else View.VISIBLE
        iv_send.visibility = if (inputVoice) View.GONE else View.VISIBLE
        tv_voice.visibility = if (inputVoice) View.VISIBLE else View.GONE
        iv_input_status.setImageResource(if (inputVoice) R.mipmap.ic_chart_input_text else R.mipmap.ic_chart_input_voice)
        //键盘显示
        if (inputVoice) {
            // Hides the keyboard so it does not cover the hold-to-talk button.
            hideKeyboard(et)
        } else {
            showKeyboard(et)
            et.requestFocus()
            et.setSelection(et.text.length)
        }
    }

    //判断选中的录音类型 是否可以发送
    private fun volumeChange(canSend: Boolean) {
        // MOVE events arrive continuously, so the background and hint are only redrawn when the
        // state actually flips.
        if (canSend == mVoiceCanSend) {
            return
        }
        mVoiceCanSend = canSend
        if (canSend) {
            rl_volume.setBackgroundResource(R.drawable.cn_a50_r10)
            tv_send_status.text = "手指上滑，取消发送"
        } else {
            rl_volume.setBackgroundResource(R.drawable.red_a50_r10)
            tv_send_status.text = "松开手指，取消发送"
        }
    }

    //取消语音播放
    private fun cancelVoicePlay() {
        // Clears flags by collecting the indexes first and then updating them, so changeOneData is
        // never called while mDataList is being iterated.
        mAudioPlayerUtil.release()
        val list = mutableListOf<Int>()
        mOfficiaChatRvAdapter.mDataList.forEachIndexed { postion, officialMsgStatusBean ->
            if (officialMsgStatusBean.msg.isSelected) {
                list.add(postion)
            }
        }
        list.forEach { postion ->
            changePostionPlayStatus(postion, isSelected = false)
        }
    }
    //发送录音
    fun postVoiceMsg() {
        //添加数据（发送中）
        val link = mAudioFilePath
        val duration = mAudioDuration.toInt()
        // Voice message uses the recorded seconds and the local file path as its link until the
        // upload returns the remote link.
        val msg = OfficialMsgBean(
            duration, 2, 1,
            0, "", mXFormatTimeUtil.getNowTime(0, 0, 0, 0), link = link
        )
        mOfficiaChatRvAdapter.addData(listOf(OfficialMsgStatusBean(1, msg)))
        rvScroll2Last()
        //上传录音
        upAAC(File(mAudioFilePath))

    }




    //改变消息状态
    private fun changePostionMsgStatus(
        postion: Int = mOfficiaChatRvAdapter.mDataList.size - 1, status: Int,
        link: String = ""
    ) {
        // The default position is the last item, which is where pending messages live. A non-empty
        // link replaces the stored one, so a sent voice message switches from its local path to
        // its uploaded URL.
        val bean = mOfficiaChatRvAdapter.mDataList[postion]
        bean.msgStatus = status
        if (!TextUtils.isEmpty(link)) bean.msg.link = link
        mOfficiaChatRvAdapter.changeOneData(postion, bean)
    }

    //改变语音播放状态
    private fun changePostionPlayStatus(postion: Int = mOfficiaChatRvAdapter.mDataList.size - 1, isSelected: Boolean) {
        // Writes the flag onto the shared bean and refreshes that one row.
        val bean = mOfficiaChatRvAdapter.mDataList[postion]
        bean.msg.isSelected = isSelected
        mOfficiaChatRvAdapter.changeOneData(postion, bean)
    }

    //上传录音到阿里OSS
    private fun upAAC(file: File) {
        // Uploads the file through AliOssUtil with the token, a folder prefix and the .aac suffix;
        // on success, the voice message is sent with the object's URL.
        AliOssUtil.upFile(mContext, mAliOssTokenBean,
            "audio_patient_todo/",
            "index", ".aac",
            file.path,
            object : OSSProgressCallback<PutObjectRequest> {
                override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                }
            }, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    // OSS callbacks run off the main thread, so the list and presenter are touched
                    // only inside runOnUiThread, which is skipped if the fragment has no activity.
                    if (request != null) {
                        // The remote URL is built from the request's objectKey, and postMsg then
                        // sends the voice message using mAudioDuration.
                        activity?.runOnUiThread {
                            postMsg("https://media-bucket.example/" + request.objectKey)
                        }
                    }
                }

                // Any client or service failure marks the last message as failed (status 2), which
                // shows its resend control.
                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                    activity?.runOnUiThread {
                        changePostionMsgStatus(status = 2)//改变消息状态
                    }
                }
            })
    }

    //上传到我方服务器
    private fun postMsg(msgLink: String = "", isVoice: Boolean = true) {
        // Voice sends its duration, empty text and the uploaded link. Text sends duration 0, the
        // current input box text and an empty link.
        if (isVoice)
            mSendMessageToPlatformPersenter.APIsendMessageToPlatform(mUserInfo.pid, mAudioDuration.toInt(), "", msgLink)
        else
            mSendMessageToPlatformPersenter.APIsendMessageToPlatform(mUserInfo.pid, 0, et.text.toString(), msgLink)
    }

    private fun rvScroll2Last() {
        // Guards the empty list, where size - 1 would be -1.
        if (mOfficiaChatRvAdapter.mDataList.size > 0)
            rv.smoothScrollToPosition(mOfficiaChatRvAdapter.mDataList.size - 1)
    }


    ///////////////////////Api&&Loading//////////////////////////////////////////////////////////////////////////////////////////////

    override fun psAPIselectCommunicationPage(data: OfficialMsgListBean?, loadMore: Boolean) {
        // Clears any loading or error overlay before showing the page.
        lfl.clear()
        val records = data?.records
        if (records != null && records.isNotEmpty()) {
            //负载数据
            val tmpDatas = mutableListOf<OfficialMsgStatusBean>()
            //循环遍历让数据处于显示叠加
            records.forEach {
                tmpDatas.add(OfficialMsgStatusBean(0, it))
            }
            //数据起点为现在,递增到过去
            tmpDatas.reverse()
            // Pages arrive newest first, so they are reversed and prepended above the current
            // items. For example, records [c, b, a] become [a, b, c] followed by the messages
            // already shown.
            mOfficiaChatRvAdapter.addHeadData(tmpDatas)
            // An empty page leaves mPageNum unchanged, so the next pull asks for the same page
            // again.
            mPageNum++
            //滚动到列表底部
            if (!loadMore) rv.scrollToPosition(mOfficiaChatRvAdapter.mDataList.size - 1)
        } else {
            //没有更多数据了
            if (mPageNum != 1) showToast("没有更多消息了")
        }
    }

    /**
     * Confirms the last message: a text send clears the input box, and a voice send stores its
     * returned link.
     */
    override fun psAPIsendMessageToPlatform(msg: String, map: Map<String, Any>) {
        //link为空则为文本消息，清空输入框
        if (TextUtils.isEmpty(map["link"].toString())) et.setText("")
        // Status 0 marks the message as delivered, which unblocks checkMsgSend for the next send.
        changePostionMsgStatus(status = 0, link = map["link"].toString())
    }

    override fun psShowLoading(tag: String, show: Boolean) {
        when (tag) {
            "message/chatMessageList" -> {
            }
        }
        // Ends the pull-to-refresh animation for whichever request finishes.
        if (!show) srfl.closeHeaderOrFooter()
    }

    /**
     * A history load error shows in the error layout. A failed send or token fetch marks the
     * pending message as failed. Any other tag shows a toast.
     */
    override fun psShowErrorMsg(tag: String, msg: String) {
        when (tag) {
            "platformCommunication/selectCommunicationPage" -> lfl.showError(msg)

            "platformCommunication/sendMessageToPlatform" -> changePostionMsgStatus(status = 2)//改变消息状态

            "mafa/getSTSToken" -> changePostionMsgStatus(status = 2)

            else -> showToast(msg)
        }
    }

    override fun psBusinessError(tag: String, code: String, msg: String) {
        psShowErrorMsg(tag, msg)
    }

    //未授权_自定义
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // If a permission is denied permanently, a dialog is shown and its button opens the
        // permission settings. If it is denied only this time, the hosting activity is finished.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showAlertDialog(
                getString(R.string.tips), "需要录制音频，请授予相关权限!",
                getString(R.string.determine), null,
                DialogInterface.OnClickListener { di, _ ->
                    GoPermissionsSetting(mContext).jumpPermissionPage()
                }, null, false
            )
        } else
            activity?.finish()
    }

    //授予权限
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 只需覆写这句代码即可,框架内部会自动回调相应方法
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    //判断是否有发送失败的消息，如果有则提示
    private fun checkMsgSend(): Boolean {
        // Returns true, and sends are blocked, whenever the last message is pending (1) or failed
        // (2). An empty list never blocks.
        var flag = false
        if (mOfficiaChatRvAdapter.mDataList.size == 0) {
            flag = false
        } else {
            // Only the last message is checked, because each new send is appended at the end and
            // waits there until it resolves.
            if (mOfficiaChatRvAdapter.mDataList.last().msgStatus != 0) {
                flag = true
                // Choosing delete removes the blocking message through clearOneData; choosing the
                // other button keeps it so it can be resent.
                showAlertDialog("提示", "您还有未发出的消息,您可以点击消息上的红色按钮重新发送！或者删除该消息",
                    "删除", "算了", { _, _ ->
                        mOfficiaChatRvAdapter.clearOneData()
                    }, null, false)
            }
        }
        return flag
    }
}
