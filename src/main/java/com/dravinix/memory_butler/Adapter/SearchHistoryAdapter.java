/*
 * Holds its own copy of the search history, reversed so the newest entry comes first, and binds
 * each entry as a tappable row. The context is held weakly; when it is gone, inflation uses the
 * parent's context. setData does not notify, so the caller must refresh the list after calling it.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravinix.memory_butler.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The search history under the search box: the last searches, the newest first; a tap gives the
 * search text to the OnRecyclerViewItemClickListener.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryHolder> {

    /**
     * Held weakly, so the adapter does not keep the context it was given alive.
     */
    private final WeakReference<Context> contextReference;
    private final List<String> historyList = new ArrayList<>();
    private OnRecyclerViewItemClickListener onItemClickListener;

    public SearchHistoryAdapter(WeakReference<Context> contextReference) {
        this.contextReference = contextReference;
    }

    /** The history as it is kept, the oldest first. */
    public void setData(List<String> history) {
        // The caller's list is copied, so later changes to it do not show until setData is called
        // again.
        historyList.clear();
        historyList.addAll(history);
        // For example, a kept history of [a, b, c] is shown as c, b, a.
        Collections.reverse(historyList);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When the weak context has been cleared, the parent's context is used so inflation still
        // works.
        Context context = contextReference.get() != null ? contextReference.get() : parent.getContext();
        return new HistoryHolder(LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        // The text is captured at bind, so a tap reports the text that row was showing.
        final String history = historyList.get(position);
        holder.text.setText(history);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, history);
            }
        });
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    static class HistoryHolder extends RecyclerView.ViewHolder {
        final TextView text;

        HistoryHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.item_search_history_tv);
        }
    }
}
