/*
 * Waits for the list to come to rest, then takes the first fully visible position. It moves the
 * current flag from the holder's stored position to that one and stores the new position in the
 * ActivePositionHolder.
 */
package com.dravinix.memory_butler.View;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dravinix.memory_butler.Adapter.SwitchListener;
import com.dravinix.memory_butler.Utils.ActivePositionHolder;

/**
 * For a paged card preview list: when the list comes to rest, the card now in full view becomes
 * the current one (it plays its media) and the one current before stops.
 */
public class PreviewRecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private final ActivePositionHolder activePositionHolder;

    public PreviewRecyclerViewOnScrollListener(LinearLayoutManager layoutManager, ActivePositionHolder activePositionHolder) {
        this.layoutManager = layoutManager;
        this.activePositionHolder = activePositionHolder;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        int old = activePositionHolder.getActivePosition();
        // NO_POSITION comes when no card is fully visible. A position equal to the stored one
        // needs no switch, so resting again on the same card changes nothing.
        if (position == RecyclerView.NO_POSITION || position == old) {
            return;
        }
        // The old card is switched off before the new one is switched on.
        setIsCurrent(recyclerView, old, false);
        setIsCurrent(recyclerView, position, true);
        activePositionHolder.setActivePosition(position);
    }

    private static void setIsCurrent(RecyclerView recyclerView, int position, boolean isCurrent) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        // A holder that is not laid out at the moment is not found, and a holder that is not a
        // SwitchListener is skipped. In both cases the new position is still stored.
        if (holder instanceof SwitchListener) {
            ((SwitchListener) holder).setIsCurrent(isCurrent);
        }
    }
}
