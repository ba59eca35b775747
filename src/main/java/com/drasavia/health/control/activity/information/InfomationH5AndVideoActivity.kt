/*
 * Shows one information item, fetched by its pid, either as a web page in a WebView or as a video
 * in a player view, with a paged comment list, likes, replies, a collect toggle and sharing below
 * it. initialization hides every section and requests the item. psAPIgetInformationByPid stores it
 * in mData and then runs initViewData, bindEventMy and doMoreInOnCreateMy in that order, so views,
 * listeners and the first comment request all depend on mData being set. The comment section
 * appears only when both the page-loaded flag and the comment-loaded flag are true. Paging state
 * in mPageNum is shared by load-more, by reloads after posting and by the EventBus handler.
 */
package com.drasavia.health.control.activity.information

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.BaseInfomationH5Activity
import com.drasavia.health.control.adapter.find.CommentRvAdapter
import com.drasavia.health.control.data.CommentBean
import com.drasavia.health.control.data.InfomationCommentBean
import com.drasavia.health.control.data.Information
import com.drasavia.health.control.persenter.find.GetInformationByPidControct
import com.drasavia.health.control.persenter.find.GetInformationByPidPersenter
import com.drasavia.health.control.persenter.find.GetInformationCommentPageByPidContract
import com.drasavia.health.control.persenter.find.GetInformationCommentPageByPidPersenter
import com.drasavia.health.control.persenter.find.SaveInformationCommentContract
import com.drasavia.health.control.persenter.find.SaveInformationCommentPersenter
import com.drasavia.health.control.persenter.find.SaveOrRemoveCollectionCPersenter
import com.drasavia.health.control.persenter.find.SaveOrRemoveCollectionContract
import com.drasavia.health.control.persenter.find.SaveOrUpdateReplyContract
import com.drasavia.health.control.persenter.find.SaveOrUpdateReplyPersenter
import com.drasavia.health.control.persenter.find.SaveOrUpdateThumbsUpContract
import com.drasavia.health.control.persenter.find.SaveOrUpdateThumbsUpPersenter
import com.drasavia.health.control.utils.GsonUtils
import com.drasavia.health.control.utils.Jlog
import com.drasavia.health.control.utils.dialog.LoadingFrameLayout
import com.drasavia.health.control.utils.eventbus.ETag76Find
import com.drasavia.health.control.utils.others.glide.GlideApp
import com.drasavia.health.control.utils.utils.SizeUtils
import com.drasavia.health.control.utils.utils.isLoginGo
import com.drasavia.health.control.utils.view.PixelChange
import com.drasavia.health.control.utils.view.hc.SuperPlayerViewFindAt
import com.drasavia.health.control.utils.view.popwindow.EditCommentPop
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.smtt.sdk.WebView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for six presenter contracts; each presenter reports back through the matching
 * ps* callback below, plus the shared psShowLoading, psShowErrorMsg and psBusinessError hooks.
 */
class InfomationH5AndVideoActivity : BaseInfomationH5Activity(), GetInformationCommentPageByPidContract.View, SaveOrUpdateThumbsUpContract.View
, SaveInformationCommentContract.View, SaveOrUpdateReplyContract.View, SaveOrRemoveCollectionContract.View, GetInformationByPidControct.View {
    companion object{
        /**
         * Only infomationPid is read back by initialization, where a missing extra becomes 0;
         * initialization also sets canShare to false.
         */
        fun  goIntent( context:Context,  canShare:Boolean, infomationPid:Long){
            val intent = Intent(context, InfomationH5AndVideoActivity::class.java)
            intent.putExtra("canShare",canShare)
            intent.putExtra("infomationPid",infomationPid)
            context.startActivity(intent)
        }
    }
    // Assigned only in psAPIgetInformationByPid, so any path that reads it, such as clicks,
    // scrolling or the EventBus handler, must run after the item has arrived, or the lateinit
    // access throws.
    private lateinit var  mData:Information
    private  var mInfomationPid:Long=0
    private  var mUserPid:Long=0
    private var mNeedNetGet=false
    private var mPosition = -1

    //评论

    private lateinit var mCommentRvAdapter: CommentRvAdapter
    // Next comment page to request: starts at 1, is incremented after each non-empty page, and is
    // reset to 1 before every clearing reload. Example: the first page returns 20 records with
    // size 20, so load-more is enabled and mPageNum becomes 2.
    private var mPageNum = 1
    private var mPageSize = 20



    //P层
    private val mGetInformationCommentPageByPidPersenter=GetInformationCommentPageByPidPersenter(this, this)
    private val mSaveInformationCommentPersenter=SaveInformationCommentPersenter(this, this)
    private val mSaveOrUpdateThumbsUpPersenter=SaveOrUpdateThumbsUpPersenter(this, this)
    private val mSaveOrUpdateReplyPersenter= SaveOrUpdateReplyPersenter(this, this)

    private val mSaveOrRemoveCollectionCPersenter=SaveOrRemoveCollectionCPersenter(this, this)
    private val mGetInformationByPidPersenter= GetInformationByPidPersenter(this, this)

    //弹窗
    private lateinit var mEditCommentPop: EditCommentPop


    override fun doMoreInOnCreate() {

    }
    override fun setContentView() {
        setContentView(R.layout.activity_infomation_h5)
    }
    // Nothing is shown until the item arrives. super.initialization is not called here;
    // initViewData calls it later, and only for non-video items.
    override fun initialization() {
        EventBus.getDefault().register(this)//注册广播
        canShare = false//设置不可以分享
        mPosition = intent.getIntExtra("position", -1)
        findViewById<LinearLayout>(R.id.ll_video).visibility=View.GONE
        findViewById<WebView>(R.id.webview).visibility=View.GONE
        findViewById<View>(R.id.view_line1).visibility=View.GONE
        findViewById<RecyclerView>(R.id.rv_comment).visibility=View.GONE
        findViewById<TextView>(R.id.tv_comment).visibility=View.GONE
        findViewById<RecyclerView>(R.id.rv_recommend).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_comment).visibility=View.GONE
        findViewById<ImageView>(R.id.iv_anchor).visibility=View.GONE

        mUserPid=mUserInfo.pid
        mScreenHeight = SizeUtils.getScreenHeight(this)
        mInfomationPid=intent.getLongExtra("infomationPid",0)
        // The loading frame shown next is cleared in psAPIgetInformationByPid once the item is
        // bound.
        mGetInformationByPidPersenter.APIgetInformationByPid(mInfomationPid, mUserPid)
        mNeedNetGet=true
        findViewById<LoadingFrameLayout>(R.id.lfl).show()

    }

    override fun bindEvent() {
        super.bindEvent()
        }
    private var  mH5LoadOk=false
     // Only a progress value of 100 has any effect. It marks the page as loaded and re-checks the
     // comment gate. The anchor button is allowed only for tall pages, whose height is then stored
     // in mWebviewHeight.
     override  fun  webviewLoadOk(newProgress: Int){
        if (newProgress==100){
            mH5LoadOk=true
            canShowCommentAndRecommend()
            findViewById<LinearLayout>(R.id.ll_comment).visibility=View.VISIBLE
            // Example: with mScreenHeight 2000 the page must be taller than 3000 px. A 3500 px
            // page sets mWebviewHeight, while a 2500 px page keeps the anchor hidden.
            if (findViewById<WebView>(R.id.webview).height>(mScreenHeight*1.5)){
                mWebviewHeight=findViewById<WebView>(R.id.webview).height
                canShowCommentAndRecommend()
                Jlog.i(TAG,"webview.height:"+findViewById<WebView>(R.id.webview).height+"  mScreenHeight:"+mScreenHeight)
            }else{
                findViewById<ImageView>(R.id.iv_anchor).visibility=View.GONE
            }
        }
    }
    
    // For video items (informationType 2) the page-loaded flag is set at once, because no WebView
    // progress will ever report 100. After that, only the arrival of comments decides when the
    // comment section is shown.
    private fun initViewData(){
        setTitle(mData.title)
        link = mData.link
        shareLink = mData.link
        content = mData.summary
        findViewById<ProgressBar>(R.id.progress).visibility=View.GONE
        if (mData.informationType==2){
            //视频
            mH5LoadOk=true
            findViewById<LinearLayout>(R.id.ll_video).visibility=View.VISIBLE
            findViewById<WebView>(R.id.webview).visibility=View.GONE
            playVideo()
        }else{
            findViewById<LinearLayout>(R.id.ll_video).visibility=View.GONE
            findViewById<WebView>(R.id.webview).visibility=View.VISIBLE
            super.initialization()
        }
    }

    // True while the anchor button leads down to the comments and shows the comment icon; false
    // while it leads back to the top.
    private  var mGoComment=true//是否转到评论
    private   val  mHandler=Handler()
    private fun bindEventMy(){

        findViewById<SmartRefreshLayout>(R.id.srfl).setEnableRefresh(false)//禁用刷新
        findViewById<TextView>(R.id.tv_input).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_collect).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_anchor).setOnClickListener(this)
        // The title appears in the bar after scrolling past 240 dp for video items and 40 dp
        // otherwise, converted to pixels for comparison with scrollY.
        val titleThreshold= PixelChange.dp2px(this,if (mData.informationType==2)240f else 40f)//距离顶部标题显示隐藏的阈值
        findViewById<NestedScrollView>(R.id.nesv).setOnScrollChangeListener(object :NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // The current text is compared first, so setText runs only when the state crosses
                // the threshold, not on every scroll event.
                if (scrollY>titleThreshold){
                    if (findViewById<TextView>(R.id.tv_back).text!=mData.title){
                        findViewById<TextView>(R.id.tv_back).text=mData.title
                    }
                }else{
                    if (findViewById<TextView>(R.id.tv_back).text!=""){
                        findViewById<TextView>(R.id.tv_back).text=""
                    }
                }
                // The icon swaps once the comment header enters the bottom of the viewport.
                // Example: with tv_comment.top 5000 and mScreenHeight 2000, the icon becomes
                // go-to-top from scrollY 3000 onward.
                if (mWebviewHeight>0&&findViewById<ImageView>(R.id.iv_anchor).visibility== View.VISIBLE){
                    if (scrollY>=findViewById<TextView>(R.id.tv_comment).top-mScreenHeight){ //评论标题到顶部
                        if (mGoComment){
                            findViewById<ImageView>(R.id.iv_anchor).setImageResource(R.mipmap.ic_go_top)
                            mGoComment=false
                        }
                    }else{
                        if (!mGoComment){
                            findViewById<ImageView>(R.id.iv_anchor).setImageResource(R.mipmap.ic_comment)
                            mGoComment=true
                        }
                    }
                }

            }
        })

        // Requests the page in mPageNum with needClear false, so results are appended to the list.
        findViewById<SmartRefreshLayout>(R.id.srfl).setOnLoadMoreListener(object: OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mGetInformationCommentPageByPidPersenter.APIgetInformationCommentPageByPid(mPageNum, mPageSize, mData.pid,mUserPid,false)

            }
        })
        mCommentRvAdapter= CommentRvAdapter(this,object :CommentRvAdapter.OnCommentRvListener{
            // Type 1 means the comment is currently liked, so it is unliked. Example: count 5 with
            // type 1 gives status 0 and count 4. The row is updated locally without waiting for
            // the server; psAPIsaveOrUpdateThumbsUp does nothing further.
            override fun onLikeClick(position: Int, type: Int) {
                val  commentData=mCommentRvAdapter.mDataList[position]
                commentData.commentThumbsUpStatus=if (type== 1) 0 else 1 //取消或者点赞
                commentData.commentThumbsUpNum=if (type== 1) commentData.commentThumbsUpNum-1
                else commentData.commentThumbsUpNum + 1
                mSaveOrUpdateThumbsUpPersenter.APIsaveOrUpdateThumbsUp(commentData.pid,commentData.commentThumbsUpStatus,1,mUserPid)
                mCommentRvAdapter.changeOneData(position,commentData)
            }

            override fun onReplyComment(position: Int, commentData: CommentBean) {
                mEditCommentPop.show(1,"回复 ${commentData.name}：",commentData)
            }

            override fun onCommentDetails(position: Int, commentData: CommentBean) {
                CommentDetailsActivity.goIntent(this@InfomationH5AndVideoActivity, GsonUtils.INSTANCE.toJson(commentData))
            }

        })




        // The popup reports typed text with a type: 0 posts a new comment on the item, and 1
        // replies to the given comment. An empty message is ignored, and a reply with null
        // commentData sends nothing.
        mEditCommentPop= EditCommentPop(this,this,findViewById<ProgressBar>(R.id.progress),object :EditCommentPop.OnLikeChooseListener {
            override fun onEditInput(msg: String, type: Int,commentData: CommentBean?) {
                if (!TextUtils.isEmpty(msg)){
                    when(type){
                        0 ->{
                            //发表评论
                            mSaveInformationCommentPersenter.APIsaveInformationComment(msg,mData.pid,3,mUserPid,mUserPid)
                        }
                        1 ->{
                            //回复评论
                            if (commentData!=null){
                                mSaveOrUpdateReplyPersenter.APIsaveOrUpdateReply(msg,commentData.pid,commentData.pid,commentData.commentUserPid,1,mUserPid)
                            }
                        }
                    }
                }
            }
        })
    }

    // Must run after bindEventMy, which creates mCommentRvAdapter. Only non-video items load the
    // link into the WebView. The collect icon reflects mData.status (0 means not collected), and
    // the first comment page is requested without clearing.
    private fun doMoreInOnCreateMy(){
        if (mData.informationType!=2){
            findViewById<WebView>(R.id.webview).loadUrl(link)
        }


        findViewById<RecyclerView>(R.id.rv_comment).layoutManager= LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_comment).adapter=mCommentRvAdapter

        findViewById<ImageView>(R.id.iv_collect).setImageResource(if (mData.status==0)R.mipmap.ic_starts_un else R.mipmap.ic_stars_pressed)


        mGetInformationCommentPageByPidPersenter.APIgetInformationCommentPageByPid(mPageNum, mPageSize, mData.pid,mUserPid,false)
    }


    /**
     *  播放视频：content 为 http(s) 地址时播放 content，否则播放 link
     */
    private fun playVideo(){
        // The cover string may hold several parts separated by "|". Only the first part is loaded,
        // and a string without "|" is used whole.
        val split = mData.cover.split("|")
        GlideApp.with(this)
            .load(split[0]).error(R.mipmap.ic_cir_img_error).placeholder(R.mipmap.ic_cir_img_default)
            .into(findViewById<SuperPlayerViewFindAt>(R.id.super_player).mIvFrontCover)

        findViewById<TextView>(R.id.tv_title2).text=mData.title
        findViewById<TextView>(R.id.tv_info).text=mData.summary
        findViewById<TextView>(R.id.tv_browse).text="${mData.count}阅"
        // These settings go on the player's global singleton and are applied before playWithModel
        // starts playback.
        val playerConfig: SuperPlayerGlobalConfig = SuperPlayerGlobalConfig.getInstance()
        // 关闭悬浮窗播放
        playerConfig.enableFloatWindow = false
        // 设置悬浮窗的初始位置和宽高
        val rect = SuperPlayerGlobalConfig.TXRect()
        rect.x = 0
        rect.y = 0
        rect.width = 810
        rect.height = 540
        playerConfig.floatViewRect = rect
        // 设置播放器默认缓存个数
        playerConfig.maxCacheItem = 1
        playerConfig.enableHWAcceleration = false
        playerConfig.renderMode = 1
        val model = SuperPlayerModel()
        model.title = ""
        if (!TextUtils.isEmpty(mData.content) && (URLUtil.isHttpUrl(mData.content)|| URLUtil.isHttpsUrl(mData.content)) ){
            model.url = mData.content
        }else{
            model.url = mData.link
        }
        findViewById<SuperPlayerViewFindAt>(R.id.super_player).playWithModel(model,0f)

        //窗口亮度跟随系统亮度
        val nowLight = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)
        val lp = window.attributes
        lp.screenBrightness = nowLight / 255.0f
        window.attributes = lp
        findViewById<LinearLayout>(R.id.ll_comment).visibility=View.VISIBLE
    }

    override fun webviewUrlLoading(view: WebView, url: String): Boolean {
        return false
    }

    // super handles the click first. The when below matches the clicked view against the four
    // views registered in bindEventMy.
    override fun onSingleClick(v: View) {
        super.onSingleClick(v)
        // Every click handled here requires a login. Without one, nothing below runs. Back is
        // already handled by super and needs no login.
        if (v == findViewById<ImageView>(R.id.iv_back) || !isLoginGo(this)){
            return
        }
           when (v){
               findViewById<TextView>(R.id.tv_input) ->{
                   mEditCommentPop.show(0,"评论文章...")
                   }
               findViewById<ImageView>(R.id.iv_share) ->{
                   shareH5Pop.showPop(getTitle_2(),content,img,link)
                   }
               findViewById<ImageView>(R.id.iv_collect) ->{
                    mSaveOrRemoveCollectionCPersenter.APIsaveOrRemoveCollection(mData.pid,mData.status)
                   }
               findViewById<ImageView>(R.id.iv_anchor) ->{
                   // Scrolls to the comment header while mGoComment is true, otherwise back to the
                   // top. The scroll listener then swaps the icon.
                   if (mGoComment) goAnchor(1) else  goAnchor(2)                        }
            }
    }

    override fun onResume() {
        super.onResume()//回到前台时恢复播放
        if (findViewById<SuperPlayerViewFindAt>(R.id.super_player).playState==2){
            findViewById<SuperPlayerViewFindAt>(R.id.super_player).onResume()
        }
    }

    override fun onPause() {
        super.onPause()//后台时停止播放
        if (findViewById<SuperPlayerViewFindAt>(R.id.super_player).playState==1){
            findViewById<SuperPlayerViewFindAt>(R.id.super_player).onPause()
        }

    }

    // Unregisters from EventBus to match the registration in initialization, then releases the
    // player view.
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)//取消注册广播
        findViewById<SuperPlayerViewFindAt>(R.id.super_player).release()
    }

    // Type 0 scrolls to the bottom of the comment list 500 ms later, after
    // psAPIsaveInformationComment has started a reload. Type 1 scrolls to the comment header and
    // type 2 to the top. Each call first runs fling(0) and then smoothScrollTo.
    private fun goAnchor( type:Int){
        when(type){
            0 ->{
                mHandler.postDelayed(object :Runnable{
                    override fun run() {
                        findViewById<NestedScrollView>(R.id.nesv).fling(0)
                        findViewById<NestedScrollView>(R.id.nesv). smoothScrollTo(0,findViewById<RecyclerView>(R.id.rv_comment).bottom)       //滚动到底下
                    }

                },500)
            }
            1 ->{
                findViewById<NestedScrollView>(R.id.nesv).fling(0)
                findViewById<NestedScrollView>(R.id.nesv). smoothScrollTo(0,findViewById<TextView>(R.id.tv_comment).top)       //滚动锚点
            }
            2 ->{
                findViewById<NestedScrollView>(R.id.nesv).fling(0)
                findViewById<NestedScrollView>(R.id.nesv). smoothScrollTo(0,0)       //回到顶部
            }
        }
    }
    private var  mScreenHeight=0
    private   var  mWebviewHeight=0
    // Set once the first non-empty comment page arrives and never cleared afterwards.
    private   var  mCanShowComment=false //再加载完评论和 H5和推荐之后显示
    private   var  mCanShowRecommend=false //再加载完评论和 H5和推荐之后显示
    // Called from both the page-load side and the comment side, so the section appears when
    // whichever arrives second calls it. The anchor is added only for non-video items whose page
    // height was recorded as tall.
    private   fun  canShowCommentAndRecommend(){
        if (mH5LoadOk&& mCanShowComment){
            findViewById<TextView>(R.id.tv_comment).visibility=View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_comment).visibility=View.VISIBLE
            findViewById<View>(R.id.view_line1).visibility=View.VISIBLE
            if (mData.informationType!=2 && mWebviewHeight>0){
                findViewById<ImageView>(R.id.iv_anchor).visibility=View.VISIBLE
            }
        }
        if (mH5LoadOk&& mCanShowRecommend){
            findViewById<RecyclerView>(R.id.rv_recommend).visibility=View.VISIBLE
            findViewById<View>(R.id.view_line1).visibility=View.VISIBLE
        }

    }

    // A null or empty page clears the list if asked and disables load-more. If no comments ever
    // arrive, the comment section stays hidden. Load-more is enabled only when page 1 comes back
    // full, and a later empty page turns it off again.
    override fun psAPIgetInformationCommentPageByPid(
        needClear: Boolean,
        data: InfomationCommentBean?
    ) {
        if (data==null || data.records==null|| data.records.isEmpty()){
            if (needClear) mCommentRvAdapter.clearAll()
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(false)
            return
        }
        // A clearing load also broadcasts tag 7604 with the item's category pids, its pid and the
        // total comment count, but only when the item has at least one category.
        if (needClear){
            mCommentRvAdapter.clearAll()

            val list=ArrayList<Long>()
            if (mData.informationCategoryList!=null){
                mData.informationCategoryList!!.forEach { list.add(it.pid) }
            }
            if (list.isNotEmpty()){
                EventBus.getDefault().post(ETag76Find(7604, list, mData.pid,data.total))
            }

        }
        mCanShowComment=true
        canShowCommentAndRecommend()
        mCommentRvAdapter.addData(data.records)
        if (mPageNum==1&&data.records.size>=mPageSize){
            findViewById<SmartRefreshLayout>(R.id.srfl).setEnableLoadMore(true)
        }
        mPageNum++
    }

    // Marks the popup's input for clearing, reloads from page 1 with clearing, and schedules the
    // delayed scroll to the bottom of the list.
    override fun psAPIsaveInformationComment(msg: String?) {
        mEditCommentPop.setNeedCleatEt(true)
        mPageNum=1
        mGetInformationCommentPageByPidPersenter.APIgetInformationCommentPageByPid(mPageNum, mPageSize, mData.pid,mUserPid,true)
        goAnchor(0)
    }

    // Same reload as after a new comment, but the scroll position is left unchanged.
    override fun psAPIsaveOrUpdateReply(msg: String) {
        mEditCommentPop.setNeedCleatEt(true)
        mPageNum=1
        mGetInformationCommentPageByPidPersenter.APIgetInformationCommentPageByPid(mPageNum, mPageSize, mData.pid,mUserPid,true)
    }



    override fun psAPIsaveOrUpdateThumbsUp(msg: String) {

    }

    // type is the status that was sent, which is mData.status at click time, so the status flips:
    // 0 becomes 1 and any other value becomes 0. The icon and the 7602 broadcast carry the new
    // value, and the broadcast is skipped when the item has no categories.
    override fun psAPIsaveOrRemoveCollection(type: Int, msg: String) {
        //0未收藏，1已收藏
        mData.status=if (type==0) 1 else 0
        findViewById<ImageView>(R.id.iv_collect).setImageResource(if (mData.status==0)R.mipmap.ic_starts_un else R.mipmap.ic_stars_pressed)
        //通知其他界面刷新
        val list=ArrayList<Long>()
        if (mData.informationCategoryList!=null){
            mData.informationCategoryList!!.forEach { list.add(it.pid) }
        }
        if (list.isNotEmpty()){
            EventBus.getDefault().post(ETag76Find(7602,list,mData.pid,mData.status))
        }
    }

    // A null item shows a toast and closes the screen. Otherwise mData is set first, because all
    // three setup methods read it, and then the loading frame is removed.
    override fun psAPIgetInformationByPid(data: Information?) {
        if (data==null){
            showToast("无法获取资讯详情")
            finish()
            return
        }
        mData=data
        initViewData()
        bindEventMy()
        doMoreInOnCreateMy()
        findViewById<LoadingFrameLayout>(R.id.lfl).clear()

    }

    // The blocking dialog is skipped for the comment list, item detail and thumbs-up requests. Any
    // hide signal also ends a pending load-more animation.
    override fun psShowLoading(apiType: String, visiable: Boolean) {
        if (apiType!="informationComment/getInformationCommentPageByPid" &&apiType!="information/getInformationByPid" && apiType!="informationComment/saveOrUpdateThumbsUp" ){
            showLoadingDialog(visiable)
        }
        if (!visiable){
            findViewById<SmartRefreshLayout>(R.id.srfl).finishLoadMore()
        }
    }

    // A failed detail request closes the screen, since there is no item to show. Other failures
    // only show a toast.
    override fun psShowErrorMsg(apiType: String, msg: String) {
        showToast(msg)
        if (apiType=="information/getInformationByPid"){
            finish()
        }
    }

    // Business errors take the same path as other errors, so a failed detail request also closes
    // the screen.
    override fun psBusinessError(apiType: String, code: String, msg: String) {
        psShowErrorMsg(apiType,msg)
    }

    // Runs on the main thread. Tag 7603 reloads the comment list from page 1 with clearing, and
    // other tags are ignored.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusReceive(etag76find: ETag76Find) {
        when(etag76find.tag1){
            7603 ->{
                //刷新资讯评论列表
                mPageNum=1
                mGetInformationCommentPageByPidPersenter.APIgetInformationCommentPageByPid(mPageNum, mPageSize, mData.pid,mUserPid,true)
            }
        }

    }
}
