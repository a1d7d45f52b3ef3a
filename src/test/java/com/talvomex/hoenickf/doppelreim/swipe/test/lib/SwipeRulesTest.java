package com.talvomex.hoenickf.doppelreim.swipe.test.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvomex.hoenickf.doppelreim.swipe.test.swipe.TinderDirectionalCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final SwipeDirectionalView view = new SwipeDirectionalView(context, null);

    private TinderDirectionalCard addCard() {
        view.getBuilder().setSwipeHorizontalThreshold(50).setSwipeVerticalThreshold(80);
        view.addItemRemoveListener(count -> events.add("left " + count));
        TinderDirectionalCard card = new TinderDirectionalCard((id, up) -> events.add("vote " + up), callback -> events.add("load"),
                null, new RelativeLayout(context));
        view.addView(card);
        return card;
    }

    private void drag(float dx, float dy) {
        View card = view.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    @Test
    public void releaseDirectionFollowsTheThresholdsAndTheLongerAxis() {
        addCard();
        assertNull(view.releaseDirection(49, 79));
        assertEquals(SwipeDirection.RIGHT, view.releaseDirection(50, 0));
        assertEquals(SwipeDirection.LEFT, view.releaseDirection(-50, 79));
        assertEquals(SwipeDirection.TOP, view.releaseDirection(10, -80));
        assertEquals(SwipeDirection.BOTTOM, view.releaseDirection(60, 90));
        assertEquals(SwipeDirection.RIGHT, view.releaseDirection(100, 90));
    }

    @Test
    public void rightAndTopVoteUpLeftAndBottomVoteDown() {
        String[] expected = {"vote true", "vote true", "vote false", "vote false"};
        float[][] drags = {{60, 0}, {0, -90}, {-60, 0}, {0, 90}};
        for (int i = 0; i < drags.length; i++) {
            events.clear();
            addCard();
            drag(drags[i][0], drags[i][1]);
            assertEquals(expected[i], events.get(1));
            assertEquals(0, view.getChildCount());
        }
    }

    @Test
    public void doSwipeRemovesTheCardWithoutVotingAndUnbindsIt() {
        TinderDirectionalCard card = addCard();
        assertNotNull(card.suggestionTextView);
        view.doSwipe(true);
        assertEquals("[load, left 0]", events.toString());
        assertEquals(0, view.getChildCount());
        assertNull(card.suggestionTextView);
    }

    static class Reusable {
        Object kept = "view";
    }

    @Test
    public void unbindClearsOnlyNonReusableResolvers() {
        Reusable reusable = new Reusable();
        new ViewBinder<Reusable, View>(reusable).unbind();
        assertEquals("view", reusable.kept);

        TinderDirectionalCard card = new TinderDirectionalCard(null, null, null, null);
        card.swipeCardCopy = new android.widget.ImageView(context);
        ViewBinder<TinderDirectionalCard, View> binder = new ViewBinder<>(card);
        binder.unbind();
        assertNull(card.swipeCardCopy);
        assertNull(binder.getResolver());
    }

    @Test
    public void cardWithoutSuggestionShowsRefreshAndUnboundCardIgnoresIt() {
        TinderDirectionalCard card = addCard();
        card.onNextSuggestion(null);
        assertEquals(View.VISIBLE, card.refreshImageView.getVisibility());
        assertEquals(View.INVISIBLE, card.progressBarGetSuggestion.getVisibility());
        view.removeAllViews();
        card.onNextSuggestion(null);
        assertNull(card.refreshImageView);
    }
}
