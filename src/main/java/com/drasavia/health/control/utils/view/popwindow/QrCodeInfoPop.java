/*
 * Shows a centered popup for a bitmap over a half-dimmed activity window, and tries to read a QR
 * code from that bitmap on a two-thread pool. The popup opens at once. If decoding finds text, the
 * "go" button and its divider are revealed on the handler's thread. "Down" saves the bitmap on a
 * worker and reports the folder, or an empty string, through the listener with mark 1. "Go"
 * reports the decoded text with mark 2. activityDestroy is meant to be called last, since it shuts
 * the pool down and the executor then rejects further tasks.
 */
package com.drasavia.health.control.utils.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasavia.health.control.R;
import com.drasavia.health.control.utils.others.XFileUtil;
import com.drasavia.health.control.utils.utils.BitmapUtils;
import com.drasavia.health.control.utils.utils.QRCodeUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QrCodeInfoPop implements View.OnClickListener {
    private TextView mTv_down;
    private TextView mTv_go;
    private View mView;
    private PopupWindow mPopupWindow;
    private Activity mActivity;
    private Context mContext;
    private OnClickListener mOnClickListener;
    private ExecutorService mExecutorService;
    private View mView1;
    /**
     * Reveals the "go" button and its divider; it is posted only after a bitmap decodes to
     * non-empty text.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mTv_go.setVisibility(View.VISIBLE);
            mView1.setVisibility(View.VISIBLE);
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * posted view updates run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the decoded text for the current showing; it is cleared in showPop so an earlier
     * result is never sent with mark 2.
     */
    private String QrCodeInfo = "";

    private Bitmap mBitmap;

    public QrCodeInfoPop(Activity activity, Context context, View view, OnClickListener onClickListener) {
        mActivity = activity;
        mContext = context;
        mView = view;
        mOnClickListener = onClickListener;
        // Two threads let a save from "down" run while a decode may still be in progress.
        mExecutorService = Executors.newFixedThreadPool(2);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_qrcode_info, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);                           //设置PopupWindow可触摸
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);//设置动画
        // A non-null background drawable lets outside touches and the back key dismiss the popup
        // on platform versions that require a background for that.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        // Undoes the 0.5 dim from showPop however the popup is dismissed, whether by a button, an
        // outside touch or activityDestroy.
        mPopupWindow.setOnDismissListener(() -> {
            Window window1 = mActivity.getWindow();
            WindowManager.LayoutParams params1 = window1.getAttributes();
            params1.alpha = 1.0f;
            window1.setAttributes(params1);
        });

        mTv_down = (TextView) view.findViewById(R.id.tv_down);
        mTv_go = (TextView) view.findViewById(R.id.tv_go);
        mView1 = (View) view.findViewById(R.id.view1);

        mTv_down.setOnClickListener(this);
        mTv_go.setOnClickListener(this);

        // Starts hidden; only a successful decode shows these views.
        mTv_go.setVisibility(View.GONE);
        mView1.setVisibility(View.GONE);
    }

    public void showPop(Bitmap bitmap) {
        // A call while the popup is already showing, or with a null bitmap, does nothing, so the
        // current bitmap and decode result are kept.
        if (mPopupWindow != null && !mPopupWindow.isShowing() && bitmap != null) {
            QrCodeInfo = "";
            mTv_go.setVisibility(View.GONE);
            mView1.setVisibility(View.GONE);
            mBitmap = bitmap;
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Decoding runs off the UI thread; a null or empty result leaves "go" hidden
                    // for this showing.
                    String info = QRCodeUtil.IdentificationQRCode(bitmap);
                    if (!TextUtils.isEmpty(info)) {
                        // A zero delay still hops to the handler's thread; the text is stored on
                        // the worker before posting.
                        QrCodeInfo = info;
                        mHandler.postDelayed(mRunnable, 0);
                    }
                }
            });

            // Dims the activity to half opacity before showing; the dismiss listener restores it
            // to 1.0.
            Window window = mActivity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 0.5f;
            window.setAttributes(params);
            mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        }
    }

    private void dimmiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void activityDestroy() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (!mExecutorService.isShutdown()) {
            mExecutorService.shutdownNow();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_down:
                // The file name is the picture folder plus the current time in milliseconds plus
                // ".png". The listener is called on the worker thread, not the UI thread.
                mExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (BitmapUtils.saveBitmap(mContext, mBitmap, XFileUtil.getMainPicFileFolder(mContext) + System.currentTimeMillis() + ".png")) {
                            mOnClickListener.onClick(1, XFileUtil.getMainPicFileFolder(mContext));
                        } else {
                            mOnClickListener.onClick(1, "");
                        }
                    }
                });
                // Dismisses right after queuing the save, without waiting for it to finish.
                dimmiss();
                break;
            case R.id.tv_go:
                mOnClickListener.onClick(2, QrCodeInfo);
                dimmiss();
                break;
            default:
                break;
        }
    }

    /**
     * Mark 1 carries the save folder, or "" when saving fails; mark 2 carries the decoded QR text.
     */
    public interface OnClickListener {
        void onClick(int mark, String info);
    }
}
