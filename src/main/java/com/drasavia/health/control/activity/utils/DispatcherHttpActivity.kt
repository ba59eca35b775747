/*
 * Receives a deep-link URI, logs its scheme, host and path, and hands a web address to
 * ShowH5Activity. For the /app/h5.go path the address comes from the link parameter; for any other
 * non-empty path the whole URI is opened. The dispatch runs once from initialization, and the
 * screen then finishes itself, so it is only briefly visible whether or not anything was opened.
 * goIntent is how in-app code launches it with a URI.
 */
package com.drasavia.health.control.activity.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.help.setSingleClickListener

class DispatcherHttpActivity : BaseActivity() {
    override fun setContentView() {
        setContentView(R.layout.activity_dispatcher)
    }

    override fun initialization() {
        // A launch with no data has nothing to dispatch, so the screen closes at once.
        if (intent.data == null) {
            finish()
        } else {
            getDpLinkData(intent)
        }
    }

    override fun doMoreInOnCreate() {

    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setSingleClickListener {
            finish()
        }
    }

    /**
     * 处理外部链接跳转
     */
    private fun getDpLinkData(intent: Intent?) {
        intent ?: return
        val intentData = intent.data
        intentData?.run {
            Jlog.i(TAG, "完整url: ${this}")
            val scheme = scheme
            Jlog.i(TAG, "scheme: $scheme")
            val host = host
            Jlog.i(TAG, "host: $host")
            val path = path
            Jlog.i(TAG, "path: $path")
            // A null or empty path opens nothing, as with a URI that has only a scheme and host.
            if (TextUtils.isEmpty(path)) {
                finish()
            } else {
                try {
                    when (path) {
                        "/app/h5.go" -> {
                            //H5链接跳转
                            val dpUh = toString()
                            // An unencoded link keeps the rest of the URI, its own parameters
                            // included; an encoded or missing one goes through resolveLink.
                            val startIndex = dpUh.indexOf("?link=")
                            val rest = if (startIndex < 0) "" else dpUh.substring(startIndex + 6)
                            // An encoded link such as https%3A%2F%2Fa.b has no "://", so
                            // resolveLink decodes it instead; a link given after "&" instead of
                            // "?" is also found there.
                            val dpUrl = if (rest.contains("://")) rest else resolveLink()
                            if (!TextUtils.isEmpty(dpUrl)) {
                                //H5链接跳转
                                ShowH5Activity.goIntent(this@DispatcherHttpActivity,dpUrl,dpUrl,"","",false)
                            }
                        }
                        else -> {
                            //H5链接跳转
                            val dpUrl = toString()
                            ShowH5Activity.goIntent(this@DispatcherHttpActivity,dpUrl,dpUrl,"","",false)
                        }
                    }
                } catch (e: Exception) {
                    // Errors while parsing or starting the page are logged only; the finish below
                    // still runs.
                    Jlog.e(TAG, "", e)
                }
            }
        }

        // Reached on every path through this method, so the dispatcher never stays open after
        // handling a link.
        finish()
    }

    /**
     * Function: 解析url地址里的参数
     */
    private fun Uri.resolveLink(): String {
        // getQueryParameter returns the decoded value, or null when the parameter is absent, which
        // becomes "" and makes the caller skip opening a page.
        return try {
            getQueryParameter("link") ?: ""
        } catch (ignored: Exception) {
            ""
        }
    }

    companion object {
        fun goIntent(context: Context, dpUri: Uri? = null) {
            val intent = Intent(context, DispatcherHttpActivity::class.java)
            // A null dpUri leaves the intent without data, so initialization finishes the screen
            // straight away.
            intent.data = dpUri
            context.startActivity(intent)
        }
    }

}
