/*
 * Builds a full-screen dialog around a horizontal RecyclerView that snaps one card at a time, with
 * a PreViewAdapter that shares this dialog's ExoPlayerManagerImpl. One scroll listener does two
 * jobs. When scrolling stops, it tells the adapter which position is shown. While scrolling, it
 * asks the caller for more cards once the footer row is visible.
 */
package com.dravinix.memory_butler.View;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dravinix.memory_butler.Adapter.PreViewAdapter;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CardAudioPlayer;
import com.dravinix.memory_butler.Utils.CardListCommonUtil;
import com.dravinix.memory_butler.Utils.CardSizeUtil;
import com.dravinix.memory_butler.Utils.ExoPlayerManagerImpl;
import com.dravinix.memory_butler.Utils.UiUtil;

import java.util.List;

/**
 * Full-screen preview of a card list, one card at a time, opened at the tapped card. The list is
 * the caller's own (allNumber cards in all, some maybe not paged in yet): when its last card comes
 * into view the caller is asked to page in more (Callback.onLastItemVisible) and then calls
 * notifyDataSetChanged. Only the close button closes it; audio and video stop then.
 */
public class PreviewDialog extends Dialog {

    public interface Callback {
        void onLastItemVisible();

        void onDismiss();
    }

    private final PreViewAdapter adapter;
    private final ExoPlayerManagerImpl exoPlayerManager;

    public PreviewDialog(Context context, List<CardBean> cardList, int allNumber, int position, final Callback callback) {
        super(context, R.style.PreviewDialog);
        View view = View.inflate(context, R.layout.dialog_preview_all, null);
        setContentView(view);
        Window window = getWindow();
        // Removing the decor padding and making the window MATCH_PARENT in both directions lets
        // the dialog fill the screen edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        setCancelable(false);

        // One player manager per dialog: it is handed to the adapter and released in the dismiss
        // listener, so these cards' players end with the dialog.
        exoPlayerManager = new ExoPlayerManagerImpl(context);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_preview_rv);
        CardSizeUtil.initCardListLayoutParams(recyclerView);
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PreViewAdapter(cardList, context, position, "", allNumber, exoPlayerManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(UiUtil.dip2px(5), SpaceItemDecoration.HORIZONTAL));
        // PagerSnapHelper settles each fling on a single card, as a pager does.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        CardListCommonUtil.scrollToCenter(recyclerView, position);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final int shown = layoutManager.findLastVisibleItemPosition();
                    adapter.setShowPosition(shown);
                    // The change to the row before the shown one is posted instead of run inside
                    // the scroll callback, so the RecyclerView is not asked to rebind while it is
                    // still dispatching. The 0 is passed as a payload to the adapter's partial
                    // bind.
                    recyclerView.post(() -> adapter.notifyItemChanged(shown - 1, 0));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The adapter's last row is its footer, after the last card.
                if (callback != null && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // onScrolled fires for every scroll step, so this can call onLastItemVisible
                    // several times while the footer stays in view, and the caller must handle
                    // repeat calls.
                    callback.onLastItemVisible();
                }
            }
        });
        view.findViewById(R.id.dialog_preview_iv_close).setOnClickListener(v -> dismiss());
        setOnDismissListener(dialog -> {
            // The audio player is a shared instance, so it is only stopped here. The ExoPlayer
            // instances belong to this dialog, so all of them are released.
            CardAudioPlayer.getInstance().stopAudio();
            exoPlayerManager.releaseAllPlayers();
            if (callback != null) {
                callback.onDismiss();
            }
        });
    }

    /** The caller's list changed (more cards paged in). */
    public void notifyDataSetChanged() {
        // Only the adapter is told. The list belongs to the caller, who changes it first and then
        // calls this.
        adapter.notifyDataSetChanged();
    }
}
