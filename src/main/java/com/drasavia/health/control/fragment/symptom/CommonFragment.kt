/*
 * Shared base for the symptom fragments. It connects each one to GetLayout2Persenter, the stored
 * user info and EventBus refresh events, and leaves layout, loading and result handling to
 * subclasses. initialization must run before onLazyLoad, because it creates the presenter and
 * fills mUserInfo. onDestroy unregisters from EventBus to match that registration.
 */
package com.drasavia.health.control.fragment.symptom

import android.os.Bundle
import com.drasavia.health.control.base.BaseFragment
import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.persenter.mydata.GetLayout2Contract
import com.drasavia.health.control.persenter.mydata.GetLayout2Persenter
import com.drasavia.health.control.utils.eventbus.ETagMeasure
import com.drasavia.health.control.utils.eventbus.ETagQuestion
import com.drasavia.health.control.utils.timeutil.XFormatTimeUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.SpUtil

abstract class CommonFragment : BaseFragment(), GetLayout2Contract.View {
    /**
     * Both lateinit fields are set only in initialization; reading them earlier throws.
     */
    lateinit var mGetLayout2Persenter: GetLayout2Persenter
    lateinit var mUserInfo:UserInfoBean
    val mXFormatTimeUtil = XFormatTimeUtil()


    override fun onCreateView() {

    }

    override fun initialization(bundle: Bundle?) {
        // Registering is what lets the two @Subscribe methods below receive events.
        EventBus.getDefault().register(this)
        mGetLayout2Persenter = GetLayout2Persenter(mContext,this)
        mUserInfo = SpUtil.getUserInfo(mContext)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(event: ETagMeasure) {
        // Only tag1 7300 triggers a reload, which runs on the main thread; all other tags are
        // ignored.
        if(event.tag1 == 7300){
            onLazyLoad()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive2(event: ETagQuestion) {
        // This works the same way for question events, but with tag1 7400.
        if(event.tag1 == 7400){
            onLazyLoad()
        }
    }

    override fun bindEvent() {

    }

    /**
     * These callbacks are empty, so failures and loading states leave the views unchanged.
     */
    override fun psBusinessError(apiType: String, code: String, msg: String) {}


    override fun psShowLoading(apiType: String, visiable: Boolean) {}

    override fun psShowErrorMsg(apiType: String, msg: String) {}

}
