/*
 * Base activity that, once setActivityTheme runs, loads the stored user info, font scale and
 * language from SpUtil. It also sets up the status bar through ImmersionBar and creates the shared
 * loading dialog. setActivityTheme must run before the lateinit fields are read; the
 * loading-dialog helpers catch the exception they would otherwise throw. After that, getResources
 * applies the stored font scale on every lookup and volume keys change media volume. The dialog
 * helpers build AlertDialogs with MyDialogTheme, and BaseFragment reaches them through its host
 * activity.
 */
package com.drasavia.health.control.base

import android.content.DialogInterface
import android.content.res.Resources
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.gyf.immersionbar.ImmersionBar
import com.drasavia.health.control.R
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.dialog.LoadingDialog
import com.drasavia.health.control.utils.help.GetsystemServiceUtil
import com.drasavia.health.control.utils.listener.OnEtDialogDimissListener
import com.drasavia.health.control.utils.others.base.BaseAppCompatActivity

import java.util.Locale

import unnamed.SpUtil

abstract class BaseActivity : BaseAppCompatActivity() {

    /**
     * Assigned in setActivityTheme; BaseFragment.immersionBar reads it from the host, so it must
     * not be read earlier.
     */
    lateinit var mImmersionBar: ImmersionBar
    val TAG = javaClass.name
    lateinit var mUserInfo: UserInfoBean//登录用的用户信息（刚刚登录的时候可能此处会获取不到正确信息）
    private lateinit var mLoadingDialog: LoadingDialog
    /**
     * Stays 1.0f until setActivityTheme reads the stored value, so getResources calls made before
     * that apply no scaling.
     */
    private var fontSizeScale: Float = 1.0f
    /**
     * 是否需要改变字体大小，部分 fragment 可能不需要 字体过大，控件可能就会显示不全
     */
    var mNeedChangeFontSize = true

    override fun setActivityTheme(isDarkFont: Boolean) {
        mUserInfo = SpUtil.getUserInfo(this)
        fontSizeScale = SpUtil.getFontSizeScale(this)
        mImmersionBar = ImmersionBar.with(this)
        // The builder is only initialized when dark status-bar text is not already set, so in that
        // case neither isDarkFont nor keyboardEnable is applied here.
        if (!mImmersionBar.barParams.statusBarDarkFont) { //对状态栏文字颜色进行改变
            mImmersionBar.statusBarDarkFont(isDarkFont).keyboardEnable(true).init()
        }
        initLanguage()
        mLoadingDialog = LoadingDialog(this)
        // Posted to the decor view so the lookup runs after the content view is in place.
        window.decorView.post(object : Runnable {
            override fun run() {
                val statusbar =
                    findViewById<ConstraintLayout>(R.id.consl_bar)//此id要确保所有界面都有的title上面的区域
                statusbar?.let {
                    try {
                        // The cast needs consl_bar's parent to be a LinearLayout; any other parent
                        // throws, which is caught and logged, leaving the bar unchanged.
                        val layoutParams = statusbar.layoutParams as LinearLayout.LayoutParams
                        // Pushes the title area down by the status bar height so it does not sit
                        // under the immersive status bar; the other three margins are reset to
                        // zero.
                        layoutParams.setMargins(0, ImmersionBar.getStatusBarHeight(this@BaseActivity), 0, 0)
                        statusbar.layoutParams = layoutParams
                    } catch (e: Exception) {
                        Jlog.e(TAG, "状态栏高度设置出错")
                    }
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(window.decorView)
    }

    override fun onRestoreState(): Boolean {
        return false
    }

    fun showToast2(message: String) {
        showToast(message)
    }

    /**
     *  获取自带的字体放大缩小
     */
    override fun getResources(): Resources {//修改初始化字体默认大小
        var res: Resources = super.getResources()
        if (mNeedChangeFontSize) {
            val config = res.configuration
            // Writes fontSizeScale into the configuration on every lookup; with a stored 1.2, 14sp
            // text renders as 16.8sp would. If mNeedChangeFontSize is false, the configuration
            // stays as earlier calls left it.
            config.fontScale = fontSizeScale
            res.updateConfiguration(config, res.displayMetrics)
        }
        return res
    }

    /** 监听修改当前activity中的媒体音量 */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Volume keys are consumed by returning true, so the system's own volume handling does not
        // run; every other key goes to the superclass.
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                GetsystemServiceUtil.upMediaVolume(this)
                true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                GetsystemServiceUtil.downMediaVolume(this)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    fun showAlertDialog(
        title: String?, message: String, sure: String?, cancel: String?,
        yes: DialogInterface.OnClickListener?, no: DialogInterface.OnClickListener?,
        cancelable: Boolean
    ) {
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        builder.setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(sure, yes)
            .setNegativeButton(cancel, no)
        val dialog = builder.create()
        dialog.show()
    }

    protected fun showAlertDialog(
        title: String, message: String, sure: String, cancel: String, neutral: String,
        yes: DialogInterface.OnClickListener, no: DialogInterface.OnClickListener?,
        neu: DialogInterface.OnClickListener?,
        cancelable: Boolean
    ) {
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        builder.setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(sure, yes)
            .setNegativeButton(cancel, no)
            .setNeutralButton(neutral, neu)
        val dialog = builder.create()
        dialog.show()
    }

    protected fun showEtDialog(
        cancelable: Boolean,
        title: String,
        message: String,
        sure: String,
        cancel: String,
        neutral: String,
        etHint: String,
        listener: OnEtDialogDimissListener
    ) {
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        val view = View.inflate(this, R.layout.dialog_et_onlyone, null)
        // The hint is only set when etHint is non-empty, otherwise the EditText keeps the hint it
        // was inflated with.
        if (!TextUtils.isEmpty(etHint)) {//设置提示语
            val et_mess = view.findViewById<EditText>(R.id.et_mess)
            et_mess.setHint(etHint)
        }
        builder.setView(view)
            .setTitle(title)
            .setCancelable(cancelable)
            .setPositiveButton(sure, object : DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    val et_mess = view.findViewById<EditText>(R.id.et_mess)
                    // An empty field shows the please_fillin_content toast, but listener.sure is
                    // still called with the empty string.
                    if (TextUtils.isEmpty(et_mess.text)) showToast(getString(R.string.please_fillin_content))
                    listener.sure(et_mess.text.toString())
                }
            })
            .setNegativeButton(cancel, object : DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    listener.cancel()
                }
            })
        // The message and the neutral button are only added when their strings are non-empty; a
        // neutral click also passes the current field text.
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message)
        }
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, object : DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    val et_mess = view.findViewById<EditText>(R.id.et_mess)
                    listener.neutral(et_mess.text.toString())
                }
            })
        }
        builder.show()
    }

    /**
     * True shows msg with the dialog dismissable; false dismisses it, so the msg default only
     * matters when showing.
     */
    fun showLoadingDialog(status: Boolean, msg: String = getString(R.string.loading)) {
        if (status) {
            showLoadingDialog(msg,true)
        } else {
            dismissLoadingDialog()
        }
    }

    fun showLoadingDialog(msg: String, candismiss: Boolean) {
        // Exceptions are printed rather than thrown, including the one from the lateinit
        // mLoadingDialog before setActivityTheme has run.
        try {
            mLoadingDialog.setMessage(msg,candismiss)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissLoadingDialog() {
        try {
            if (mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.clearAll()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initLanguage() {
        val languageCode = SpUtil.getLanguage(this)
        val resources = resources
        val dm = resources.displayMetrics
        val configuration = resources.configuration
        // 0 selects simplified Chinese, 1 English and -1 the device default; any other stored code
        // leaves the configuration's locale as it was.
        when (languageCode) {
            0 -> {
                configuration.setLocale(Locale.SIMPLIFIED_CHINESE)
            }
            1 -> {
                configuration.setLocale(Locale.ENGLISH)
            }
            -1 -> {
                configuration.setLocale(Locale.getDefault())
            }
        }
        createConfigurationContext(configuration)
    }
}
