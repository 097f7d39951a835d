/*
 * Wraps a ViewPager and drives it with a repeating task: playTask turns one page and then
 * reschedules itself. schedulePlay is the single place that cancels the task and posts it again.
 * Posting needs four things at once: the view is attached, no finger is down, the delay is
 * positive and there are at least two real pages, so every method that changes one of these calls
 * schedulePlay. Positions sent to the dots and to the click listener always go through
 * realPosition.
 */
package com.dravinix.memory_butler.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dravinix.memory_butler.Utils.UiUtil;

/**
 * The shop banner: a pager that turns to the next page by itself every play delay (going round
 * with a LoopPagerAdapter), with a row of dots for the current page. A finger on it holds the
 * turning; a tap on a page is told to the OnItemClickListener with the page's real position.
 */
public class RollPagerView extends RelativeLayout {

    private final ViewPager viewPager;
    private final GestureDetector tapDetector;
    private ColorPointHintView hintView;
    private OnItemClickListener onItemClickListener;
    private int playDelay;
    /**
     * The default turn length in milliseconds, used until setAnimationDurtion changes it. A value
     * of 0 or less makes turnToNext fall back to the ViewPager's own smooth scroll.
     */
    private int animationDuration = 300;
    private boolean attached;
    private boolean touching;
    private ValueAnimator turning;

    /**
     * Runs on the view's handler. After a turn it reposts itself through schedulePlay, which
     * checks the conditions again each time.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            turnToNext();
            schedulePlay();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(realPosition(position));
                }
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                    onItemClickListener.onItemClick(realPosition(viewPager.getCurrentItem()));
                }
                return false;
            }
        });
    }

    /** Milliseconds between two turns; 0 or less: no turning by itself. */
    public void setPlayDelay(int playDelay) {
        this.playDelay = playDelay;
        // Rescheduling at once means a new delay counts from now, and a delay of 0 or less removes
        // any pending turn.
        schedulePlay();
    }

    /** Milliseconds a turn takes. */
    public void setAnimationDurtion(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    /** The dots, at the bottom centre; they follow the adapter's real pages. */
    public void setHintView(ColorPointHintView hintView) {
        if (this.hintView != null) {
            removeView(this.hintView);
        }
        this.hintView = hintView;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = UiUtil.dip2px(getContext(), 8);
        addView(hintView, params);
        // The dots are set up for the current adapter right away, so they can be set before or
        // after the adapter.
        initHint();
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        if (adapter instanceof LoopPagerAdapter) {
            // A loop adapter starts in the middle of its row, not at position 0, so the user can
            // page backwards from the start.
            viewPager.setCurrentItem(((LoopPagerAdapter) adapter).startPosition(), false);
        }
        initHint();
        schedulePlay();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** The LoopPagerAdapter's data changed: start again from its first page. */
    void onDataChanged() {
        // The cast assumes the pager's adapter is the LoopPagerAdapter that is calling this. The
        // jump to its start is not animated.
        LoopPagerAdapter adapter = (LoopPagerAdapter) viewPager.getAdapter();
        if (adapter != null) {
            viewPager.setCurrentItem(adapter.startPosition(), false);
        }
        initHint();
        schedulePlay();
    }

    private int realCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof LoopPagerAdapter) {
            return ((LoopPagerAdapter) adapter).getRealCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    private int realPosition(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).toRealPosition(position) : position;
    }

    private void initHint() {
        if (hintView != null) {
            hintView.initView(realCount(), 1);
            hintView.setCurrent(realPosition(viewPager.getCurrentItem()));
        }
    }

    private void schedulePlay() {
        // The pending task is always removed first, so at most one is ever queued; it is then
        // posted again only when all four conditions hold.
        removeCallbacks(playTask);
        if (attached && !touching && playDelay > 0 && realCount() > 1) {
            postDelayed(playTask, playDelay);
        }
    }

    /**
     * Turns one page on over the animation duration, dragging the pager as a finger would; the last
     * page of a plain adapter turns back to the first.
     */
    private void turnToNext() {
        PagerAdapter adapter = viewPager.getAdapter();
        // Skips while a turn is still animating, so a task that runs late never starts a second
        // fake drag.
        if (adapter == null || adapter.getCount() < 2 || (turning != null && turning.isRunning())) {
            return;
        }
        int next = viewPager.getCurrentItem() + 1;
        // Falls back to setCurrentItem when a drag cannot be faked. At the end of a plain adapter
        // it jumps to 0 without animation; otherwise it smooth scrolls to next. beginFakeDrag
        // returns false while the user is dragging, and a width of 0 means the pager is not laid
        // out yet.
        if (next >= adapter.getCount() || viewPager.getWidth() == 0 || animationDuration <= 0 || !viewPager.beginFakeDrag()) {
            viewPager.setCurrentItem(next >= adapter.getCount() ? 0 : next, next < adapter.getCount());
            return;
        }
        final int width = viewPager.getWidth();
        turning = ValueAnimator.ofInt(0, width);
        turning.setDuration(animationDuration);
        turning.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (viewPager.isFakeDragging()) {
                    // fakeDragBy takes the step since the last frame, and a negative offset moves
                    // the content toward the next page: at 100 px done and 160 px now, it drags by
                    // -60.
                    viewPager.fakeDragBy(done - value);
                }
                done = value;
            }
        });
        turning.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending the fake drag lets the ViewPager settle on a page. This also runs when
                // the animation is cancelled, so no fake drag is left open.
                if (viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
            }
        });
        turning.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A finger down removes the pending turn, and up or cancel lets it be posted again
                // with a fresh delay.
                touching = true;
                schedulePlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                schedulePlay();
                break;
            default:
                break;
        }
        // The detector only watches: its result is ignored, so the pager still gets every event
        // and can be swiped.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedulePlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Removes the pending task and cancels any running turn before detaching, so neither keeps
        // driving a pager that is off screen.
        removeCallbacks(playTask);
        if (turning != null) {
            turning.cancel();
        }
        super.onDetachedFromWindow();
    }
}
