/*
 * Reorders a RecyclerView list by drag only. ItemTouchHelper asks getMovementFlags for the allowed
 * directions, calls onMove each time the dragged item passes a neighbour, and calls
 * onSelectedChanged and clearView at the start and end of the drag. The list is changed in place
 * and each step is reported with notifyItemMoved, so the adapter must render from this same list.
 * An optional listener is told when the drag starts and when it ends.
 */
package com.drasavia.health.control.utils.view.rv;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * 拖动排序：拖动中交换 list 里的位置并通知 adapter 移动；不支持侧滑删除。
 * 拖动由调用方通过 ItemTouchHelper.startDrag 发起（长按 item 时），这里不开启默认的长按拖动。
 * 拖动开始时回调 touchStatus(true, false)，松手后回调 touchStatus(false, true)，
 * 此时 list 已是新的顺序。
 */
public class MyMeasureItemTouchHelperCallBack extends ItemTouchHelper.Callback {

    private final Context mContext;
    private final List<?> mList;
    private final RecyclerView.Adapter<?> mAdapter;
    private OnTouchStatusListener mTouchStatusListener;

    public MyMeasureItemTouchHelperCallBack(Context context, List<?> list, RecyclerView.Adapter<?> adapter) {
        mContext = context;
        mList = list;
        mAdapter = adapter;
    }

    public void setTouchStatusListener(OnTouchStatusListener listener) {
        mTouchStatusListener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // Grid items also have neighbours at the sides, so they may move in all four directions;
        // any other layout manager allows vertical movement only.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // NO_POSITION shows up while a holder is being removed or a layout is pending. Returning
        // false refuses the move, and the size checks keep the swaps below inside the list.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION
                || from >= mList.size() || to >= mList.size()) {
            return false;
        }
        // 逐个交换，效果等于把 from 的元素移到 to，中间的元素依次挪一位
        if (from < to) {
            // Example: with [A,B,C,D,E], moving from 1 to 4 swaps (1,2), (2,3) and (3,4). The
            // result is [A,C,D,E,B], which is the single move that notifyItemMoved(1, 4)
            // describes.
            for (int i = from; i < to; i++) {
                Collections.swap(mList, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mList, i, i - 1);
            }
        }
        mAdapter.notifyItemMoved(from, to);
        // Returning true tells ItemTouchHelper that the holder now sits at to, so the next step
        // starts from there.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The holder is null when the state returns to idle, so only the start of a drag lifts the
        // item and notifies the listener.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            viewHolder.itemView.setAlpha(0.8f);
            viewHolder.itemView.setScaleX(1.05f);
            viewHolder.itemView.setScaleY(1.05f);
            if (mTouchStatusListener != null) {
                mTouchStatusListener.touchStatus(true, false);
            }
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Runs when the dragged item settles. It undoes the lift from onSelectedChanged, because a
        // recycled holder would otherwise keep that alpha and scale.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1f);
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
        if (mTouchStatusListener != null) {
            mTouchStatusListener.touchStatus(false, true);
        }
    }

    public interface OnTouchStatusListener {
        /**
         * @param isDragging 是否正在拖动
         * @param isReleased 是否已松手（拖动结束）
         */
        void touchStatus(boolean isDragging, boolean isReleased);
    }
}
