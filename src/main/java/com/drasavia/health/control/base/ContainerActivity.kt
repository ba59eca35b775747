/*
 * Hosts a fragment named by class in its launch intent and offers static helpers to start
 * activities from any Context. goIntent stores the fragment class name under "frag" and its
 * arguments under "data"; the onCreate step then instantiates and adds that fragment, keeping a
 * reference so back presses reach it first.
 */
package com.drasavia.health.control.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.drasavia.health.control.R

class ContainerActivity : BaseActivity() {
    private var fragment: Fragment? = null

    override fun setContentView() {
        setContentView(R.layout.activity_container)
    }

    override fun initialization() {
    }

    override fun bindEvent() {
    }

    override fun doMoreInOnCreate() {
        setFragment()
    }

    private fun setFragment() {
        val args = intent.getBundleExtra("data")
        val fragName = intent.getStringExtra("frag")
        // A missing "frag" extra throws here; Fragment.instantiate also needs the class to have a
        // public no-argument constructor.
        val fragment = Fragment.instantiate(this, fragName!!, args)
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment, fragName)
            .commit()
        this.fragment = fragment
    }

    override fun onBackPressed() {
        var isHandled = false
        // A BaseFragment returning true consumes the back press; otherwise the default back
        // handling runs.
        if (fragment != null && fragment is BaseFragment) {
            isHandled = (fragment as BaseFragment).onBackPressed()
        }
        if (!isHandled) {
            super.onBackPressed()
        }
    }

    companion object {
        fun goIntent(context: Context, clazz: Class<*>) {
            goIntent(context, clazz, null)
        }

        fun goIntent(context: Context, clazz: Class<*>, args: Bundle?) {
            val intent = Intent(context, ContainerActivity::class.java)
            // With null args, getBundleExtra returns null and the fragment receives no arguments.
            intent.putExtra("data", args)
            intent.putExtra("frag", clazz.name)
            startActivity(context, intent)
        }

        fun startActivity(context: Context, clazz: Class<*>) {
            startActivity(context, clazz, null)
        }

        fun startActivity(context: Context, clazz: Class<*>, bundle: Bundle?) {
            val intent = Intent(context, clazz)
            if (bundle != null) intent.putExtras(bundle)
            startActivity(context, intent)
        }

        fun startActivity(context: Context, intent: Intent) {
            // Starting from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
