/*
 * Exercises the course player screen: the paywall and trial cut-off for a course not bought, full
 * playback and its saved resume point for a bought one, the pause, seek and full-screen controls,
 * and the prompt before playing off Wi-Fi. Video.play opens the screen for a course id.
 * Video.playItem makes the page's playVideo bridge call with a 10-minute media file. Video.wait
 * runs the app's clock on by whole seconds. Resume points are checked in the LOGIN_INFO
 * preferences once the screen is destroyed.
 */
package com.jalnerio.zhengma.video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.activity.PaySelectActivity;
import com.jalnerio.zhengma.activity.PlayNewActivity;
import com.jalnerio.zhengma.ijkplayer.view.IjkVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * The player's resume points are kept here under "saveid" and "savetime" followed by the
     * course id.
     */
    private final SharedPreferences prefs = Video.app().getSharedPreferences("LOGIN_INFO", 0);

    @Before
    public void login() {
        Video.login();
    }

    private static IjkVideoView player(PlayNewActivity p) {
        return p.findViewById(R.id.video_view);
    }

    @Test
    public void aCourseNotBoughtIsBehindThePaywallAndItsTrialStopsAtItsTime() throws Exception {
        ActivityController<PlayNewActivity> c = Video.play("3102");
        PlayNewActivity p = c.get();
        // rsvc is visible for course 3102, which is not bought, and gone for 3101 in the next
        // test.
        assertEquals(View.VISIBLE, p.findViewById(R.id.rsvc).getVisibility());
        Video.shown(p, "￥68元");

        // Worked: the trial is 300 s. After 290 s the item still plays; after 12 more, 302 s in
        // all, it has stopped and rl_skover shows.
        Video.playItem(p, "3203", 300);
        Video.wait(290);
        assertTrue(player(p).isPlaying());
        Video.wait(12);
        assertFalse(player(p).isPlaying());
        assertEquals(View.VISIBLE, p.findViewById(R.id.rl_skover).getVisibility());
        Video.shown(p, "试看结束，请购买观看完整版");

        // Both buy buttons must start PaySelectActivity for a result with courseId 3102; each pass
        // pops its own started intent.
        for (int button : new int[]{R.id.rl_ljzf, R.id.rl_ljzf2}) {
            p.findViewById(button).performClick();
            Intent buy = shadowOf(p).getNextStartedActivityForResult().intent;
            assertEquals(PaySelectActivity.class.getName(), buy.getComponent().getClassName());
            assertEquals("3102", buy.getStringExtra("courseId"));
        }
        // Destroying the screen is where a position would be saved, and a trial must leave no
        // saveid3102.
        c.pause().stop().destroy();
        assertFalse("a trial keeps no position", prefs.contains("saveid3102"));
    }

    @Test
    public void aBoughtCoursePlaysInFullAndResumesWhereItStopped() throws Exception {
        ActivityController<PlayNewActivity> c = Video.play("3101");
        PlayNewActivity p = c.get();
        assertEquals(View.GONE, p.findViewById(R.id.rsvc).getVisibility());
        // Before any playback, the bridge reports an empty history.
        assertEquals("", Video.js(Video.bridge(p), "getVideoPlayHistory"));
        Video.playItem(p, "3202", 0);
        Video.wait(400);
        assertTrue(player(p).isPlaying());
        assertEquals(View.GONE, p.findViewById(R.id.rl_skover).getVisibility());
        c.pause().stop().destroy();
        assertEquals("3202", prefs.getString("saveid3101", ""));
        int kept = prefs.getInt("savetime3101", 0);
        // Worked: 400 s of play is kept in milliseconds, so the value must be 400000 with 1000 ms
        // of slack each way.
        assertTrue("kept " + kept, kept >= 399000 && kept <= 401000);

        p = Video.play("3101").get();
        String history = (String) Video.js(Video.bridge(p), "getVideoPlayHistory");
        // A second player screen for the same course returns the kept item and time as JSON.
        // Passing it back to playVideo must resume at or past that time within one second.
        assertEquals("{\"id\":\"3202\",\"time\":" + kept + "}", history);
        Video.js(Video.bridge(p), "playVideo", history);
        Video.wait(1);
        assertTrue(player(p).getCurrentPosition() >= kept);
    }

    @Test
    public void theControlsPauseSeekAndTurnToFullScreen() throws Exception {
        PlayNewActivity p = Video.play("3121").get();
        Video.playItem(p, "3205", 0);
        Video.wait(10);
        p.findViewById(R.id.im_bfzt2).performClick();
        assertFalse(player(p).isPlaying());
        p.findViewById(R.id.im_bfzt2).performClick();
        assertTrue(player(p).isPlaying());

        // Worked: seven events on rl_move go down at x 100, move in 20 ms steps, and lift at x
        // 340. That 240-pixel drag to the right must move playback forward by at least 5000 ms.
        int before = player(p).getCurrentPosition();
        View pad = p.findViewById(R.id.rl_move);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100 + 40 * i, 100, 0));
        }
        // wait(0) runs no clock time but still settles the looper for about 700 ms, so the seek
        // takes effect.
        Video.wait(0);
        assertTrue(player(p).getCurrentPosition() >= before + 5000);

        // im_qp toggles the orientation: the first click asks for landscape, the second for
        // portrait again.
        p.findViewById(R.id.im_qp).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        p.findViewById(R.id.im_qp).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
    }

    @Test
    public void offWifiThePlayerAsksBeforePlaying() throws Exception {
        // Overrides the Wi-Fi that login() set, since @Before runs first.
        Video.network(ConnectivityManager.TYPE_MOBILE);
        PlayNewActivity p = Video.play("3122").get();
        Video.playItem(p, "3206", 0);
        Video.wait(1);
        assertFalse(player(p).isPlaying());
        // Nothing plays until the latest dialog's positive button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        Video.wait(1);
        assertTrue(player(p).isPlaying());
    }
}
