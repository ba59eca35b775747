/*
 * Supplies ViewPager pages from CardItem2 entries, each showing a Glide-loaded image, a title and
 * a time-plus-calories line. mData and mViews are kept index-aligned: every added item gets a null
 * view slot, filled by instantiateItem and cleared by destroyItem, so getCardViewAt is null for
 * pages not currently created. changeData appends items rather than replacing them and notifies
 * the pager so the page count grows. A click passes both the position and its item to the
 * listener.
 */
package com.drasavia.health.control.utils.view.vp.transformer.two;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.drasavia.health.control.R;
import com.drasavia.health.control.utils.help.OnSingleClickListener;
import com.drasavia.health.control.utils.others.glide.GlideApp;
import com.drasavia.health.control.utils.view.vp.transformer.CardAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapterSports extends PagerAdapter implements CardAdapter {

    private List<CardItem2> mData;
    private final List<CardView> mViews;
    private Context mContext;
    private float mBaseElevation;
    private OnCardItemClickListenter mListenter;

    public CardPagerAdapterSports(Context context, OnCardItemClickListenter onCardItemClickListenter) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mContext = context;
        mListenter = onCardItemClickListenter;
    }

    public void addCardItem(CardItem2 item) {
        // The null slot keeps mViews as long as mData so the later set(position, ...) stays in
        // range.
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
                .inflate(R.layout.view_vp_item_advice_sprots, container, false);
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
            }

            @Override
            public void onClick(View v) {
                // Handled in onClick itself; the item is looked up at click time from mData by the
                // position captured when the page was built.
                mListenter.cardClick(position,mData.get(position));
            }
        });
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        // Base elevation comes from the first card created; the maximum is three times it, e.g. 4
        // px gives 12 px.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        cardView.setMaxCardElevation(mBaseElevation * getMaxElevationFactor());
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.set(position, null);
    }

    private void bind(CardItem2 item, View view) {
        ImageView ivShow = view.findViewById(R.id.iv_card_item_show);
        TextView tvTitle = view.findViewById(R.id.tv_card_title);
        TextView tvDetail = view.findViewById(R.id.tv_card_item_detail);

        // The default sports image shows while loading and stays if the load fails.
        GlideApp.with(mContext).load(item.imgPath).
                placeholder(R.mipmap.ic_sports_default).error(R.mipmap.ic_sports_default).into(ivShow);
        tvTitle.setText(item.title);
        // Joined with two spaces, e.g. "30 min" and "200 kcal" give "30 min  200 kcal".
        tvDetail.setText(item.time + "  " + item.calories);
    }


    /**
     * 追加数据
     */
    public void changeData(List<CardItem2> data) {
        // Each appended item also gets a null view slot so both lists keep the same length.
        for (CardItem2 cardItem2 : data) {
            mViews.add(null);
            mData.add(cardItem2);
        }
        // Needed so the ViewPager rereads getCount and can create pages for the new items.
        notifyDataSetChanged();
    }

    @Override
    public float getMaxElevationFactor() {
        return 3f;
    }


    public interface OnCardItemClickListenter {
        void cardClick(int position,CardItem2 data);
    }

}
