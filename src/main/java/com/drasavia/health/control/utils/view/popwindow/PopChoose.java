/*
 * Shows a centered popup list of choices for a numeric type code, dims the activity window while
 * it is open, and reports the picked row back through onChooseListener. showPop fills the shared
 * mChooseData list from the caller's items and then from a fixed set picked by type, binds it to
 * the RecyclerView, fades the window alpha from 1.0 to 0.6 and shows the popup over mView. Picking
 * a row forwards the type, position and item to the listener, then dismisses. The dismiss listener
 * restores the alpha and clears the list, so the next showPop starts empty.
 */
package com.drasavia.health.control.utils.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavia.health.control.R;
import com.drasavia.health.control.utils.view.popwindow.choose.ChooseData;
import com.drasavia.health.control.utils.view.popwindow.choose.RvAdapterPopChoose;

import java.util.ArrayList;
import java.util.List;

public class PopChoose {
    private PopupWindow mPopupWindow;
    private Activity mActivity;
    private Context mContext;
    private View mView;
    private RecyclerView mRv;
    private onChooseListener mChoose;
    /**
     * Filled by showPop and cleared only when the popup is dismissed, so calling showPop twice
     * without a dismiss in between appends a second copy of the items.
     */
    private List<ChooseData> mChooseData = new ArrayList<>();
    //选项类型 0:默认首页全部指标 10~19：各项数据与相关报告单
    //99：心律和睡眠 100：全部指标(含心理和其他) 101：全部指标(不含体重和心理)
    //200：食物库和运动库管理 201：早搏类型 202、203：程度
    private int mType = 0;

    /**
     * view is the anchor passed to showAtLocation, and activity supplies the window whose alpha is
     * faded. init runs here, so the popup and RecyclerView exist before any showPop call.
     */
    public PopChoose(Context context, Activity activity, View view, onChooseListener listener) {
        mContext = context;
        mActivity = activity;
        mView = view;
        mChoose = listener;
        init();
    }

    /**
     * @Description 选择结果回调
     */
    public interface onChooseListener {
        /**
         * type is the value last passed to showPop. index is the row position in the adapter, not
         * the ChooseData id, and obj is whatever the adapter hands to onRvItemChoose.
         */
        void popchoose(int type, int index, Object obj);
    }

    /**
     * @Description 选择监听
     */
    RvAdapterPopChoose.OnPopRvCityListener mListener = new RvAdapterPopChoose.OnPopRvCityListener() {
        @Override
        public void onRvItemChoose(int position, Object obj) {
            // The position is reported, not the id. For example, with type 100 and no caller
            // items, picking "其他" gives index 8, although its id is 99. Caller items shift every
            // fixed row down by their count.
            mChoose.popchoose(mType, position, obj);
            // Dismissing fires the dismiss listener set in init, which restores the window alpha
            // and clears mChooseData.
            mPopupWindow.dismiss();
        }
    };

    /**
     * @Description 初始化内容
     */
    private void init() {
        View viewContent = LayoutInflater.from(mContext).inflate(R.layout.view_pop_choose, null);
        mPopupWindow = new PopupWindow(viewContent, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // The popup gets a background drawable built from a null bitmap. Together with focusable
        // and outside-touchable, this lets a touch outside the popup or the back key close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        // With clipping off, the popup may extend past the screen edges instead of being pushed
        // inside them.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setOnDismissListener(() -> {
            // Reverses the 1.0 to 0.6 dim applied in showPop. This runs on every dismissal path,
            // including outside touches.
            PopWindowAlphaChnage.Companion.getInstance().animaChange(new float[]{0.6f, 1.0f}, mActivity.getWindow());
            if (mChooseData != null) {
                mChooseData.clear();
            }
        });
        mRv = (RecyclerView) viewContent.findViewById(R.id.recyclerview);
    }

    /**
     * @Description 弹出
     */
    public void showPop(int type) {
        // Passes no extra items, so only the fixed set for the type is shown. A type with no case
        // gives an empty list.
        showPop(type, null);
    }

    /**
     * @Description 弹出
     */
    public void showPop(int type, List<ChooseData> list) {
        // Caller items are added before the fixed items for the type, so they take the first
        // positions. A null or empty list adds nothing.
        if (list != null && list.size() != 0) {
            mChooseData.addAll(list);
        }
        mType = type;
        // A type with no matching case adds no fixed items, leaving only the caller's items.
        switch (type) {
            case 100:
                mChooseData.add(new ChooseData(0, "全部"));
                mChooseData.add(new ChooseData(1, "血脂"));
                mChooseData.add(new ChooseData(2, "血糖"));
                mChooseData.add(new ChooseData(3, "血压"));
                mChooseData.add(new ChooseData(4, "体重"));
                mChooseData.add(new ChooseData(5, "心律"));
                mChooseData.add(new ChooseData(6, "睡眠"));
                mChooseData.add(new ChooseData(7, "心理"));
                mChooseData.add(new ChooseData(99, "其他"));
                break;
            case 101:
                mChooseData.add(new ChooseData(0, "全部"));
                mChooseData.add(new ChooseData(1, "血脂"));
                mChooseData.add(new ChooseData(2, "血糖"));
                mChooseData.add(new ChooseData(3, "血压"));
                mChooseData.add(new ChooseData(5, "心律"));
                mChooseData.add(new ChooseData(6, "睡眠"));
                break;
            case 99:     //心律和睡眠
                mChooseData.add(new ChooseData(30, "心律"));
                mChooseData.add(new ChooseData(28, "睡眠"));
                break;
            case 0:     //默认首页全部指标
                mChooseData.add(new ChooseData(0, mContext.getString(R.string.all)));
                mChooseData.add(new ChooseData(1, mContext.getString(R.string.blood_lipid)));
                mChooseData.add(new ChooseData(2, mContext.getString(R.string.blood_sugar)));
                mChooseData.add(new ChooseData(3, mContext.getString(R.string.blood_pressure)));
                mChooseData.add(new ChooseData(4, mContext.getString(R.string.bmi_weight)));
                mChooseData.add(new ChooseData(5, mContext.getString(R.string.heart_rate)));
                mChooseData.add(new ChooseData(6, mContext.getString(R.string.sleep)));
                break;
            case 10:     //血脂数据相关报告单
                mChooseData.add(new ChooseData(1, "血脂数据"));
                mChooseData.add(new ChooseData(0, "血脂相关报告单"));
                break;
            case 11:     //血压数据相关报告单
                mChooseData.add(new ChooseData(1, "血压数据"));
                mChooseData.add(new ChooseData(0, "血压相关报告单"));
                break;
            case 12:     //血糖数据相关报告单
                mChooseData.add(new ChooseData(1, "血糖数据"));
                mChooseData.add(new ChooseData(0, "血糖相关报告单"));
                break;
            case 13:     //BMI数据相关报告单
                mChooseData.add(new ChooseData(1, "BMI数据"));
                mChooseData.add(new ChooseData(0, "BMI相关报告单"));
                break;
            case 14:     //心律数据相关报告单
                mChooseData.add(new ChooseData(0, "心律相关报告单"));
                break;
            case 15:     //睡眠数据和相关报告单
                mChooseData.add(new ChooseData(1, "再测一测睡眠质量"));
                mChooseData.add(new ChooseData(0, "睡眠相关报告单"));
                break;
            case 16:     //心理数据和相关报告单
                mChooseData.add(new ChooseData(1, "再测一测心理健康"));
                mChooseData.add(new ChooseData(0, "心理相关报告单"));
                break;
            case 17:     //糖化血红蛋白数据和相关报告单
                mChooseData.add(new ChooseData(1, "糖化血红蛋白数据"));
                mChooseData.add(new ChooseData(0, "血糖相关报告单"));
                break;
            case 18:     //空腹血糖数据和相关报告单
                mChooseData.add(new ChooseData(1, "空腹血糖数据"));
                mChooseData.add(new ChooseData(0, "血糖相关报告单"));
                break;
            case 19:     //餐后2小时血糖数据和相关报告单
                mChooseData.add(new ChooseData(1, "餐后2小时血糖数据"));
                mChooseData.add(new ChooseData(0, "血糖相关报告单"));
                break;
            case 200:     //食物库和运动库管理
                mChooseData.add(new ChooseData(0, "食物库管理"));
                mChooseData.add(new ChooseData(1, "运动库管理"));
                break;
            case 201:     //早搏类型
                mChooseData.add(new ChooseData(1, "房性早搏"));
                mChooseData.add(new ChooseData(2, "室性早搏"));
                mChooseData.add(new ChooseData(3, "房性早搏合并室性早搏"));
                mChooseData.add(new ChooseData(4, "其他"));
                break;
            // Types 202 and 203 share one list. Its first row has id 0 and an empty label.
            case 202:
            case 203:
                mChooseData.add(new ChooseData(0, ""));
                mChooseData.add(new ChooseData(1, "不符合"));
                mChooseData.add(new ChooseData(2, "轻度"));
                mChooseData.add(new ChooseData(3, "中度"));
                mChooseData.add(new ChooseData(4, "重度"));
                mChooseData.add(new ChooseData(5, "不明确程度"));
                break;
        }
        // A new adapter is built on each show but wraps the same mChooseData instance, which the
        // dismiss listener later clears.
        mRv.setAdapter(new RvAdapterPopChoose(mChooseData, mListener));
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The window is dimmed before the popup appears. The dismiss listener undoes this.
        PopWindowAlphaChnage.Companion.getInstance().animaChange(new float[]{1.0f, 0.6f}, mActivity.getWindow());
        mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
    }

    /**
     * @Description 消失
     */
    public void dimmiss() {
        // Only a showing popup is dismissed, so a call while it is hidden does not fire the
        // dismiss listener or its alpha fade.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
