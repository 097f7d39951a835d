/*
 * Robolectric tests for CardItemView. setUp stores a package with uuid "sdemo1" in the greenDao
 * session from AppProcess, builds a host activity, and attaches a CardItemView that has an
 * ExoPlayerManagerImpl. Each test builds its card through card(), which writes the front page file
 * and then inserts the bean. The test then calls fillData and reads the views that result. The
 * video test polls the player until it is ready, then drives playback only by advancing
 * main-looper time, so every duration it checks is in that clock.
 */
package com.dravinix.memory_butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Utils.ExoPlayerManagerImpl;
import com.dravinix.memory_butler.Utils.Settings;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.View.CardItemView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/**
 * A card of the user's own package in the review deck's card view: the page its WebView shows
 * and its video, played from the media host through the player stand-in.
 */
public class CardItemViewTest extends AppProcess {

    /**
     * The view under test; setUp builds a new one before each test, so player state does not carry
     * from one test to the next.
     */
    private CardItemView view;

    @Before
    public void setUp() {
        // External storage reads as mounted before any card file is saved through
        // TextReadWriteUtil in card().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageBean own = new PackageBean();
        own.setPackage_uuid("sdemo1");
        own.setName("Demo words");
        own.setDIY(1);
        // The package row is inserted first, under the same uuid card() gives each card.
        session.getPackageBeanDao().insert(own);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // as CardSlideFragment sets up the deck's views
        view = new CardItemView(host);
        view.setExoPlayerManager(new ExoPlayerManagerImpl(host));
        // Fixed 600 by 1020 pixel layout params give the card a definite size inside the
        // activity's content.
        host.setContentView(view, new ViewGroup.LayoutParams(600, 1020));
    }

    @Test
    public void theFrontShowsItsTextAndImageAndASoundButton() {
        CardBean card = card("apple");
        card.setImage("images/apple.png");
        card.setAudio("audio/apple.wav");
        view.fillData(card, 1, 0);

        WebView front = view.findViewById(R.id.card_preview_html_wv);
        // Robolectric's WebView shadow records the HTML of the last loadDataWithBaseURL call. The
        // page doubles as the assertion message, so a failure prints the whole page.
        String page = shadowOf(front).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<p>apple</p>"));
        // Any path prefix may come before images/apple.png in the src attribute, so the test does
        // not pin where package files resolve; (?s) lets .* span line breaks.
        assertTrue(page, page.matches("(?s).*<img src=\"[^\"]*/images/apple\\.png\".*"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.card_item_iv_audio).getVisibility());
    }

    @Test
    public void itsVideoPlaysFromTheMediaHostAndRepeatsOnlyWhenSet() throws Exception {
        useServerStandIn();
        // MediaPlayer here decodes nothing: every source lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        CardBean card = card("a short clip");
        // the stand-in's media host serves no video; a sound file takes the same way through the player
        card.setVideo("audio/apple.wav");
        view.fillData(card, 1, 0);
        // The player is read from the PlayerView only after fillData has handed it the card's
        // video.
        Player player = ((PlayerView) view.findViewById(R.id.card_preview_html_vb)).getPlayer();
        waitUntilReady(player);

        // as the deck plays the card on top; the setting is on by default
        view.play();
        // 2500 ms of looper time covers two and a half plays of the 1000 ms clip. A player that
        // stopped at the end would show it by now, so READY with playWhenReady still true means it
        // went round again.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue("still playing", player.getPlayWhenReady());
        assertEquals(View.GONE, view.findViewById(R.id.video_preview_iv).getVisibility());

        Settings.setVideoRepeatPlay(false);
        view.play();
        // With repeat off, 1500 ms passes the 1000 ms end once. The player is expected to be
        // paused but still READY rather than ENDED.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertFalse("stopped at the end, back at the start", player.getPlayWhenReady());
    }

    /**
     * Every card built here has uuid "cdemo1x", which is also the name its front_html and
     * back_html fields point to. The title is the text written into that front file, so each test
     * builds one card.
     */
    private CardBean card(String title) {
        CardBean card = new CardBean();
        card.setCard_uuid("cdemo1x");
        card.setPackage_uuid("sdemo1");
        card.setTitle(title);
        card.setContent("back");
        card.setFront_html("cdemo1x");
        card.setBack_html("cdemo1x");
        // The front file is saved under package "sdemo1" before the bean is stored, so it exists
        // by the time fillData runs.
        TextReadWriteUtil.saveStringToSD("cdemo1x", title, "front_html", MyApplication.getContext(), "sdemo1");
        session.getCardBeanDao().insert(card);
        return card;
    }

    private static void waitUntilReady(Player player) throws InterruptedException {
        // Allows at most 20000 ms of wall time. Each round advances the main looper 10 ms so
        // posted player callbacks run, then sleeps 5 ms of real time so other threads can
        // progress. Past the deadline, the test fails with "the video did not load".
        long deadline = System.currentTimeMillis() + 20000;
        while (player.getPlaybackState() != Player.STATE_READY) {
            assertTrue("the video did not load", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }
}
