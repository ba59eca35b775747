/*
 * Runs a questionnaire in a pager whose layout depends on the "typeFlag" extra: flag 1 shows only
 * the second fragment, while any other value shows the first and second fragments as two pages. On
 * the first of two pages, the next button copies an answer from the first fragment into the second
 * fragment's defaults and advances. On the last page it gathers the fragments' results and sends
 * them with the stored user's pid through the presenter. When saving succeeds, psAPIsaveHomePage
 * posts an EventBus event and closes the screen. The back key and back icon step back one page
 * before they close anything.
 */
package com.drasavia.health.control.activity.login

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.drasavia.health.control.R
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.data.QuestionAnswerBean
import com.drasavia.health.control.fragment.firstentry.FirstEntry1Fragment
import com.drasavia.health.control.fragment.firstentry.FirstEntry2Fragment
import com.drasavia.health.control.persenter.login.SaveHomePageContract
import com.drasavia.health.control.persenter.login.SaveHomePagePersenter
import com.drasavia.health.control.utils.eventbus.ETagUserInfo
import com.drasavia.health.control.utils.help.OnSingleClickListener
import com.drasavia.health.control.utils.view.vp.NoTouchViewPager2

import kotlinx.android.synthetic.main.activity_first_entry_data.*

import org.greenrobot.eventbus.EventBus

import unnamed.SpUtil

class FirstEntryDataActivity : BaseActivity(),OnSingleClickListener,SaveHomePageContract.View{
    private val mSaveHomePagePersenter = SaveHomePagePersenter(this,this)


    override fun onClick(v: View?) {
        super<OnSingleClickListener>.onClick(v)
    }

    /**
     * The code checks only for 1, so any other value, including a missing extra, behaves like 2.
     */
    private var mTypeFlag: Int = 2//2第一次注册进入的页面 1跳页面修改信息

    /**
     * Index of the selected page, updated only by onPageSelected; it starts at 0, matching the
     * pager's initial page.
     */
    private var mCustomPage: Int = 0

    /**
     * This one list is reused for every submission, so arrangementAnswer clears it first to avoid
     * sending earlier answers twice.
     */
    private val mQuestionAnswerList = arrayListOf<QuestionAnswerBean>()

    private val mFirstEntry1Fragment = FirstEntry1Fragment.getInstance()
    /**
     * Assigned in initialization before the adapter is set, because getItem and the click handlers
     * read it.
     */
    private lateinit var mFirstEntry2Fragment: FirstEntry2Fragment
    override fun setContentView() {
        setContentView(R.layout.activity_first_entry_data)
    }

    override fun initialization() {

        mTypeFlag = intent.getIntExtra("typeFlag",2)
        tv_back_question.visibility = View.GONE

        mFirstEntry2Fragment = FirstEntry2Fragment.getInstance(0)
        // Three is more than the two pages, so the pager keeps both fragments alive and can read
        // either one's getResult while the other is shown.
        vp.offscreenPageLimit = 3
        vp.adapter = MainPagerAdapter(supportFragmentManager)
    }

    override fun bindEvent() {
        iv_back.setOnClickListener(this)
        tv_go_next.setOnClickListener(this)
        tv_back_question.setOnClickListener(this)
        vp.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                mCustomPage = position
                // In flag 1 mode there is only one page, so the back-question button stays hidden
                // there.
                if (mTypeFlag == 2) tv_back_question.visibility = if(position == 0) View.GONE else View.VISIBLE
            }

        })
    }

    override fun doMoreInOnCreate() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is consumed when goBackTip moved the pager back; on the first page it falls
            // through to the default back handling.
            if (goBackTip()) true else super.onKeyDown(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
    override fun onSingleClick(v: View) {
        when (v) {
            iv_back -> if (!goBackTip()) finish()
            tv_go_next -> {
                if (mTypeFlag == 1) {//非首次填写问卷
                    arrangementAnswer()
                } else {//首次填写问卷
                    if (mCustomPage == 0) {//如果当前为第一个问卷页面时，刷新第二个页面的默认值状态
                        // This needs the first fragment's result to have at least two entries;
                        // element 1 supplies the second page's default.
                        mFirstEntry2Fragment.setDefaultValue(mFirstEntry1Fragment.getResult()[1].answerValue)
                        vp.currentItem = 1
                    } else {//如果为第二个问卷页面，整理数据
                        arrangementAnswer()
                    }
                }
            }
            // The button is visible only on pages above 0, so the target index is never negative.
            tv_back_question -> vp.currentItem = mCustomPage - 1

        }
    }

    /**
     * In first-entry mode the first fragment's answers come before the second's, and the list is
     * sent in that order.
     */
    private fun arrangementAnswer() {
        mQuestionAnswerList.clear()

        if (mTypeFlag == 1) {//非首次填写问卷

            mQuestionAnswerList.addAll(mFirstEntry2Fragment.getResult())

        } else {//首次填写问卷

            mQuestionAnswerList.addAll(mFirstEntry1Fragment.getResult())
            mQuestionAnswerList.addAll(mFirstEntry2Fragment.getResult())

        }
        //调接口
        mSaveHomePagePersenter.APIsaveHomePage(mQuestionAnswerList,SpUtil.getUserInfo(this).pid)
    }


    /**
     * It returns true after moving back one page, for example from page 1 to 0. On page 0 it
     * returns false and leaves closing to the caller.
     */
    private fun goBackTip(): Boolean{
        return if (vp.currentItem != 0) {
            vp.currentItem = vp.currentItem - 1
            true
        } else false

    }

    override fun psAPIsaveHomePage(msg: String) {

        EventBus.getDefault().post(ETagUserInfo(7202))
        finish()
    }


    inner class MainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
        override fun getItem(position: Int): Fragment {

            // In flag 1 mode getCount is 1, so only position 0 is asked for and it maps to the
            // second fragment.
            return if (mTypeFlag == 1) {
                mFirstEntry2Fragment
            } else {
                when(position){
                    0->mFirstEntry1Fragment
                    1->mFirstEntry2Fragment
                    else-> mFirstEntry2Fragment
                }
            }
        }

        override fun getCount(): Int {
            return if (mTypeFlag == 1) 1 else 2
        }
    }

    override fun psShowLoading(apiType: String, visiable: Boolean) {
        if (apiType == "baseInfo/saveHomePage") {
            showLoadingDialog(visiable)
        } else {
            showLoadingDialog(visiable)
        }
    }

    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
    }

    override fun psBusinessError(apiType: String, code: String, msg: String) {
        showToast(msg)
    }

    companion object {
        /**
         * The flag passed here becomes the "typeFlag" extra that initialization reads, defaulting
         * to 2 when it is absent.
         */
        fun goIntent(context: Context,typeFlag: Int) {
            context.startActivity(Intent(context, FirstEntryDataActivity::class.java)
                .apply { putExtra("typeFlag",typeFlag) })
        }
    }
}
