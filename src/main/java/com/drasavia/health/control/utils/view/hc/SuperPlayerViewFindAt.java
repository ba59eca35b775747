/*
 * A SuperPlayerView subclass whose three constructors pass straight to the parent. Its
 * two-argument playWithModel calls the inherited playWithModel(model). Cover, play state, pause,
 * resume and release are inherited unchanged.
 */
package com.drasavia.health.control.utils.view.hc;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

/**
 * 资讯页的视频播放器。封面 mIvFrontCover、播放状态 getPlayState()（1 播放中，2 暂停）、
 * onPause()、onResume()、release() 都沿用 SuperPlayerView；这里加上带开始位置的播放入口。
 */
public class SuperPlayerViewFindAt extends SuperPlayerView {

    public SuperPlayerViewFindAt(Context context) {
        super(context);
    }

    public SuperPlayerViewFindAt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperPlayerViewFindAt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 播放视频
     *
     * @param startTime 开始播放的位置（秒）。SuperPlayerView 没有提供跳转接口，只能从头播放，调用方传 0
     */
    public void playWithModel(SuperPlayerModel model, float startTime) {
        playWithModel(model);
    }
}
