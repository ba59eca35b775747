/*
 * Binds a list of ChooseData to plain TextView rows built in code. Each row shows its value's
 * text. A tap gives click feedback and then passes the row's key and value to the listener.
 */
package com.drasavia.health.control.utils.view.popwindow.choose;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavia.health.control.R;
import com.drasavia.health.control.utils.help.BeepOrVibrateUtil;

import java.util.List;

public class RvAdapterPopChoose extends RecyclerView.Adapter<RvAdapterPopChoose.holder> {
    /**
     * The list is kept by reference, so changes made by the caller appear only after the adapter
     * is notified.
     */
    private List<ChooseData> mChooseData;
    private OnPopRvCityListener mListener;

    public RvAdapterPopChoose(List<ChooseData> chooseData, OnPopRvCityListener onPopRv) {
        mChooseData = chooseData;
        mListener = onPopRv;
    }

    @Override
    public holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code rather than inflated. setPadding takes pixels, and
        // setTextSize(16) is in sp.
        TextView tv = new TextView(parent.getContext());
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextColor(Color.rgb(0, 0, 0));
        tv.setTextSize(16);
        tv.setPadding(50, 30, 0, 30);
        tv.setBackgroundResource(R.drawable.water_c2_r8);
        holder h = new holder(tv);
        return h;
    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position) {
        TextView itemView = (TextView) holder.itemView;
        
        // Shows value.toString(), so a null value in the list throws while binding.
        itemView.setText(mChooseData.get(position).getValue().toString());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the click beep or vibration before the listener runs.
                BeepOrVibrateUtil.INSTANCE.click(v);
                mListener.onRvItemChoose(mChooseData.get(position).getKey(), mChooseData.get(position).getValue());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChooseData.size();
    }

    class holder extends RecyclerView.ViewHolder {

        public holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnPopRvCityListener {
        void onRvItemChoose(int key, Object o);
    }

}
