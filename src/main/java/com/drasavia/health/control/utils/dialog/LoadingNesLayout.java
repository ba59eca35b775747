/*
 * A status overlay for nested scrolling layouts, showing a centred spinner, an empty-data panel,
 * an error panel with tap-to-retry, or nothing. It inflates its own panel layout and attaches
 * retry clicks to the inner rl_view instead of the whole panel. Each show method clears the
 * current child before adding the view for its state, and isShowErrorOrNull tracks whether a panel
 * is up, so clear(false) hides only the spinner. Every touch on the overlay is consumed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasavia.health.control.R;
import com.drasavia.health.control.utils.help.BeepOrVibrateUtil;
import com.drasavia.health.control.utils.view.PixelChange;

/**
 * ---------------------------------
 * 类名： LoadingNesLayout
 * 描述： 加载空白等状态视图，嵌套滚动布局配置
 * ---------------------------------
 */
public class LoadingNesLayout extends FrameLayout {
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
       * The constructor replaces this with 35dp converted to pixels, used for both sides of the
       * spinner.
       */
      private int mPBsize =30;
      /**
       * Inner container of the inflated panel that receives the retry click, so taps elsewhere in
       * the panel do nothing.
       */
      private RelativeLayout mRl_view;
      private LayoutParams mParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
    public LoadingNesLayout(@NonNull Context context) {
        this(context,null);
    }

    public LoadingNesLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoadingNesLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated once without a parent; the panel and its child lookups are reused by every
        // showNoData and showError call.
        mView = LayoutInflater.from(context).inflate(R.layout.view_nes_loading, null);
        mImg =  mView.findViewById(R.id.loading_img);
        mTv =  mView.findViewById(R.id.loading_tv);
        mRl_view = mView.findViewById(R.id.rl_view);
        mProgressBar = new ProgressBar(context);
        mPBsize = PixelChange.dp2px(context,35f);
        // Starts hidden until one of the show methods is called.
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
        // A fresh square, centred param set for each call, separate from the shared full-size
        // params used by the panels.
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

        // 点击事件设在内部的 rl_view 上
        mRl_view.setOnClickListener(null);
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

        // 点击事件设在内部的 rl_view 上
        mRl_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the error panel stays and the tap is ignored.
                if(listener==null) return;
                BeepOrVibrateUtil.INSTANCE.click(v);
                // Shows the spinner before notifying, so the listener's reload runs in the loading
                // state and its result replaces the spinner.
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
     * force false keeps an empty or error panel visible and hides only the spinner; force true
     * removes any state. Example: showNoData then clear(false) leaves the panel up.
     */
    public void clear(Boolean force){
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
            // Passes false so a hide request cannot erase an empty or error panel that is already
            // showing.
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
     * Callback for retry taps on rl_view in the error panel.
     */
    public interface OnErrorClickListener
    {
        void onLoadingLayoutRefresh();
    }
}
