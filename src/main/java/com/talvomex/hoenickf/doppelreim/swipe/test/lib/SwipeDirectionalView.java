/*
 * A card stack view. addView inflates a card view for each TinderDirectionalCard and keeps it in
 * two parallel lists, and showStack redraws the first displayViewCount of them, smallest at the
 * bottom. CardTouchListener moves only the top card while the finger is down, and on release asks
 * releaseDirection whether the card springs back or leaves. A card that leaves is told its
 * direction first, then removeTopCard drops it from both lists, unbinds it, redraws the stack and
 * tells the listeners how many cards remain. Builder values are read only when the stack is
 * redrawn or a touch is handled, so set them before adding cards.
 */
package com.talvomex.hoenickf.doppelreim.swipe.test.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvomex.hoenickf.doppelreim.res.R;
import com.talvomex.hoenickf.doppelreim.swipe.test.lib.listeners.ItemRemovedListener;
import com.talvomex.hoenickf.doppelreim.swipe.test.swipe.TinderDirectionalCard;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards; index 0 is the top card, the only one that follows the finger. A drag released
 * past a threshold takes the card away and tells it the direction; a shorter one springs back.
 */
public class SwipeDirectionalView extends FrameLayout {

    /**
     * binders and cardViews always share indexes: entry i of each is the same card, and index 0 is
     * the top one.
     */
    private final List<ViewBinder<TinderDirectionalCard, View>> binders = new ArrayList<>();
    private final List<View> cardViews = new ArrayList<>();
    private final List<ItemRemovedListener> itemRemovedListeners = new ArrayList<>();
    private final Builder builder = new Builder();
    /**
     * With the default of 1, only the top card is ever attached to this layout.
     */
    private int displayViewCount = 1;
    private boolean isUndoEnabled;
    /**
     * Both thresholds start at 0. Then every release meets both, so releaseDirection never returns
     * null and every release removes the card.
     */
    private int swipeVerticalThreshold;
    private int swipeHorizontalThreshold;
    private SwipeDecor swipeDecor = new SwipeDecor();

    public SwipeDirectionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Builder getBuilder() {
        return builder;
    }

    public void addItemRemoveListener(ItemRemovedListener listener) {
        itemRemovedListeners.add(listener);
    }

    /**
     * Binds the card to a new card view, puts it at the bottom of the stack and lets it load.
     */
    public void addView(TinderDirectionalCard card) {
        // Inflating with this view as parent but not attached gives the card
        // FrameLayout.LayoutParams, which showStack casts.
        FrameLayout view = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.tinder_card_view, this, false);
        ViewBinder<TinderDirectionalCard, View> binder = new ViewBinder<>(card);
        binder.bindViews(card, view);
        // Each message view becomes a hidden child of the card. It is found again later by its
        // layout id tag.
        addMessage(view, swipeDecor.swipeInMsgLayoutId);
        addMessage(view, swipeDecor.swipeOutMsgLayoutId);
        view.setOnTouchListener(new CardTouchListener());
        binders.add(binder);
        cardViews.add(view);
        // The stack is redrawn before onResolve, so the card is already attached to its view when
        // it loads.
        showStack();
        card.onResolve();
    }

    @Override
    public void removeAllViews() {
        // The super call detaches the views from the layout. The loop then unbinds every card and
        // empties both lists, so a later addView starts a fresh stack.
        super.removeAllViews();
        for (ViewBinder<TinderDirectionalCard, View> binder : binders) {
            binder.unbind();
        }
        binders.clear();
        cardViews.clear();
    }

    /**
     * Takes the top card away as a swipe in (true) or out (false), without calling its swipe
     * callbacks.
     */
    public void doSwipe(boolean in) {
        // On an empty stack nothing happens, and listeners are not called.
        if (!binders.isEmpty()) {
            removeTopCard();
        }
    }

    /**
     * The direction a release at this distance from the start takes the card, null when it stays
     * short of both thresholds. The axis with the longer drag wins when both are past theirs.
     */
    SwipeDirection releaseDirection(float dx, float dy) {
        // Example with a horizontal threshold of 100 and a vertical one of 150. A drag of dx=120,
        // dy=-200 passes both, and |dy| is the larger, so the result is TOP. A drag of dx=120,
        // dy=-130 passes only the horizontal one, so the result is RIGHT. When |dx| equals |dy|,
        // horizontal wins.
        boolean horizontal = Math.abs(dx) >= swipeHorizontalThreshold;
        boolean vertical = Math.abs(dy) >= swipeVerticalThreshold;
        if (horizontal && (!vertical || Math.abs(dx) >= Math.abs(dy))) {
            return dx > 0 ? SwipeDirection.RIGHT : SwipeDirection.LEFT;
        }
        if (vertical) {
            return dy < 0 ? SwipeDirection.TOP : SwipeDirection.BOTTOM;
        }
        return null;
    }

    private static boolean isSwipeIn(SwipeDirection direction) {
        return direction == SwipeDirection.RIGHT || direction == SwipeDirection.TOP;
    }

    private void addMessage(FrameLayout cardView, int layoutId) {
        if (layoutId != 0) {
            View message = LayoutInflater.from(getContext()).inflate(layoutId, cardView, false);
            // The Integer tag lets setMessageVisible find this view again with findViewWithTag,
            // which compares tags by equals.
            message.setTag(layoutId);
            message.setVisibility(View.GONE);
            cardView.addView(message);
        }
    }

    private void showMessage(View cardView, SwipeDirection direction) {
        // A null direction hides both messages. Otherwise exactly one of them shows, depending on
        // isSwipeIn.
        setMessageVisible(cardView, swipeDecor.swipeInMsgLayoutId, direction != null && isSwipeIn(direction));
        setMessageVisible(cardView, swipeDecor.swipeOutMsgLayoutId, direction != null && !isSwipeIn(direction));
    }

    private void setMessageVisible(View cardView, int layoutId, boolean visible) {
        // The lookup gives null when that message layout id is 0, since addMessage then added
        // nothing; the null check turns that into a no-op.
        View message = cardView.findViewWithTag(layoutId);
        if (message != null) {
            message.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // Shows the first displayViewCount cards, the top one last so that it lies above the others.
    private void showStack() {
        // The super call detaches the views without touching binders or cardViews, unlike this
        // class's own removeAllViews.
        super.removeAllViews();
        // Example with displayViewCount 3 and five cards: i runs 2, 1, 0. Cards 3 and 4 stay
        // unattached, and card 0 is added last, so it is drawn on top.
        for (int i = Math.min(displayViewCount, cardViews.size()) - 1; i >= 0; i--) {
            View view = cardViews.get(i);
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.topMargin = swipeDecor.paddingTop;
            view.setScaleX(1 - i * swipeDecor.relativeScale);
            view.setScaleY(1 - i * swipeDecor.relativeScale);
            super.addView(view, params);
        }
    }

    private void removeTopCard() {
        // Removing index 0 from both lists keeps them aligned, and the next card becomes the top
        // one.
        ViewBinder<TinderDirectionalCard, View> binder = binders.remove(0);
        cardViews.remove(0);
        binder.unbind();
        showStack();
        for (ItemRemovedListener listener : itemRemovedListeners) {
            // Listeners get the number of cards left after this removal. For example, 0 means the
            // stack is now empty.
            listener.onItemRemoved(binders.size());
        }
    }

    public class Builder {
        /**
         * Changing the count after cards were added takes effect only at the next add or removal,
         * because only those redraw the stack.
         */
        public Builder setDisplayViewCount(int count) {
            displayViewCount = count;
            return this;
        }

        public Builder setIsUndoEnabled(boolean enabled) {
            isUndoEnabled = enabled;
            return this;
        }

        public Builder setSwipeVerticalThreshold(int threshold) {
            swipeVerticalThreshold = threshold;
            return this;
        }

        public Builder setSwipeHorizontalThreshold(int threshold) {
            swipeHorizontalThreshold = threshold;
            return this;
        }

        public Builder setSwipeDecor(SwipeDecor decor) {
            swipeDecor = decor;
            return this;
        }
    }

    /**
     * One listener per card view. The start point it keeps belongs to the current drag of that
     * view.
     */
    private class CardTouchListener implements OnTouchListener {
        private float startX;
        private float startY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Views below the top card don't consume touches. The identity check also stops a
            // removed card's view from reacting.
            if (cardViews.isEmpty() || cardViews.get(0) != view) {
                return false;
            }
            TinderDirectionalCard card = binders.get(0).getResolver();
            // Raw coordinates are screen-based, so moving the card with setTranslation doesn't
            // shift the reference the offsets are measured from.
            float dx = event.getRawX() - startX;
            float dy = event.getRawY() - startY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The start point is recorded on ACTION_DOWN. Returning true keeps the MOVE
                    // and UP events of this gesture coming here.
                    startX = event.getRawX();
                    startY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    view.setTranslationX(dx);
                    view.setTranslationY(dy);
                    card.onSwipeTouch(startX, startY, event.getRawX(), event.getRawY());
                    // While the finger moves, the direction comes from the longer axis alone, with
                    // no threshold, so a message shows as soon as the card is dragged. A tie goes
                    // horizontal, and a zero drag counts as LEFT.
                    SwipeDirection dragging = Math.abs(dx) >= Math.abs(dy)
                            ? (dx > 0 ? SwipeDirection.RIGHT : SwipeDirection.LEFT)
                            : (dy < 0 ? SwipeDirection.TOP : SwipeDirection.BOTTOM);
                    card.onSwipingDirection(dragging);
                    showMessage(view, dragging);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Both messages are hidden first, whether the card springs back or leaves.
                    showMessage(view, null);
                    SwipeDirection direction = releaseDirection(dx, dy);
                    if (direction == null) {
                        // A drag short of both thresholds snaps back to the card's resting place
                        // at once, with no animation.
                        view.setTranslationX(0);
                        view.setTranslationY(0);
                        card.onSwipeCancelState();
                    } else {
                        // The card hears its direction before removal unbinds it.
                        if (isSwipeIn(direction)) {
                            card.onSwipeInDirectional(direction);
                        } else {
                            card.onSwipeOutDirectional(direction);
                        }
                        removeTopCard();
                    }
                    return true;
                default:
                    // Other actions, such as a second pointer, are not consumed.
                    return false;
            }
        }
    }
}
