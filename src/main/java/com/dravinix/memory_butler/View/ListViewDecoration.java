/*
 * Puts a divider drawable between RecyclerView rows: getItemOffsets reserves room below each item,
 * and onDrawOver paints the divider into that room.
 */
package com.dravinix.memory_butler.View;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.yanzhenjie.recyclerview.swipe.ResCompat;

public class ListViewDecoration extends RecyclerView.ItemDecoration {
    /**
     * 分割线*/
    private Drawable mDrawable;
    public ListViewDecoration() {
        // Loaded once from the application context; its intrinsic height sets both the reserved
        // gap and the height of the drawn strip.
        mDrawable = ResCompat.getDrawable(MyApplication.getApplication(), R.drawable.divider_recycler);//获得分隔线
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();//左边距离
        int right = parent.getWidth() - parent.getPaddingRight();//右边距
        int childCount = parent.getChildCount();//子view数量
        // The loop stops one short of the count, so the last attached child gets no divider even
        // though its gap is reserved. The strip spans the padded width and starts below the
        // child's bottom margin.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;//分割线上端
            int bottom = top + mDrawable.getIntrinsicHeight();//分割线下端
            mDrawable.setBounds(left, top, right, bottom);
            mDrawable.draw(c);
        }
    }
    /**
     * 获取分割线尺寸*/
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mDrawable.getIntrinsicHeight());
    }
}
