/*
 * Shows a list of image addresses as swipeable, zoomable pages, opened at a given index, with a
 * "current / total" counter. goIntent packs the list and index into the Intent, initialization
 * reads them back and builds the pager adapter, and doMoreInOnCreate attaches the adapter and
 * fills the counter. Each page loads its image through Glide. Once the bitmap is ready, a long
 * press hands it to a QrCodeInfoPop, whose callback either reports a save result or opens a
 * recognized web address in ShowH5Activity. The adapter owns that pop, and onDestroy releases it.
 */
package com.drasavia.health.control.activity.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity
import com.drasavia.health.control.base.BaseActivity
import com.drasavia.health.control.utils.help.setSingleClickListener
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.view.popwindow.QrCodeInfoPop
import com.tencent.smtt.sdk.URLUtil
import kotlinx.android.synthetic.main.activity_show_img.*

class ShowImgActivity : BaseActivity() {

    companion object {
        /**
         * song is a zero-based page index: passing 0 opens the first image, and the counter then
         * reads 1.
         */
        fun goIntent(context: Context, song: Int, imgList: ArrayList<String>) {
            val intent = Intent(context, ShowImgActivity::class.java)
            intent.putStringArrayListExtra("imgList", imgList)
            intent.putExtra("song", song)
            context.startActivity(intent)
        }
    }

    // Zero-based start page; the fallback of 1 applies only when the Intent carries no "song"
    // extra.
    private var mSong = 1
    private lateinit var mImgList: ArrayList<String>

    private var mMyPageAdapter: MyPageAdapter? = null

    override fun setContentView() {
        setContentView(R.layout.activity_show_img)
    }

    override fun initialization() {
        mSong = intent.getIntExtra("song", 1)
        mImgList = intent.getStringArrayListExtra("imgList") ?: ArrayList()

        // An empty or missing list closes the screen at once, so mMyPageAdapter stays null in that
        // case.
        if (mImgList.isNullOrEmpty()) {
            showToast(getString(R.string.abnormal_parameter))

            finish()
            return
        }

        mMyPageAdapter = MyPageAdapter()
    }

    override fun bindEvent() {
        iv_back.setSingleClickListener {
            finish()
        }

        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Converts the zero-based position to the displayed number, e.g. position 2 shows "3".
            override fun onPageSelected(position: Int) {
                tv_song.text = (position + 1).toString()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    /**
     * 常规初始化之后的操作
     */
    override fun doMoreInOnCreate() {
        vp.adapter = mMyPageAdapter
        // The adapter is set first, so the pager has pages to move to when currentItem is applied.
        vp.currentItem = mSong
        // Filled here for the start page; later pages update it through onPageSelected.
        tv_song.text = (mSong + 1).toString()
        tv_mother.text = mImgList.size.toString()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The null check covers the early finish in initialization, where no adapter or pop was
        // created.
        mMyPageAdapter?.apply {
            mMQrCodeInfoPop.activityDestroy()
        }
    }


    inner class MyPageAdapter : PagerAdapter() {

        /**
         * A single pop is shared by every page of this adapter.
         */
        var mMQrCodeInfoPop = QrCodeInfoPop(this@ShowImgActivity, this@ShowImgActivity, tv_song, object :
            QrCodeInfoPop.OnClickListener {
            override fun onClick(type: Int, info: String?) {
                // Type 1 reports a save: a non-empty info is shown as the folder name, and an
                // empty one means failure. Any other type treats info as a web address and opens
                // it only if the platform URL pattern or URLUtil accepts it.
                if (type != 1) {
                    if (!Patterns.WEB_URL.matcher(info).matches() && !URLUtil.isValidUrl(info)) {
                        showToast("非网页地址")
                    } else {
                        ShowH5Activity.goIntent(this@ShowImgActivity, "..", info, info, "", false)
                    }
                } else {
                    if (TextUtils.isEmpty(info)) {
                        showToast("保存失败")
                    } else {
                        showToast("图片已保存至$info" + "文件夹")
                    }
                }
            }
        })

        /**
         * instantiateItem returns the PhotoView itself as the page key, so comparing the view with
         * the key is enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return mImgList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = PhotoView(container.context)
            GlideApp.with(this@ShowImgActivity)
                    .asBitmap()
                    .listener(object : RequestListener<Bitmap> {
                        // The long-press handler is attached only after the bitmap arrives, so a
                        // page that is still loading or showing the error drawable has no
                        // long-press action. The handler captures this bitmap for the pop.
                        override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            view.setOnLongClickListener(object : View.OnLongClickListener {
                                override fun onLongClick(view: View): Boolean {
                                    runOnUiThread {
                                        mMQrCodeInfoPop.showPop(resource)
                                    }
                                    return true
                                }
                            })

                            // Returning false lets Glide go on to put the bitmap into the
                            // PhotoView.
                            return false
                        }

                        // Returning false leaves failure handling to Glide, which then shows the
                        // error drawable.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            return false
                        }
                    })
                    .load(mImgList[position])
                    .placeholder(R.mipmap.ic_img_show_default)
                    .error(R.mipmap.ic_img_show_default)
                    .into(view)
            // The page fills the pager and is returned, so isViewFromObject and destroyItem
            // receive this same view.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * POSITION_NONE makes the pager drop and recreate every page on a data change.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE//必须返回该值，而不能返回position，否则调用notifyDataSetChanged无效
        }
    }
}
