/*
 * Binds reminder times with an on/off switch inside rows that SwipeMenuAdapter wraps with a swipe
 * menu. The adapter inflates the content view, and the library wraps it before the holder is made.
 * A toggle writes the change straight to the bean, the database and the service. A row tap hands
 * the position to the listener as a string.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravinix.memory_butler.Beans.greenDao.RemindBean;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.RemindService;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;

/**
 * The daily reminder times (RemindActivity), each row with a switch; the list's swipe menu deletes
 * one. A tap on a row gives its position, as text, to the OnRecyclerViewItemClickListener (to edit
 * the time). Turning a switch saves the reminder and has RemindService set the alarms again.
 */
public class RemindAdapter extends SwipeMenuAdapter<RemindAdapter.RemindHolder> {

    private final Context mContext;
    private final ArrayList<RemindBean> dataList;
    /**
     * Null until setmOnItemClickListener is called; taps are ignored until then.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public RemindAdapter(Context context, ArrayList<RemindBean> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    public void setmOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_remind, parent, false);
    }

    @Override
    public RemindHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new RemindHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(final RemindHolder holder, int position) {
        final RemindBean remindBean = dataList.get(position);
        holder.time.setText(remindBean.getTime());
        // The old listener is removed before setChecked, so restoring a recycled row's state does
        // not save or reschedule another row's reminder.
        holder.open.setOnCheckedChangeListener(null);
        holder.open.setChecked(remindBean.getIsOpen());
        holder.open.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The bean is changed in place, so the list shows the new state without a rebind, and
            // the same bean is then written through the DAO.
            remindBean.setIsOpen(isChecked);
            MyApplication.getApplication().getDaoSession().getRemindBeanDao().update(remindBean);
            // The service is started on every toggle, on or off, after the database update so it
            // can read the saved state.
            mContext.startService(new Intent(mContext, RemindService.class));
        });
        holder.content.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is passed as text, read at tap time so it stays right after a swipe
                // deletion.
                mOnItemClickListener.onItemClick(v, String.valueOf(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class RemindHolder extends RecyclerView.ViewHolder {
        final View content;
        final TextView time;
        final SwitchCompat open;

        RemindHolder(View itemView) {
            super(itemView);
            content = itemView;
            time = (TextView) itemView.findViewById(R.id.item_remind_tv_time);
            open = (SwitchCompat) itemView.findViewById(R.id.item_remind_switch);
        }
    }
}
