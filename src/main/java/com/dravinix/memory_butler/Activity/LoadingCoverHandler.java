/*
 * Shows or hides a loading cover view in response to Handler messages, so the code that holds the
 * handler only posts TO_VISIBLE or TO_GONE. The implicit Handler() constructor binds to the
 * creating thread's Looper, so the handler must be created on the main thread for the view calls
 * to be legal.
 */
package com.dravinix.memory_butler.Activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;

import java.lang.ref.WeakReference;

/**
 * The loading cover of a search result screen (SearchClassifyActivity, NetMoreResult), which the
 * search card adapters drive through the screen's getHandler. TO_VISIBLE: a card is being joined
 * to learning, the cover shows; TO_GONE: it is saved, the cover hides and says so.
 */
class LoadingCoverHandler extends Handler {
    static final int TO_VISIBLE = 1;
    static final int TO_GONE = 2;

    /**
     * Weak, so messages still queued after the screen closes neither keep the cover and its
     * context alive nor touch it; a cleared reference makes handleMessage return early.
     */
    private final WeakReference<View> mCover;

    LoadingCoverHandler(View cover) {
        mCover = new WeakReference<>(cover);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        View cover = mCover.get();
        if (cover == null) {
            return;
        }
        // Any other what value is ignored.
        if (msg.what == TO_VISIBLE) {
            cover.setVisibility(View.VISIBLE);
        } else if (msg.what == TO_GONE) {
            cover.setVisibility(View.GONE);
            Toast.makeText(cover.getContext(), CommonUtil.getGlobalizationString(cover.getContext(), R.string.cached_success), Toast.LENGTH_SHORT).show();
        }
    }
}
