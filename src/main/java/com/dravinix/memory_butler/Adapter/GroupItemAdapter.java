/*
 * Shows the titles of a GroupBean list in a RecyclerView and lets a row be dragged or tapped. The
 * adapter reads the caller's list directly, so it must be told of any change through the usual
 * notify calls. The ItemTouchHelper and click listener are set after construction, and each stays
 * inactive until it is set.
 */
package com.dravinix.memory_butler.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.R;

import java.util.ArrayList;

/**
 * The groups of a package in the package manager, in their order. A finger on a row's handle
 * starts dragging the row through the ItemTouchHelper (its callback, RecyclerItemTouchHelper,
 * moves the group in the list); a tap on a row is told to the OnItemClickListener.
 */
public class GroupItemAdapter extends RecyclerView.Adapter<GroupItemAdapter.GroupHolder> {

    private final Context mContext;
    private final ArrayList<GroupBean> groupList;
    /**
     * Null until setItemTouchHelper is called; until then, touching the handle does nothing.
     */
    private ItemTouchHelper itemTouchHelper;
    private OnItemClickListener onItemClickListener;

    public GroupItemAdapter(Context context, ArrayList<GroupBean> groupList) {
        this.mContext = context;
        this.groupList = groupList;
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group_manager, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final GroupHolder holder, int position) {
        holder.title.setText(groupList.get(position).getTitle());
        // The drag starts at the first touch on the handle (ACTION_DOWN), without the long press
        // the helper would otherwise need.
        holder.handle.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && itemTouchHelper != null) {
                itemTouchHelper.startDrag(holder);
            }
            // Returning false leaves the touch unconsumed, so the handle's other touch handling
            // still receives the event.
            return false;
        });
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time rather than captured at bind, because a drag
                // moves rows without rebinding them and a bound position would then be stale.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final View handle;

        GroupHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_group_manager_tv_title);
            handle = itemView.findViewById(R.id.item_group_manager_iv_drag);
        }
    }
}
