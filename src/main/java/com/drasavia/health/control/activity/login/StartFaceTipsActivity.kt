/*
 * Shows a face-recognition tip screen started through goIntent with an integer list, which
 * initialization reads back under the same "dataList" key. Clicks go through onSingleClick: back
 * closes the screen, and the confirm view asks for camera, storage and phone-state access through
 * EasyPermissions. The denial and grant callbacks both call showAuthorize again, and it prompts
 * only while some permission is still missing. Results that come back under REQUEST_CODE fill the
 * sex and time fields.
 */
package com.drasavia.health.control.activity.login

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.help.OnSingleClickListener
import pub.devrel.easypermissions.EasyPermissions

@Deprecated("")
class StartFaceTipsActivity : BaseActivity(), OnSingleClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * showAuthorize keeps prompting until every entry is held, because hasPermissions checks them
     * all at once.
     */
    private val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )
    private var mDataList = ArrayList<Int>()

    override fun setContentView() {
        setContentView(R.layout.activity_start_face_tips)
    }

    override fun doMoreInOnCreate() {
    }

    override fun initialization() {
        // A launch without the extra gets an empty list instead of null.
        mDataList = intent.getIntegerArrayListExtra("dataList") ?: ArrayList()
    }

    override fun bindEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_leapfrog).setOnClickListener(this)
    }

    /**
     * -1 means no result has arrived yet. A matching result that lacks the sex extra sets 0
     * instead.
     */
    private var mSex = -1
    private var mTime = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no Intent is ignored even when its request code matches.
        if (data == null) {
            return
        }
        if (requestCode == REQUEST_CODE) {
            mSex = data.getIntExtra("sex", 0)
            mTime = data.getStringExtra("time") ?: ""
        }
    }

    override fun onSingleClick(v: View) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }
            findViewById<TextView>(R.id.tv_ok) -> {
                showAuthorize()
            }
            findViewById<TextView>(R.id.tv_leapfrog) -> {
            }
        }
    }

    fun showAuthorize() {
        // Prompts only while at least one of the four permissions is missing. When all are held,
        // nothing happens.
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            EasyPermissions.requestPermissions(this, "面部识别需要摄像头及储存权限，请同意授权！小康向您承诺，保证您的隐私安全。", 1, *permissions)
        }
    }

    /**
     * After a denial that is not permanent, the check runs again, so the request is shown again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showAuthorize()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The check runs again after a grant, so a partial grant prompts again for the permissions
        // still missing.
        showAuthorize()
    }

    companion object {
        private const val REQUEST_CODE = 1127
        fun goIntent(context: Context, dataList: ArrayList<Int>){
            val intent = Intent(context, StartFaceTipsActivity::class.java)
            intent.putIntegerArrayListExtra("dataList", dataList)
            context.startActivity(intent)

        }
    }

}
