// Stand-in for yanzhenjie SwipeRecyclerView 1.0.x (not served): a row that slides aside to show its menus.
package com.yanzhenjie.recyclerview.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Holds a row's content with the left menu just off its left edge and the right menu just off its
 * right edge. A horizontal drag scrolls the row to uncover one of them; on release the row opens
 * fully or closes, whichever is nearer. A tap on the content of an open row closes it.
 */
class SwipeMenuLayout extends ViewGroup implements Closeable {

    private final View mContent;
    private final LinearLayout mLeftMenu;
    private final LinearLayout mRightMenu;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private boolean mTapToClose;
    private ValueAnimator mAnimator;

    SwipeMenuLayout(Context context, View content, SwipeMenu leftMenu, SwipeMenu rightMenu) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mContent = content;
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        mLeftMenu = createMenuView(leftMenu, SwipeMenuRecyclerView.LEFT_DIRECTION);
        mRightMenu = createMenuView(rightMenu, SwipeMenuRecyclerView.RIGHT_DIRECTION);
        addView(content);
        addView(mLeftMenu);
        addView(mRightMenu);
    }

    private LinearLayout createMenuView(SwipeMenu menu, final int direction) {
        LinearLayout menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getText());
            button.setTextColor(item.getTextColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
            button.setBackground(item.getBackground());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.getWidth(), item.getHeight());
            params.gravity = Gravity.CENTER_VERTICAL;
            button.setLayoutParams(params);
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClick(menuPosition, direction);
                }
            });
            menuView.addView(button);
        }
        return menuView;
    }

    private void onMenuItemClick(int menuPosition, int direction) {
        ViewParent parent = getParent();
        if (!(parent instanceof SwipeMenuRecyclerView)) {
            return;
        }
        SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
        OnSwipeMenuItemClickListener listener = recyclerView.getSwipeMenuItemClickListener();
        int adapterPosition = recyclerView.getChildAdapterPosition(this);
        if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
            listener.onItemClick(this, adapterPosition, menuPosition, direction);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams params = mContent.getLayoutParams();
        mContent.measure(getChildMeasureSpec(widthMeasureSpec, 0, params.width),
                getChildMeasureSpec(heightMeasureSpec, 0, params.height));
        int width = mContent.getMeasuredWidth();
        int height = mContent.getMeasuredHeight();
        setMeasuredDimension(width, height);
        int menuWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        mLeftMenu.measure(menuWidthSpec, menuHeightSpec);
        mRightMenu.measure(menuWidthSpec, menuHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        mContent.layout(0, 0, width, height);
        mLeftMenu.layout(-mLeftMenu.getMeasuredWidth(), 0, 0, height);
        mRightMenu.layout(width, 0, width + mRightMenu.getMeasuredWidth(), height);
    }

    boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    /**
     * Whether a point in this view's coordinates falls on the content rather than on a menu.
     */
    boolean isOnContent(float x) {
        float scrolledX = x + getScrollX();
        return scrolledX >= 0 && scrolledX <= getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return mTapToClose;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(ev);
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkDragStart(ev)) {
                    int scrollX = (int) (getScrollX() - (ev.getX() - mLastX));
                    scrollTo(Math.max(-mLeftMenu.getWidth(), Math.min(mRightMenu.getWidth(), scrollX)));
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    settle();
                } else if (mTapToClose) {
                    smoothCloseMenu();
                }
                mDragging = false;
                mTapToClose = false;
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        mDownX = mLastX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
        mTapToClose = isMenuOpen() && isOnContent(ev.getX());
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private boolean checkDragStart(MotionEvent ev) {
        if (!mDragging) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            boolean hasMenu = mLeftMenu.getChildCount() > 0 || mRightMenu.getChildCount() > 0;
            if (hasMenu && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                mDragging = true;
                mLastX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    /**
     * Settles by position alone, opening past half the menu's width and closing otherwise; the
     * library's row also heeds fling speed, so a quick flick opens or closes it however far it
     * moved.
     */
    private void settle() {
        int scrollX = getScrollX();
        if (scrollX > 0 && scrollX > mRightMenu.getWidth() / 2) {
            smoothScrollTo(mRightMenu.getWidth());
        } else if (scrollX < 0 && -scrollX > mLeftMenu.getWidth() / 2) {
            smoothScrollTo(-mLeftMenu.getWidth());
        } else {
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int x) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    private void scrollTo(int x) {
        scrollTo(x, 0);
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        scrollTo(0, 0);
    }
}
