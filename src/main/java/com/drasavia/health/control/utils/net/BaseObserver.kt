/*
 * Unwraps BaseData replies for RxJava subscriptions and routes them to four abstract hooks.
 * onSubscribe turns progress on, and onComplete or onError turns it off. onError first passes
 * RxExceptionUtil's message to onFailure. In onNext, codes "200" and "1" go to onSuccess. Any
 * other code goes to onBusinessFailure, and two token cases also log the user out. An exception
 * thrown while a reply is handled, including one from onSuccess, becomes onFailure unless the
 * reply has a success code and empty String data.
 */
package com.drasavia.health.control.utils.net

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.drasavia.health.control.R
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.help.UserStatusHelp
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.text.ParseException

abstract class BaseObserver<T>(private val context: Context) : Observer<BaseData<T>> {
    private val TAG = "BaseObserver"
    override fun onSubscribe(d: Disposable) {
        onProgress(true)
    }

    override fun onNext(t: BaseData<T>) {
        try {
            when (t.code) {
                NET_CODE_200 -> {
                    onSuccess(t)

                }
                NET_CODE_1 -> {
                    onSuccess(t)
                }
                else -> {
                    // A blank message is replaced so subclasses get readable text, e.g. code "500"
                    // with msg "" yields "状态码错误 500".
                    if (TextUtils.isEmpty(t.msg))
                        t.msg = "状态码错误 ${t.code}"
                    onBusinessFailure(t.code, t.msg)
                    // onBusinessFailure runs first. Then "20000" shows a toast and logs out, while
                    // code "0" with msg "未登录" logs out without a toast.
                    when {
                        //token过期或者未登录时退出登录
                        t.code == NET_CODE_20000 -> {//判断是自己检测的token
                            Jlog.e(TAG, "健康控 token过期或者未登录->当前位置：" + context.javaClass.name + " t:" + t)
                            Toast.makeText(context, context.getString(R.string.login_error_token_expired), Toast.LENGTH_SHORT).show()

                            UserStatusHelp.loginOut(context)

                        }
                        t.code == "0" && t.msg == "未登录" -> {//判断是MAFA的token
                            Jlog.e(TAG, "MAFA token过期或者未登录->当前位置：" + context.javaClass.name + " t:" + t)

                            UserStatusHelp.loginOut(context)
                        }
                    }
                }
            }

        } catch (e: Exception) {//数据处理异常

            val data = t.data
            // A success code with empty String data is only logged, so onFailure is not called for
            // it.
            if ((t.code == NET_CODE_200 || t.code == NET_CODE_1) && data is String && data.isEmpty()) {//网络请求返回为空
                Jlog.e(TAG, "数据处理异常 200 结果为空 Exception：", e)

            } else {
                Jlog.e(TAG, "数据处理异常 Exception：", e)
                onFailure(e, "数据处理异常 AbnormalData ${t.code}")
            }
        }
    }

    override fun onError(e: Throwable) {
        val errorMsg = RxExceptionUtil.exceptionHandler(e)//网络请求错误

        onFailure(e, errorMsg)
        onProgress(false)
    }

    override fun onComplete() {
        onProgress(false)
    }

    abstract fun onBusinessFailure(code: String, msg: String)//业务失败

    @Throws(ParseException::class)
    abstract fun onSuccess(data: BaseData<T>)

    abstract fun onFailure(e: Throwable, errorMsg: String): Unit

    abstract fun onProgress(isLoading: Boolean): Unit
}
