/*
 * Supplies CardView pages to a ViewPager from a list of BloodSugarBean items and exposes the live
 * cards to ShadowTransformer through CardAdapter. changeData copies the items and resizes mViews
 * to match. instantiateItem builds a card, binds it and records it in mViews, and destroyItem
 * clears that slot. The first card built fixes the base elevation, which sets each card's maximum
 * elevation and the transformer's shadow depth. Views inside a card are found again by string
 * tags.
 */
package com.drasavia.health.control.utils.view.vp.transformer.grade;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.drasavia.health.control.utils.others.glide.GlideApp;
import com.drasavia.health.control.utils.view.PixelChange;
import com.drasavia.health.control.utils.view.vp.transformer.CardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 血糖指标卡片（糖化血红蛋白、空腹血糖、餐后 2 小时血糖），配合 ShadowTransformer 使用。
 * 点击数值回调 cardClickValue，点击卡片其他位置回调 cardClick。
 * mViews 与 mData 一一对应，页面未创建时为 null。
 */
public class BloodSugarCardPagerAdapter extends PagerAdapter implements CardAdapter {

    private final List<BloodSugarBean> mData = new ArrayList<>();
    private final List<CardView> mViews = new ArrayList<>();
    private final Context mContext;
    private final OnCardItemClickListenter mListenter;
    /**
     * Stays zero until the first page is instantiated; until then ShadowTransformer gets 0 and
     * adds no extra shadow.
     */
    private float mBaseElevation;

    public BloodSugarCardPagerAdapter(Context context, OnCardItemClickListenter onCardItemClickListenter) {
        mContext = context;
        mListenter = onCardItemClickListenter;
    }

    /**
     * 替换全部数据。传入的 list 会被复制，调用方之后清空或复用它不影响这里。
     */
    public void changeData(List<BloodSugarBean> data) {
        int oldCount = mData.size();
        mData.clear();
        mData.addAll(data);
        // mViews needs a slot for every item, because instantiateItem stores cards with
        // set(position). New slots start as null, and trimming drops cards beyond the new count.
        while (mViews.size() < mData.size()) {
            mViews.add(null);
        }
        while (mViews.size() > mData.size()) {
            mViews.remove(mViews.size() - 1);
        }
        // 已创建的页面直接刷新内容
        for (int i = 0; i < mViews.size(); i++) {
            CardView cardView = mViews.get(i);
            if (cardView != null) {
                bind(mData.get(i), cardView);
            }
        }
        // When the count is unchanged, pages are only rebound in place and no notify is sent.
        // Pages not yet created are bound when they are instantiated.
        if (oldCount != mData.size()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Out-of-range positions give null, so callers may ask for any index.
        return position >= 0 && position < mViews.size() ? mViews.get(position) : null;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public float getMaxElevationFactor() {
        // The maximum elevation is six times the base. A 12px base allows up to 72px, of which
        // ShadowTransformer adds at most 60px.
        return 6f;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the card itself as the page key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        CardView cardView = createCard(container.getContext(), position);
        container.addView(cardView);
        bind(mData.get(position), cardView);
        // createCard gives every card a 4dp elevation, so the first card sets the base for all of
        // them.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        // Set on every card so that its maximum equals the highest elevation ShadowTransformer can
        // give it: base × factor.
        cardView.setMaxCardElevation(mBaseElevation * getMaxElevationFactor());
        // Recorded so getCardViewAt can return the card while the page exists.
        mViews.set(position, cardView);
        return cardView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // changeData may already have shrunk mViews below this position before the pager destroys
        // the page.
        if (position < mViews.size()) {
            mViews.set(position, null);
        }
    }

    /**
     * bind finds each child by the tags set below, so a tag changed here must also change in bind.
     */
    private CardView createCard(Context context, final int position) {
        int padding = PixelChange.dp2px(context, 15f);
        CardView cardView = new CardView(context);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(padding, padding, padding, padding);
        cardView.setLayoutParams(lp);
        cardView.setRadius(PixelChange.dp2px(context, 15f));
        cardView.setCardElevation(PixelChange.dp2px(context, 4f));
        cardView.setCardBackgroundColor(Color.WHITE);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);

        ImageView ivImg = new ImageView(context);
        ivImg.setTag("img");
        ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int imgSize = PixelChange.dp2px(context, 40f);
        content.addView(ivImg, new LinearLayout.LayoutParams(imgSize, imgSize));

        TextView tvTitle = new TextView(context);
        tvTitle.setTag("title");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        content.addView(tvTitle);

        LinearLayout valueRow = new LinearLayout(context);
        valueRow.setOrientation(LinearLayout.HORIZONTAL);
        valueRow.setGravity(Gravity.BOTTOM);
        int rowPadding = PixelChange.dp2px(context, 8f);
        valueRow.setPadding(rowPadding, rowPadding, rowPadding, rowPadding);
        TextView tvValue = new TextView(context);
        tvValue.setTag("value");
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f);
        tvValue.setTextColor(Color.parseColor("#2E9E6B"));
        valueRow.addView(tvValue);
        TextView tvUnit = new TextView(context);
        tvUnit.setTag("unit");
        tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        tvUnit.setTextColor(Color.parseColor("#999999"));
        tvUnit.setPadding(rowPadding / 2, 0, 0, 0);
        valueRow.addView(tvUnit);
        content.addView(valueRow);

        TextView tvTarget = new TextView(context);
        tvTarget.setTag("target");
        tvTarget.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        tvTarget.setTextColor(Color.parseColor("#666666"));
        content.addView(tvTarget);

        cardView.addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The value row has its own click listener, so taps on it go to cardClickValue and not to
        // the card's listener. position is fixed when the card is made, and the size check skips
        // clicks after the data has shrunk.
        valueRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position < mData.size()) {
                    mListenter.cardClickValue(position, mData.get(position));
                }
            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position < mData.size()) {
                    mListenter.cardClick(position, mData.get(position));
                }
            }
        });
        return cardView;
    }

    private void bind(BloodSugarBean item, CardView cardView) {
        ImageView ivImg = cardView.findViewWithTag("img");
        // isEmpty covers both a null and an empty path. Hiding the view on a rebind also hides any
        // image that an earlier bind loaded.
        if (TextUtils.isEmpty(item.imgPath)) {
            ivImg.setVisibility(View.GONE);
        } else {
            ivImg.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).load(item.imgPath).into(ivImg);
        }
        ((TextView) cardView.findViewWithTag("title")).setText(item.title);
        ((TextView) cardView.findViewWithTag("value")).setText(item.value);
        ((TextView) cardView.findViewWithTag("unit")).setText(item.unit);
        ((TextView) cardView.findViewWithTag("target")).setText(item.target);
    }

    public interface OnCardItemClickListenter {
        /**
         * 点击了卡片上的数值
         */
        void cardClickValue(int position, BloodSugarBean data);

        /**
         * 点击了卡片
         */
        void cardClick(int position, BloodSugarBean data);
    }
}
