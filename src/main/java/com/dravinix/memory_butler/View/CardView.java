/*
 * A plain FrameLayout with no behaviour of its own beyond its constructors. It declares the
 * Callback contract that a list holder implements to answer for the card shown: flips, VIP state,
 * the limit dialog, adding to learning, storing the learning period and quitting.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dravinix.memory_butler.Beans.greenDao.CardBean;

/**
 * The frame of a card in the preview lists. It holds the card's sides; its Callback is the list
 * holder that answers for the card (VIP state, the limit dialog, adding it to learning, quitting).
 */
public class CardView extends FrameLayout {

    public CardView(@NonNull Context context) {
        super(context);
    }

    public CardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public interface Callback {
        /** The card turned; true when its back now shows. */
        void onFlip(boolean isBack);

        /**
         * True when the current user has VIP.
         */
        boolean isUserVIP();

        /** The learning limit is reached: offer VIP. */
        void showLimitedDialog();

        /** Put the card into learning. */
        void addCardAction();

        /**
         * Receives the card whose learning period is to be stored.
         */
        void saveCardLearnPeriod(CardBean cardBean);

        /** Take the card out of learning. */
        void quitLearning();
    }
}
