// Stand-in for the LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play) (not served by any registry reachable here), written for this app's calls.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Video player view. Decoding and rendering video is the player SDK's device work, which this
 * stand-in does not do: it shows the cover picture (mIvFrontCover) with a play/pause mark, keeps
 * the model and the play state, and a tap toggles between playing and paused.
 */
public class SuperPlayerView extends FrameLayout {

    public static final int PLAYSTATE_IDLE = 0;
    public static final int PLAYSTATE_PLAYING = 1;
    public static final int PLAYSTATE_PAUSE = 2;

    /** The cover shown in place of the video; the app loads its picture into it. */
    public ImageView mIvFrontCover;
    private final TextView stateMark;
    private SuperPlayerModel model;
    private int playState = PLAYSTATE_IDLE;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mIvFrontCover = new ImageView(context);
        mIvFrontCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mIvFrontCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateMark = new TextView(context);
        stateMark.setTextColor(Color.WHITE);
        stateMark.setTextSize(36);
        stateMark.setShadowLayer(4, 0, 0, Color.BLACK);
        addView(stateMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (playState == PLAYSTATE_PLAYING) {
                onPause();
            } else if (playState == PLAYSTATE_PAUSE) {
                onResume();
            }
        });
        showState();
    }

    /** Starts playing the model's video (the state becomes playing). */
    public void playWithModel(SuperPlayerModel model) {
        this.model = model;
        playState = model != null ? PLAYSTATE_PLAYING : PLAYSTATE_IDLE;
        showState();
    }

    /** Resumes a paused video. */
    public void onResume() {
        if (playState == PLAYSTATE_PAUSE) {
            playState = PLAYSTATE_PLAYING;
            showState();
        }
    }

    /** Pauses a playing video. */
    public void onPause() {
        if (playState == PLAYSTATE_PLAYING) {
            playState = PLAYSTATE_PAUSE;
            showState();
        }
    }

    /** Stops and drops the video. */
    public void release() {
        model = null;
        playState = PLAYSTATE_IDLE;
        showState();
    }

    /** 1 playing, 2 paused, 0 nothing loaded. */
    public int getPlayState() {
        return playState;
    }

    /** The model last given to playWithModel, or null after release(). */
    public SuperPlayerModel getPlayerModel() {
        return model;
    }

    private void showState() {
        stateMark.setText(playState == PLAYSTATE_PLAYING ? "\u275A\u275A" : "\u25B6");
        stateMark.setVisibility(playState == PLAYSTATE_IDLE ? View.GONE : View.VISIBLE);
    }
}
