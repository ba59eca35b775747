/*
 * Runs a full-width share sheet anchored to the bottom of the screen for one web link. showPop
 * stores a title, summary, image URL and link only when the sheet is not already showing, fades
 * the window alpha from 1 to 0.6, then shows the sheet. Dismissal fades the alpha back to 1. Every
 * tap first dismisses the sheet and then sends the stored data to WeChat chat, WeChat Moments or
 * QQ, or copies the link. WeChat is used only when it is installed. Otherwise, and after a copy, a
 * message goes to OnShareListener.errorMsg.
 */
package com.drasavia.health.control.utils.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasavia.health.control.R;
import com.drasavia.health.control.utils.utils.BitmapUtils;
import com.drasavia.health.control.utils.utils.SystemServiceUtils;
import com.drasavia.health.control.utils.utils.WXUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class ShareH5Pop implements View.OnClickListener {
    private Activity mActivity;
    private Context mContext;
    private View mView;
    private PopupWindow mPopupWindow;
    private OnShareListener mOnShareListener;
    /**
     * Title, summary, image URL and link are replaced on each showPop and read by the share
     * methods, so they reflect the last showing.
     */
    private String mTitle = "";
    private String mContent = "";
    private String mImg = "";
    private String mH5 = "";

    /**
     * The caller's QQ callback is passed straight to shareToQQ, so QQ results arrive there and not
     * through OnShareListener.
     */
    private IUiListener mQQListener;

    private Tencent mTencent;
    private IWXAPI mWxapi;

    public ShareH5Pop(Activity activity, Context context, View view, IUiListener iUiListener, OnShareListener onShareListener) {
        mActivity = activity;
        mContext = context;
        mView = view;
        mQQListener = iUiListener;
        mOnShareListener = onShareListener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_share, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);                           //设置PopupWindow可触摸
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);//设置动画
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        // Fades the window alpha from 0.6 back to 1, reversing the fade applied in showPop.
        mPopupWindow.setOnDismissListener(() -> PopWindowAlphaChnage.Companion.getInstance().animaChange(new float[]{0.6f, 1f}, mActivity.getWindow()));

        TextView tv1 = (TextView) view.findViewById(R.id.tv_share_wechat);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_share_wechat_friend);
        TextView tv3 = (TextView) view.findViewById(R.id.tv_share_qq);
        TextView tv4 = (TextView) view.findViewById(R.id.tv_share_copy);
        TextView tv5 = (TextView) view.findViewById(R.id.tv_share_other);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);

        // The SDK clients are created once per popup. The WeChat app is registered here so that
        // later sendReq calls have a registered client.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity.getApplicationContext());
        mWxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        mWxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void share2QQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mTitle);
        params.putString("summary", mContent);
        params.putString("targetUrl", mH5);
        // The image URL from showPop is used only for QQ; the WeChat messages take their thumbnail
        // from bundled drawables.
        params.putString("imageUrl", mImg);
        params.putString("appName", mActivity.getString(R.string.app_name));
        mTencent.shareToQQ(mActivity, params, mQQListener);
    }

    private void share2WechartMoments() {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = mH5;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = mTitle;
        msg.description = mContent;
        // The Moments thumbnail is decoded from a bundled drawable, not from mImg.
        Bitmap bitmap = BitmapUtils.decodeFromDrawable(mContext, R.mipmap.back_right, 0, 0);
        byte[] thumbData = WXUtil.bmpToByteArray(bitmap, true);  // 设置缩略图
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction tag.
        req.transaction = "appdata" + System.currentTimeMillis();
        req.message = msg;
        // The timeline scene posts to Moments, while share2Wechart uses the session scene for a
        // chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        mWxapi.sendReq(req);
    }

    private void share2Wechart() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mH5;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mTitle;
        msg.description = mContent;
        Bitmap bitmap = BitmapUtils.decodeFromDrawable(mContext, R.mipmap.ic_launcher_round_share, 0, 0);
        // If the drawable fails to decode, the message is still sent without a thumbnail.
        if (bitmap != null) {
            byte[] thumbData = WXUtil.bmpToByteArray(bitmap, true);  // 设置缩略图
            msg.thumbData = thumbData;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "appdata" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWxapi.sendReq(req);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch closes the sheet for every tap, whichever view was clicked.
        dimmiss();
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                // Sharing to WeChat is attempted only when the app is installed; otherwise the
                // caller receives a localized error text.
                if (mWxapi.isWXAppInstalled()) {
                    share2Wechart();
                } else {
                    mOnShareListener.errorMsg(mActivity.getString(R.string.wechat_is_not_installed));
                }
                break;
            case R.id.tv_share_wechat_friend:
                if (mWxapi.isWXAppInstalled()) {
                    share2WechartMoments();
                } else {
                    mOnShareListener.errorMsg(mContext.getString(R.string.wechat_is_not_installed));
                }
                break;
            case R.id.tv_share_qq:
                share2QQ();
                break;
            case R.id.tv_share_copy:
                SystemServiceUtils.copyTextToClipBoard(mContext, mH5);
                // errorMsg also carries the "copied" notice, so it acts as the general message
                // channel and not only for errors.
                mOnShareListener.errorMsg(mContext.getString(R.string.copied));
                break;
            default:
                break;
        }
    }

    /**
     * If the sheet is already visible, the call is ignored and the earlier title, content, image
     * and link stay in use.
     */
    public void showPop(String title, String content, String img, String h5) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mTitle = title;
            mContent = content;
            mImg = img;
            mH5 = h5;
            // Fades the window alpha from 1 to 0.6 before showing; the dismiss listener reverses
            // it.
            PopWindowAlphaChnage.Companion.getInstance().animaChange(new float[]{1f, 0.6f}, mActivity.getWindow());
            mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Public so the host can close the sheet; calling it when the sheet is not showing does
     * nothing.
     */
    public void dimmiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public interface OnShareListener {
        void errorMsg(String msg);
    }
}
