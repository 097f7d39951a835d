/*
 * Inflates find_fragment_viewpager into a bare AppCompatActivity and sets up RollPagerView as
 * FindFragment does: a 2000 ms play delay, an 800 ms turn, a ColorPointHintView and a
 * LoopPagerAdapter with three real pages. The test then moves the main looper's clock forward.
 * Every 2000 ms the inner ViewPager's item goes up by one, while toRealPosition wraps it back into
 * 0..2. A final tap reports the page then shown to the click listener.
 */
package com.dravinix.memory_butler.View;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravinix.memory_butler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The shop banner (set up as FindFragment sets it up) turns by itself and goes round: after its
 * last page comes its first again, still moving forwards; a tap names the page shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RollPagerViewTest {

    @Test
    public void bannerTurnsAndLoops() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.find_fragment_viewpager);
        RollPagerView banner = activity.findViewById(R.id.package_viewPager);
        banner.setPlayDelay(2000);
        banner.setAnimationDurtion(800);
        ColorPointHintView hint = new ColorPointHintView(activity, Color.WHITE, R.color.pagerView_hintColor);
        hint.setDrawable(6, 6);
        banner.setHintView(hint);
        final LoopPagerAdapter adapter = new LoopPagerAdapter(banner) {
            @Override
            public View getView(ViewGroup container, int position) {
                return new ImageView(container.getContext());
            }

            @Override
            public int getRealCount() {
                // toRealPosition maps every pager position onto one of these three pages.
                return 3;
            }
        };
        banner.setAdapter(adapter);
        final List<Integer> clicked = new ArrayList<>();
        banner.setOnItemClickListener(clicked::add);
        // The banner's first child must be its ViewPager, or the cast fails.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The first item need not be 0, so items are compared relative to it.
        int start = pager.getCurrentItem();

        List<Integer> shown = new ArrayList<>();
        // A turn starts every 2000 ms and takes 800 ms.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        // After the first 900 ms, each check falls 100 ms after a turn's 800 ms animation ends:
        // turn 1 starts at 2000 ms, ends at 2800 ms and is checked at 2900 ms; turn 4 is checked
        // at 8900 ms.
        for (int turn = 1; turn <= 4; turn++) {
            ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
            assertEquals(start + turn, pager.getCurrentItem());
            // The start item is page 0, so the next four items show pages 1, 2, 0 and 1; the 0
            // after the 2 is the wrap-around.
            shown.add(adapter.toRealPosition(pager.getCurrentItem()));
        }
        assertEquals(Arrays.asList(1, 2, 0, 1), shown);

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap. The listener gets page 1,
        // the one shown after turn 4.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(Arrays.asList(1), clicked);
    }
}
