/*
 * An overlay that shows one state at a time: a centred progress spinner, an empty-data panel, or
 * an error panel that can be tapped to retry, or else hides itself. Every show method first
 * removes the current child and then adds the one view for its state, so the single inflated panel
 * and the single spinner are reused. isShowErrorOrNull records whether a panel is up, which lets
 * clear(false) hide the spinner while keeping an empty or error panel. Touches are consumed so
 * views beneath the overlay never get them.
 */
package com.drasavia.health.control.utils.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasavia.health.control.R;
import com.drasavia.health.control.utils.help.BeepOrVibrateUtil;
import com.drasavia.health.control.utils.view.PixelChange;

/**
 * ---------------------------------
 * 类名： LoadingFrameLayout
 * 描述： 加载空白等状态视图
 * ---------------------------------
 */
public class LoadingFrameLayout extends FrameLayout {
      private View mView;
      private ImageView mImg;
      private TextView mTv;
      private ProgressBar mProgressBar;
      private OnErrorClickListener listener;
      /**
       * True only while the empty or error panel is shown; showNoData and showError set it, show
       * and clear reset it.
       */
      private boolean isShowErrorOrNull=false;
      /**
       * The default 30 is replaced in the constructor by 35dp in pixels, giving a square spinner
       * of that size.
       */
      private int mPBsize =30;
      /**
       * Full-size centred params shared by both panel states; the spinner builds its own params on
       * each show.
       */
      private LayoutParams mParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
    public LoadingFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    public LoadingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoadingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
           // Inflated without a parent so it stays detached until a show method adds it.
           mView = LayoutInflater.from(context).inflate(R.layout.view_loading, null);
           mImg =  mView.findViewById(R.id.loading_img);
           mTv =  mView.findViewById(R.id.loading_tv);
           mProgressBar = new ProgressBar(context);
           mPBsize = PixelChange.dp2px(context,35f);
           init();
    }

    private void init(){
        if(getChildCount()!=0) {
            removeAllViews();
        }
        setVisibility(GONE);
    }
    public void show(){
        if(getChildCount()!=0) {
            removeAllViews();
        }
        LayoutParams params=new LayoutParams(mPBsize,mPBsize, Gravity.CENTER);
        addView(mProgressBar,params);
        setVisibility(VISIBLE);
        isShowErrorOrNull = false;
    }
    public void showNoData(String text){
        if(getChildCount()!=0) {
            removeAllViews();
        }
        mImg.setImageResource(R.mipmap.ic_loading_null);
        mTv.setText(text);
        addView(mView,mParams);
        // Drops any retry listener left by an earlier showError, so the empty panel does not react
        // to taps.
        mView.setOnClickListener(null);
        setVisibility(VISIBLE);
        isShowErrorOrNull = true;
    }

    public void showError(String text){
        if(getChildCount()!=0) {
            removeAllViews();
        }
        mImg.setImageResource(R.mipmap.ic_loading_error);
        mTv.setText(text);
        addView(mView,mParams);
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the error panel stays on screen and taps do nothing.
                if(listener==null) return;
                BeepOrVibrateUtil.INSTANCE.click(v);
                // Switches to the spinner before notifying, so a reload started by the listener
                // begins in the loading state and its later showError or clear replaces it.
                show();
                listener.onLoadingLayoutRefresh();
            }
        });
        setVisibility(VISIBLE);
        isShowErrorOrNull = true;
    }

    public void clear(){
        clear(true);
    }
    /**
     * force true removes whatever is shown; force false only hides the spinner. Example: after
     * showError, clear(false) stops at the next check and the panel stays, while clear() hides it.
     */
    public void clear(Boolean force){
        // Already hidden, so nothing is removed and the flag is left unchanged.
        if(getVisibility()==GONE) return;
        if(force==false && isShowErrorOrNull) return;
        if(getChildCount()!=0) {
            removeAllViews();
        }
        setVisibility(GONE);
        isShowErrorOrNull = false;
    }

    /**
     * 展示或隐藏加载动画
     * @param visible true 展示加载动画，false 隐藏（不清除错误或空数据视图）
     */
    public void showLoadingVisibility(boolean visible) {
        if (visible){
            show();
        }else {
            clear(false);
        }
    }

    public void setErrorClickListener(OnErrorClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /**
         * 消费掉该事件不让触摸事件穿透
         */
       return true;
    }

    /**
     * Retry callback for the error panel, fired after the layout has switched back to the spinner.
     */
    public interface OnErrorClickListener
    {
        void onLoadingLayoutRefresh();
    }
}
