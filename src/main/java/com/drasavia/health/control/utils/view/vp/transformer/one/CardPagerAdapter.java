/*
 * Supplies ViewPager pages built from CardItem entries, inflating one card layout per position and
 * filling its image, number, unit and tip. mData and mViews stay index-aligned: addCardItem
 * appends a null slot with each item, instantiateItem stores the page's CardView in that slot and
 * destroyItem clears it, so getCardViewAt returns null for pages not currently created. The base
 * elevation is read from the first card created and serves as the CardAdapter elevation value. A
 * page click reports its position to the listener given at construction.
 */
package com.drasavia.health.control.utils.view.vp.transformer.one;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.drasavia.health.control.R;
import com.drasavia.health.control.utils.help.MathHelp;
import com.drasavia.health.control.utils.view.PixelChange;
import com.drasavia.health.control.utils.view.vp.transformer.CardAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private List<CardItem> mData;
    private final List<CardView> mViews;
    private Context mContext;
    private float mBaseElevation;
    private float mRadius = 15;
    private OnCardItemClickListenter mListenter;

    public CardPagerAdapter(Context context, OnCardItemClickListenter onCardItemClickListenter) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mContext = context;
        // Replaces the raw field default of 15 with 15 dp converted to pixels for the current
        // screen density.
        mRadius = PixelChange.dp2px(mContext, 15);
        mListenter = onCardItemClickListenter;
    }

    public void addCardItem(CardItem item) {
        // The null placeholder keeps mViews as long as mData, so mViews.set(position, ...) in
        // instantiateItem stays in range.
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.view_vp_item_cvd, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the page is created, so the listener gets the index
                // this page was built for.
                mListenter.cardClick(position);
            }
        });
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        // Elevation is read once, from the first card created, and later pages reuse it.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Maximum elevation is six times the base, e.g. a 2 px base gives 12 px.
        cardView.setMaxCardElevation(mBaseElevation * getMaxElevationFactor());
        cardView.setRadius(mRadius);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.set(position, null);
    }

    private void bind(CardItem item, View view) {
        ImageView ivShow = view.findViewById(R.id.iv_card_item_show);
        TextView tvNumber = view.findViewById(R.id.tv_card_item_number);
        TextView tvUnit = view.findViewById(R.id.tv_card_item_unit);
        TextView tvTip = view.findViewById(R.id.tv_card_item_tip);

        ivShow.setImageResource(item.imgPath);
        tvUnit.setText(item.unit);
        tvTip.setText(item.tip);

        // Any negative number shows "？" whatever the id.
        if (item.number < 0) {
            tvNumber.setText("？");
        } else {
            // Ids 1 and 3 go through MathHelp.retainDecimals with 2 digits; id 2 drops the
            // fraction by int cast, e.g. 72.9 shows "72"; any other id shows "？".
            switch (item.id) {
                case 1:
                case 3:
                    tvNumber.setText(String.valueOf(MathHelp.INSTANCE.retainDecimals(item.number, 2)));
                    break;
                case 2:
                    tvNumber.setText(String.valueOf((int) item.number));
                    break;
                default:
                    tvNumber.setText("？");
                    break;
            }
        }
    }



    /**
     * 改变数据
     */
    public void changeData(List<CardItem> data) {
        // Walks mViews, not data, so data must have at least as many entries as mViews; only pages
        // that currently exist are rebound, each through its CardView, where bind finds the same
        // child views.
        for (int i = 0; i < mViews.size(); i++) {
            if (mViews.get(i) != null)
                bind(data.get(i), mViews.get(i));
        }
    }

    @Override
    public float getMaxElevationFactor() {
        return 6f;
    }


    public interface OnCardItemClickListenter {
        void cardClick(int position);
    }

}
