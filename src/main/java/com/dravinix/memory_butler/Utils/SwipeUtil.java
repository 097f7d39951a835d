/*
 * Builds right-swipe menu items for card rows: each method creates one item with white text, a
 * color resource background and the caller's width and height, then appends it to the given
 * SwipeMenu, so calling several methods adds their items in call order.
 */
package com.dravinix.memory_butler.Utils;

import android.content.Context;
import android.graphics.Color;

import com.dravinix.memory_butler.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

public class SwipeUtil {
    private static final String TAG = "SwipeUtil";

    public static void menuHideCard(Context mContext, SwipeMenu swipeRightMenu, int width, int height) {


        // Label reads "hide" on the item_load color.
        SwipeMenuItem hideItem = new SwipeMenuItem(mContext)
                .setText("隐藏")
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_load)
                .setWidth(width)
                .setHeight(height);

        swipeRightMenu.addMenuItem(hideItem);
    }

    public static void menuQuitCard(Context mContext, SwipeMenu swipeRightMenu, int width, int height) {


        // Label reads "quit learning" on the item_close color.
        SwipeMenuItem quitItem = new SwipeMenuItem(mContext)
                .setText("退出学习")
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_close)
                .setWidth(width)
                .setHeight(height);

        swipeRightMenu.addMenuItem(quitItem);

    }

    public static void menuDeleteCard(Context mContext, SwipeMenu swipeRightMenu, int width, int height) {

        // Label reads "delete" on the item_delete color.
        SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_delete)
                .setWidth(width)
                .setHeight(height);


        swipeRightMenu.addMenuItem(deleteItem);

    }

}
