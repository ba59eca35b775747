package com.drasavia.health.control.utils.others.base

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast

/**
 * Application base: keeps one app-wide Toast, so a new message replaces the one showing instead of
 * queueing behind it.
 */
open class CommonApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        singleToast = Toast.makeText(this, "", Toast.LENGTH_SHORT)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var singleToast: Toast? = null

        /** Null until the application has been created. */
        @JvmStatic
        fun getSingleToast(): Toast? = singleToast
    }
}
