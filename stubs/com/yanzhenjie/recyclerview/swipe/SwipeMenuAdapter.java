// Stand-in for yanzhenjie SwipeRecyclerView 1.0.x (not served): adapter whose rows carry swipe menus.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * Subclasses make a row's content view and its holder; when the adapter sits in a
 * SwipeMenuRecyclerView whose creator adds buttons for the row's view type, the content is wrapped
 * in a row that slides to show them, and the holder's itemView becomes that row.
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (contentView.getLayoutParams() == null) {
            // Rows fill the list's width, with or without a menu.
            contentView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        // Unlike the library, which passes the already wrapped row here, this passes the bare
        // content view; the wrapper replaces the holder's itemView only afterwards, and only when
        // the holder kept that view as its itemView.
        VH holder = onCompatCreateViewHolder(contentView, viewType);
        SwipeMenuCreator creator = parent instanceof SwipeMenuRecyclerView
                ? ((SwipeMenuRecyclerView) parent).getSwipeMenuCreator() : null;
        if (creator == null || holder == null || holder.itemView != contentView) {
            return holder;
        }
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        creator.onCreateMenu(leftMenu, rightMenu, viewType);
        if (leftMenu.getMenuItems().isEmpty() && rightMenu.getMenuItems().isEmpty()) {
            return holder;
        }
        setItemView(holder, new SwipeMenuLayout(parent.getContext(), contentView, leftMenu, rightMenu));
        return holder;
    }

    private static void setItemView(RecyclerView.ViewHolder holder, View itemView) {
        try {
            Field field = RecyclerView.ViewHolder.class.getDeclaredField("itemView");
            field.setAccessible(true);
            field.set(holder, itemView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot wrap the row in its swipe menu", e);
        }
    }
}
