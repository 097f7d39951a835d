/*
 * Runs a swipeable stack of four recycled card views over a list of cards. Finger drags go through
 * ViewDragHelper, and motion after a release or a button press uses each CardItemView's own
 * springs. A leaving card moves from flyOut, through onViewPosChanged noticing it is outside the
 * panel, to finishVanish. finishVanish advances isShowing, tells the listener, rebinds the view to
 * a card further down the list and restacks. The slot lookup depends only on isShowing and
 * returns, so those counters must always change together with rebinding; restack then fixes the
 * drawing order and the scale and offset of the lower levels. fillData must run after inflation,
 * because it binds the slot views found in onFinishInflate.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Fragment.CardSlideFragment;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.QueryUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The review deck: the four CardItemViews declared inside it show the current card and the next
 * three, stacked. The top card is dragged with the finger: dragged up far enough it is remembered
 * (VANISH_TYPE_UP), dragged right far enough it is forgotten (VANISH_TYPE_RIGHT), otherwise it
 * springs back; a tap on it is an item click (the host flips it). A card that leaves is told to the
 * CardSwitchListener (onCardVanish), its view goes to the bottom of the stack with the card three
 * places on, and the next card is told (onShow).
 * <p>
 * Card index i is always shown by the view with slot (i + returns) % 4, where returns counts the
 * undos (Returnlast); slots 0..3 are card_item_first, _second, _third and _fourth. The host finds
 * the view of a card with the same rule.
 */
public class CardSlidePanel extends ViewGroup {

    /** Vanish types told to onCardVanish; the host scores 0..3 and takes other types as they are. */
    public static final int VANISH_TYPE_UP = 0;
    public static final int VANISH_TYPE_RIGHT = 1;
    /**
     * ERROR and CORRECT are sent only through vanishOnBtnClick; drags produce only UP or RIGHT.
     */
    public static final int VANISH_TYPE_ERROR = 2;
    public static final int VANISH_TYPE_CORRECT = 3;
    /** The card was taken out of the review by the host (hidden, quit, finished): no score, no undo. */
    public static final int VANISH_TYPE_TAKEN_OUT = 6;

    /**
     * Four views cover the top card and three below it. A view that leaves is rebound to card
     * isShowing + 3.
     */
    private static final int VIEW_COUNT = 4;
    /** Scale lost per stack level below the top card. */
    private static final float SCALE_STEP = 0.05f;

    /** The card list of the deck, a copy of the one given to fillData; the host may replace entries. */
    public List<CardBean> dataList = new ArrayList<>();

    /**
     * Indexed by slot and fixed after onFinishInflate. Which slot is on top rotates as isShowing
     * and returns change.
     */
    private final CardItemView[] slotViews = new CardItemView[VIEW_COUNT];
    private final ViewDragHelper dragHelper;
    /**
     * Eight dp in pixels, used three ways: the vertical offset per stack level, the room kept
     * under the cards in onMeasure, and the margin past the edge when a card flies out.
     */
    private final int yStep;
    private final int touchSlop;
    /**
     * Eight times the system minimum, so only a clear fling counts as a swipe when the card has
     * moved only a little.
     */
    private final int minFlingVelocity;
    private CardSwitchListener cardSwitchListener;

    /** Index in dataList of the top card; dataList.size() once the deck is done. */
    private int isShowing;
    /**
     * Counts the undos since fillData. Undo lowers isShowing by one and raises this by one, so the
     * sum, and with it every view's slot, stays the same.
     */
    private int returns;
    /**
     * The resting position shared by all cards, recomputed on each layout; drag distances and
     * progress are measured from it.
     */
    private int originLeft;
    private int originTop;
    /**
     * Stays false until a layout with children has happened. Until then flyOut skips the
     * animation, because views without a size cannot travel out of the panel.
     */
    private boolean laidOut;

    /**
     * The view animating out. While it is set, new drags, taps, further flyOuts and undo are all
     * refused.
     */
    private CardItemView flyingView;
    /**
     * The type given to flyOut, held until finishVanish reports it.
     */
    private int flyingType;
    /**
     * Stops finishVanish from being posted twice when several position changes report the view as
     * out.
     */
    private boolean vanishPosted;
    /**
     * Stays -1 until a card has left. It is passed to onTopProgress, and Returnlast uses it to
     * choose the restore call.
     */
    private int lastVanishType = -1;
    /**
     * Set only after a scored vanish (types 0 to 3) and cleared by the undo itself, so each vanish
     * allows at most one undo.
     */
    private boolean canReturn;

    private float downX;
    private float downY;
    /** The gesture reached this panel from its start (no card child took it) and has not moved. */
    private boolean tap;

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSlidePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Eight dp converted to pixels with the display density; for example, density 3 gives 24
        // px.
        yStep = (int) (8 * getResources().getDisplayMetrics().density);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
        // Sensitivity 1 keeps ViewDragHelper's default touch slop; DragCallback decides capture
        // and release.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    /**
     * Tells the host about the deck.
     */
    public interface CardSwitchListener {
        /** The card at index is now on top. */
        void onShow(int index);

        /** The card at index left the deck, type being one of the VANISH_TYPE_ values. */
        void onCardVanish(int index, int type);

        /** The top card was tapped: its view, its index and its view's slot. */
        void onItemClick(View cardview, int index, int cardIndex);

        /** A top bar action (index); the deck's host has its own top bar, so the panel sends none. */
        void onTopClick(int status_vanish, int index);

        /** The progress ring of the top card was tapped: the last vanish type and the card index. */
        void onTopProgress(int status_vanish, int index);
    }

    /**
     * A null listener stops the deck: the top card can't be dragged or sent away by a button.
     */
    public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
        this.cardSwitchListener = cardSwitchListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each id must name a CardItemView child, or the cast or the setParentView call fails.
        int[] ids = {R.id.card_item_first, R.id.card_item_second, R.id.card_item_third, R.id.card_item_fourth};
        for (int slot = 0; slot < VIEW_COUNT; slot++) {
            slotViews[slot] = (CardItemView) findViewById(ids[slot]);
            final CardItemView view = slotViews[slot];
            view.setParentView(this);
            OnClickListener progressClick = v -> {
                // Only the ring on the top card reacts; taps on the rings of lower cards are
                // ignored.
                if (cardSwitchListener != null && view == topView()) {
                    cardSwitchListener.onTopProgress(lastVanishType, isShowing);
                }
            };
            // Both ring views share one listener.
            view.findViewById(R.id.card_item_period_circle).setOnClickListener(progressClick);
            view.findViewById(R.id.card_item_period_circle_back).setOnClickListener(progressClick);
        }
        // Sets the drawing order and the scale of the lower cards before any data arrives.
        restack(0);
    }

    /**
     * Starts the deck on list, from its first card.
     */
    public void fillData(List<CardBean> list) {
        // The list is copied, so later changes to the caller's list cannot shift the deck. With
        // both counters at zero, slot equals level again.
        dataList = new ArrayList<>(list);
        isShowing = 0;
        returns = 0;
        canReturn = false;
        lastVanishType = -1;
        // Levels past the end of the list are hidden by bind; for example, a two-card list leaves
        // levels 2 and 3 invisible.
        for (int level = 0; level < VIEW_COUNT; level++) {
            bind(viewOf(level), level);
        }
        restack(0);
        // An empty list sends no onShow, and all four views stay hidden.
        if (cardSwitchListener != null && !dataList.isEmpty()) {
            cardSwitchListener.onShow(0);
        }
    }

    /**
     * The error (left) or correct (up) button: the top card leaves as if swiped, with that type.
     */
    public void vanishOnBtnClick(int type) {
        if (cardSwitchListener == null) {
            return;
        }
        // Types other than ERROR and CORRECT do nothing.
        if (type == VANISH_TYPE_ERROR) {
            flyOut(type, -1, 0);
        } else if (type == VANISH_TYPE_CORRECT) {
            flyOut(type, 0, -1);
        }
    }

    /** The host took the top card out (hidden or quit): it leaves to the left. */
    public void leftAnimation() {
        // Unlike vanishOnBtnClick, this and upAnimation run even without a listener; finishVanish
        // then skips the callbacks.
        flyOut(VANISH_TYPE_TAKEN_OUT, -1, 0);
    }

    /** The host finished the top card: it leaves upwards. */
    public void upAnimation() {
        flyOut(VANISH_TYPE_TAKEN_OUT, 0, -1);
    }

    /**
     * Undo of the last swipe or button: the host puts its records of the card back from the copy
     * lastCardBean it took before the score (upSlipOrReturn / rightSlipOrReturn with that copy),
     * the card is on top again, and the host leaves its finished state (returnLast). Only the last
     * scored card can come back, once.
     *
     * @return whether the card came back
     */
    public boolean Returnlast(CardSlideFragment fragment, CardBean lastCardBean) {
        // Refused while a card is flying, before any card has left, when the last vanish was not
        // scored, or when no copy is given.
        if (!canReturn || lastCardBean == null || isShowing == 0 || flyingView != null) {
            return false;
        }
        canReturn = false;
        if (lastVanishType == VANISH_TYPE_UP || lastVanishType == VANISH_TYPE_CORRECT) {
            // UP and CORRECT both restore through upSlipOrReturn; the code string differs between
            // a swipe and a button.
            fragment.upSlipOrReturn(lastCardBean, QueryUtil.getAllPeriod(lastCardBean.getCard_period_id()),
                    lastVanishType == VANISH_TYPE_UP ? "3" : "8,2");
        } else {
            // RIGHT and ERROR restore through rightSlipOrReturn with the copy's finish_period.
            // Types -1 and 6 never reach here, because canReturn is false after them.
            fragment.rightSlipOrReturn(lastCardBean, lastCardBean.getFinish_period(),
                    lastVanishType == VANISH_TYPE_RIGHT ? "11" : "8,1");
        }
        // Every view keeps its place in the stack and shows the card before the one it showed.
        isShowing--;
        returns++;
        for (int level = 0; level < VIEW_COUNT; level++) {
            // For example, after cards 0 to 2 have left, isShowing goes from 3 to 2 and returns
            // from 0 to 1. The top slot stays (3+0)%4 = 3 and now shows card 2.
            bind(viewOf(level), isShowing + level);
        }
        restack(0);
        fragment.returnLast();
        return true;
    }

    /**
     * Told by a CardItemView each time its springs move it: the cards below follow the top card's
     * distance, and a card sent away is done once it is out of the panel.
     */
    public void onViewPosChanged(CardItemView view) {
        // Only the top card's motion changes the stack; progress follows its distance from the
        // resting place.
        if (view == topView()) {
            restack(progressOf(view));
        }
        if (view == flyingView && !vanishPosted && isOut(view)) {
            vanishPosted = true;
            // Posted: the spring of the other axis may still move the view in this frame.
            post(this::finishVanish);
        }
    }

    private void flyOut(int type, int dirX, int dirY) {
        CardItemView top = topView();
        // Ignored while another card is flying or once the deck is done, so repeated button taps
        // send only one card.
        if (flyingView != null || isShowing >= dataList.size()) {
            return;
        }
        flyingView = top;
        flyingType = type;
        vanishPosted = false;
        // Before the first layout the views have no size, so the card is finished on a later frame
        // without animating.
        if (!laidOut) {
            vanishPosted = true;
            post(this::finishVanish);
            return;
        }
        // The target is past the edge by yStep. For example, a 300 px card in a 360 px panel with
        // yStep 24 goes to -324 when leaving left and 384 when leaving right; a vertical exit
        // keeps its current left.
        int x = dirX < 0 ? -top.getWidth() - yStep : dirX > 0 ? getWidth() + yStep : top.getLeft();
        // Only upward exits are supported vertically; any other dirY keeps the current top.
        int y = dirY < 0 ? -top.getHeight() - yStep : top.getTop();
        // The springs move the view; onViewPosChanged sees it leave the panel and posts
        // finishVanish.
        top.animTo(x, y);
    }

    private void finishVanish() {
        CardItemView view = flyingView;
        if (view == null) {
            return;
        }
        // Cleared before the view is moved back, so any position report from the moves below finds
        // no flying view.
        flyingView = null;
        view.onStartDragging();
        // Post-increment: index is the card that left, and isShowing now names the new top. The
        // same view's slot is now level 3, since (old + 1 + 3 + returns)%4 equals its old slot.
        int index = isShowing++;
        lastVanishType = flyingType;
        // TAKEN_OUT (6), and any type outside 0 to 3, turns undo off.
        canReturn = flyingType >= VANISH_TYPE_UP && flyingType <= VANISH_TYPE_CORRECT;
        if (cardSwitchListener != null) {
            // Told before the view is rebound, so the host still finds the card that left in this
            // view by the slot rule.
            cardSwitchListener.onCardVanish(index, flyingType);
        }
        view.setScreenX(originLeft);
        view.setScreenY(originTop);
        // Puts the springs at rest where the view now is, so no late spring frame moves it back out.
        view.animTo(originLeft, originTop);
        // Card isShowing + 3 is the last of the four levels; past the end of the list the view is
        // hidden.
        bind(view, isShowing + VIEW_COUNT - 1);
        restack(0);
        // No onShow after the last card: isShowing then equals dataList.size() and the deck is
        // done.
        if (cardSwitchListener != null && isShowing < dataList.size()) {
            cardSwitchListener.onShow(isShowing);
        }
    }

    /** Shows card index on view, face up, or hides the view when there is no such card. */
    private void bind(CardItemView view, int index) {
        // showFront runs on every bind, hidden or not, so a recycled view always starts from the
        // same face.
        view.showFront();
        if (index < dataList.size()) {
            view.setVisibility(VISIBLE);
            view.fillData(dataList.get(index), dataList.size(), index);
        } else {
            // INVISIBLE instead of GONE keeps the view's size and layout.
            view.setVisibility(INVISIBLE);
        }
    }

    /** The view at stack level (0 is the top). */
    private CardItemView viewOf(int level) {
        // For example, isShowing 5, returns 1 and level 2 give slot (5+2+1)%4 = 0, the
        // card_item_first view.
        return slotViews[(isShowing + level + returns) % VIEW_COUNT];
    }

    private CardItemView topView() {
        return viewOf(0);
    }

    /**
     * Puts the views in stack order (the top one drawn last) when that changed, and sizes the
     * lower ones: each level is smaller and lower by one step, and they move up towards the next
     * level as the top card goes (progress 0..1).
     */
    private void restack(float progress) {
        boolean ordered = true;
        for (int level = 0; level < VIEW_COUNT; level++) {
            // The order is right when level 0 is the last child and level 1 the one before it, and
            // so on, because later children draw over earlier ones.
            ordered &= indexOfChild(viewOf(level)) == getChildCount() - 1 - level;
        }
        if (!ordered) {
            // Bringing the bottom level forward first and the top level last leaves the top card
            // as the last child.
            for (int level = VIEW_COUNT - 1; level >= 0; level--) {
                viewOf(level).bringToFront();
            }
        }
        for (int level = 1; level < VIEW_COUNT; level++) {
            // Levels 1 and 2 move toward the level above as progress grows, while level 3 stays at
            // step 2 behind level 2. For example, at progress 0.5 level 1 has step 0.5 and scale
            // 0.975, and level 2 has step 1.5 and scale 0.925.
            float step = Math.min(level, 2) - (level <= 2 ? progress : 0);
            CardItemView view = viewOf(level);
            view.setPivotX(view.getWidth() / 2f);
            // With the pivot at the bottom centre, a scaled card shrinks toward its bottom edge,
            // so with the downward translation its lower edge shows under the card above.
            view.setPivotY(view.getHeight());
            view.setScaleX(1 - SCALE_STEP * step);
            view.setScaleY(1 - SCALE_STEP * step);
            view.setTranslationY(yStep * step);
        }
        CardItemView top = topView();
        // The scale is reset because the view now on top may have been a lower level at the last
        // call.
        top.setScaleX(1);
        top.setScaleY(1);
        top.setTranslationY(0);
    }

    private float progressOf(View view) {
        // Uses the larger of the two axis distances. With a threshold of a third of the width, a
        // 300 px card moved 60 px gives 60 / 100 = 0.6.
        int distance = Math.max(Math.abs(view.getLeft() - originLeft), Math.abs(view.getTop() - originTop));
        // At least 1, so a zero-width view before layout cannot produce a NaN or infinite
        // progress.
        int threshold = Math.max(1, view.getWidth() / 3);
        return Math.min(1f, (float) distance / threshold);
    }

    private boolean isOut(View view) {
        // A card counts as out only when it is wholly past an edge; a card still partly visible
        // counts as in.
        return view.getBottom() <= 0 || view.getTop() >= getHeight()
                || view.getRight() <= 0 || view.getLeft() >= getWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The cards fill the padded width exactly and give up 2 * yStep of height, which is room
        // for the two offset levels below.
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom() - 2 * yStep);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    /**
     * All cards share one place, centred at the top; a card that is being dragged or is moving keeps
     * its distance from that place through a layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The old origin is kept so a moving card's offset can be carried over to the new origin.
        int oldLeft = originLeft;
        int oldTop = originTop;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // All children get the same measured width from onMeasure, so every child computes the
            // same origin.
            originLeft = getPaddingLeft() + (r - l - getPaddingLeft() - getPaddingRight() - width) / 2;
            originTop = getPaddingTop();
            // On the first layout every child starts at the origin. Later layouts keep each
            // child's offset from the old origin, so a card dragged 40 px right stays 40 px right
            // after a size change.
            int dx = laidOut ? child.getLeft() - oldLeft : 0;
            int dy = laidOut ? child.getTop() - oldTop : 0;
            child.layout(originLeft + dx, originTop + dy, originLeft + dx + width, originTop + dy + height);
        }
        // A layout with no children leaves laidOut false, so flyOut then finishes without
        // animating.
        laidOut = getChildCount() > 0;
        // Reapplies the stack scaling for the top card's current distance.
        restack(progressOf(topView()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reset on every down, so a gesture that a child started and that later becomes a drag
            // is never a tap.
            tap = false;
        }
        // Once the helper sees a drag past its slop on the top card, it takes the gesture from the
        // child and the rest arrives in onTouchEvent.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    /**
     * Reached from the start of a gesture when no card child takes it; a gesture that a child
     * started comes here only once it is a drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the slop square once ends the tap for the rest of the gesture, even if
                // the finger comes back.
                tap &= Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop;
                break;
            default:
                break;
        }
        // The helper gets every event, the down included, so it can capture the top card on a
        // drag.
        dragHelper.processTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && tap && cardSwitchListener != null
                && flyingView == null && isShowing < dataList.size()) {
            CardItemView top = topView();
            // The down point is checked against the top card's bounds, so taps on empty panel
            // space or on the edges of the lower cards are not clicks.
            if (downX >= top.getLeft() && downX < top.getRight() && downY >= top.getTop() && downY < top.getBottom()) {
                // The third argument is the view's slot, worked out by the slot rule.
                cardSwitchListener.onItemClick(top, isShowing, (isShowing + returns) % VIEW_COUNT);
            }
        }
        // Always returns true, so the rest of the gesture keeps coming here.
        return true;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the top card can be captured, and only while a listener is set, no card is
            // flying and cards remain.
            return cardSwitchListener != null && flyingView == null
                    && isShowing < dataList.size() && child == topView();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            ((CardItemView) capturedChild).onStartDragging();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // No clamping: the card follows the finger anywhere, even outside the panel.
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Non-zero drag ranges let the helper take a drag in either axis even when a clickable
            // child took the down.
            return 1;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 1;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Drags report through the same path as spring moves, so the stack follows the finger.
            onViewPosChanged((CardItemView) changedView);
        }

        /**
         * Up more than a quarter of the card (or flung up), and more up than sideways: remembered.
         * Right more than a third of the card (or flung right), and more sideways than up: forgotten.
         * Anything else goes back.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            CardItemView card = (CardItemView) releasedChild;
            int dx = card.getLeft() - originLeft;
            int dy = card.getTop() - originTop;
            // For example, a 400 px tall card moved 120 px up and 30 px sideways passes, since 120
            // > 100. Moved only 60 px up, it passes only when flung up faster than
            // minFlingVelocity and beyond the touch slop.
            boolean up = -dy > Math.abs(dx) && (-dy > card.getHeight() / 4 || (-yvel > minFlingVelocity && -dy > touchSlop));
            boolean right = dx > Math.abs(dy) && (dx > card.getWidth() / 3 || (xvel > minFlingVelocity && dx > touchSlop));
            // If the listener was cleared during the drag, the release always springs back.
            if (up && cardSwitchListener != null) {
                flyOut(VANISH_TYPE_UP, 0, -1);
            } else if (right && cardSwitchListener != null) {
                flyOut(VANISH_TYPE_RIGHT, 1, 0);
            } else {
                // Each spring step is reported to onViewPosChanged, so progress shrinks back to
                // zero as the card returns.
                card.animTo(originLeft, originTop);
            }
        }
    }
}
