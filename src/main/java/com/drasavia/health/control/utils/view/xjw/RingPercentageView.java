/*
 * Draws a circular progress ring with the percentage written in its centre. The constructor reads
 * colours, ring width and text size from styled attributes, then prepares three paints: a full
 * background circle, a round-capped arc and centred text. setProgress accepts 0 to 100, picks the
 * arc colour from a band table and requests a redraw; onDraw sweeps 3.6 degrees per percent
 * starting from the top. onMeasure either derives the radius from an exact width or sizes the view
 * from the default radius, and always makes the view square.
 */
package com.drasavia.health.control.utils.view.xjw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.drasavia.health.control.R;

public class RingPercentageView extends RelativeLayout {

    private int outsideRadius = 150;//外圆半径
    private int mProgress = 0;//进度
    private Paint mPaintUp;
    private Paint mPaintDowm;
    private Paint mPaintText;
    private int downColor;//底色
    private int textBigColor;//中间文字颜色
    private int secondProgressColor = Color.parseColor("#ea4a1e");//进度颜色
    private float progressWidth;//圆环宽度
    private float getTextBigSize;

    public RingPercentageView(Context context) {
        this(context, null);
    }

    public RingPercentageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingPercentageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A layout skips onDraw by default; without this the ring and text are never drawn.
        setWillNotDraw(false);//在onDraw()方法时调用
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RingPercentageView,
                defStyleAttr, 0);
        // Attributes are read by index within R.styleable.RingPercentageView, so each index must
        // match the declared order of that styleable. Fallbacks are resource colours, black text,
        // a 15 px ring and 70 px text.
        downColor = a.getColor(1, ContextCompat.getColor(getContext(), R.color.c4));
        textBigColor = a.getColor(4, Color.BLACK);
        secondProgressColor = a.getColor(3, ContextCompat.getColor(getContext(), R.color.c6));
        progressWidth = a.getDimension(2, 15);
        getTextBigSize = a.getDimension(5, 70);
        initPaint();
    }

    private void initPaint() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
        mPaintUp = new Paint();
        mPaintDowm = new Paint();
        mPaintText = new Paint();
        mPaintDowm.setColor(downColor);//底色
        mPaintDowm.setStyle(Paint.Style.STROKE);//画笔风格
        mPaintDowm.setStrokeWidth(progressWidth);//宽度
        mPaintDowm.setAntiAlias(true);//抗锯齿
        mPaintUp.setAntiAlias(true);
        // This colour is a placeholder; onDraw sets the arc paint to secondProgressColor before
        // every draw.
        mPaintUp.setColor(downColor);
        mPaintUp.setStrokeWidth(progressWidth);//线条宽度
        mPaintUp.setStyle(Paint.Style.STROKE);//圆画笔风格
        mPaintUp.setStrokeCap(Paint.Cap.ROUND);//线宽时两端是圆
        mPaintText.setAntiAlias(true);
        mPaintText.setTextAlign(Paint.Align.CENTER);//居中
    }

    /**
     * 设置当前进度
     */
    public void setProgress(int mProgress) {
        // Out-of-range values are ignored entirely, e.g. 120 leaves both the old progress and the
        // old colour in place.
        if (mProgress > 100 || mProgress < 0) {
            return;
        }
        // The colour goes from red toward green in bands of 5 or 10. Exactly 100 shares the last
        // band.
        if (mProgress < 5 ) {
            secondProgressColor = Color.parseColor("#ee2424");
        }else if (mProgress < 10) {
            secondProgressColor = Color.parseColor("#fb481e");
        }else if (mProgress < 15) {
            secondProgressColor = Color.parseColor("#fb611e");
        }else if (mProgress < 20) {
            secondProgressColor = Color.parseColor("#fe8300");
        }else if (mProgress < 30) {
            secondProgressColor = Color.parseColor("#fb9b1e");
        }else if (mProgress < 40) {
            secondProgressColor = Color.parseColor("#fbc41e");
        }else if (mProgress < 50) {
            secondProgressColor = Color.parseColor("#efe31b");
        }else if (mProgress < 60) {
            secondProgressColor = Color.parseColor("#d5e711");
        }else if (mProgress < 65) {
            secondProgressColor = Color.parseColor("#b6ea19");
        }else if (mProgress < 70) {
            secondProgressColor = Color.parseColor("#94ea19");
        }else if (mProgress < 75) {
            secondProgressColor = Color.parseColor("#60dd0c");
        }else if (mProgress < 80) {
            secondProgressColor = Color.parseColor("#34de00");
        }else if (mProgress < 85) {
            secondProgressColor = Color.parseColor("#0ecc00");
        }else if (mProgress < 90) {
            secondProgressColor = Color.parseColor("#00cb0e");
        }else if (mProgress < 95) {
            secondProgressColor = Color.parseColor("#00cb77");
        }else if (mProgress <= 100) {
            secondProgressColor = Color.parseColor("#21bd7f");
        }
        this.mProgress = mProgress;
        // postInvalidate schedules the redraw and may be called from a thread other than the UI
        // thread.
        postInvalidate();
    }

    public int getProgress() {
        return mProgress;
    }


    /**
     * 测量.
     *
     * @param widthMeasureSpec  widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);//获取宽值
        int load = MeasureSpec.getMode(widthMeasureSpec);//获取宽度设置的方式
        int width = widthSize;
        // Height always equals width; heightMeasureSpec is not read, so the ring stays square.
        int height = widthSize;
        /*** 固定宽度时按宽度算半径，否则按半径算宽高*****/
        if (load == MeasureSpec.EXACTLY) {
            // The stroke is centred on the radius, so half the ring width is reserved on each
            // side, e.g. width 300 and ring 15 give (int)285 / 2 = 142.
            outsideRadius = (int) (widthSize - progressWidth) / 2;
        } else {
            // Without an exact width the default radius sets the size, e.g. 150 * 2 + 15 = 315 px
            // square.
            width = (int) (outsideRadius * 2 + progressWidth);
            height = (int) (outsideRadius * 2 + progressWidth);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same value serves as both x and y of the centre, which holds because onMeasure makes
        // the view square.
        int centre = getWidth() / 2;//获取圆心的x坐标
        // Turning the canvas -90 degrees moves arc angle 0 from the right-hand side to the top, so
        // progress grows clockwise from twelve o'clock.
        canvas.rotate(-90, centre, centre);//画布旋转
        canvas.drawCircle(centre, centre, outsideRadius, mPaintDowm);//画外环
        mPaintUp.setColor(secondProgressColor);//外环进度
        RectF oval2 = new RectF(centre - outsideRadius, centre - outsideRadius, centre + outsideRadius, centre + outsideRadius);//画圆弧
        // For example progress 25 sweeps 90 degrees, a quarter of the ring.
        canvas.drawArc(oval2, 0, mProgress * 3.6f, false, mPaintUp);//画弧（区域,起始角度,扫过角度,是否连圆心,画笔）
        // The rotation is undone so the centre text is drawn upright.
        canvas.rotate(90, centre, centre);

        /******中间文字*******/
        mPaintText.setColor(textBigColor);
        mPaintText.setTextSize(getTextBigSize);
        // Half of |ascent + descent| shifts the baseline so the glyphs sit centred on the circle,
        // e.g. ascent -52 and descent 14 give an offset of 19.
        float baseLintToCenterHeight = Math.abs(mPaintText.ascent() + mPaintText.descent()) / 2;
        canvas.drawText(mProgress + "%", centre, centre + baseLintToCenterHeight, mPaintText);
    }

}
