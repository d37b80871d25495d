/*
 * Robolectric tests of the recorded-replay screen, which is reached from a live course page. A
 * full replay plays its recording and shows the room's earlier messages as chat. A trial replay
 * stops with an overlay once its allowed time is up. A message typed into a replay's comment box
 * is added to the end of its chat. Each test logs in first, and the replay tests set wifi and a
 * media length before opening the course page.
 */
package com.jalnerio.zhengma.live;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.LiveIntroduceActivity;
import com.jalnerio.zhengma.activity.MainActivity;
import com.jalnerio.zhengma.activity.RemindActivity;
import com.jalnerio.zhengma.ijkplayer.view.IjkVideoView;
import com.tencent.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    @Test
    public void replayPlaysTheRecordingWithTheRoomsChatHistory() throws Exception {
        TestSupport.loginAs("2001");
        AppHost.launch();
        AppHost.follow(MainActivity.class, 10000);
        AppHost.settle(1000);
        // Two room messages are delivered before the screen opens. The final chat check shows they
        // are loaded as history, in delivery order, each as "name: text" on its own line.
        TIMManager.getInstance().deliverFromMember("zb6003", "4001", "张明远", "http://127.0.0.1/img/a.png", "开始了吗");
        TIMManager.getInstance().deliverFromMember("zb6003", "4002", "陈静", "http://127.0.0.1/img/b.png", "开始了");
        Live.onWifi();
        // 1800000 ms is 30 minutes, which the total-duration label shows as "30:00".
        Live.media("replay/6003.mp4", 1800000);

        // Opening course 6003 from its intro page leads straight to the replay screen, which the
        // test then follows.
        Live.start(LiveIntroduceActivity.class, new Intent().putExtra("liveid", "6003"));
        RemindActivity replay = AppHost.follow(RemindActivity.class, 10000);
        AppHost.settle(1500);

        assertTrue(((IjkVideoView) replay.findViewById(R.id.video_view)).isPlaying());
        assertEquals("30:00", ((TextView) replay.findViewById(R.id.total_duration)).getText().toString());
        assertEquals("张明远: 开始了吗\n陈静: 开始了\n", Live.chat(replay));
    }

    /** The trial of the paid replay 6008, opened from its course page on wifi. */
    private static RemindActivity trialReplay() throws Exception {
        Live.onWifi();
        Live.media("replay/6008.mp4", 1800000);
        Activity intro = Live.start(LiveIntroduceActivity.class, new Intent().putExtra("liveid", "6008"));
        // rl_gotry is the trial button on the course page. Clicking it opens the replay in trial
        // mode.
        intro.findViewById(R.id.rl_gotry).performClick();
        RemindActivity replay = AppHost.follow(RemindActivity.class, 10000);
        AppHost.settle(1000);
        return replay;
    }

    @Test
    public void trialReplayStopsAtItsLimit() throws Exception {
        TestSupport.loginAs("2001");
        RemindActivity replay = trialReplay();
        assertEquals("免费试看1分钟，观看完整版，请购买", ((TextView) replay.findViewById(R.id.tx_sktime)).getText().toString());

        // With the one-second settle in trialReplay, 50 more seconds bring the clock to 51 s, and
        // the video is still playing. The next 12 seconds take it to 63 s, past the trial's end,
        // so the overlay rl_skover shows and playback stops.
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        assertTrue(((IjkVideoView) replay.findViewById(R.id.video_view)).isPlaying());
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, replay.findViewById(R.id.rl_skover).getVisibility());
        assertFalse(((IjkVideoView) replay.findViewById(R.id.video_view)).isPlaying());
    }

    @Test
    public void aMessageSentInARoomWithoutHistoryShowsInItsChat() throws Exception {
        TestSupport.loginAs("2001");
        AppHost.launch();
        AppHost.follow(MainActivity.class, 10000);
        AppHost.settle(1000);
        RemindActivity replay = trialReplay();

        ((EditText) replay.findViewById(R.id.ed_plnr)).setText("回放里还能提问吗");
        replay.findViewById(R.id.rl_qxpl2).performClick();
        AppHost.settle(500);
        // Only the end of the chat is checked. The sent text must be its last line, prefixed with
        // the sender name the app shows.
        assertTrue(Live.chat(replay).endsWith("李文静: 回放里还能提问吗\n"));
    }
}
