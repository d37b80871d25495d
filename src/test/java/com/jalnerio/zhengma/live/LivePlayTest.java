/*
 * Covers the live room: playing the stream, the viewer count, group chat through TIMManager,
 * toggling a favorite, a timed trial whose start is kept in shared preferences, and joining a free
 * course. Before a room opens, Live.onWifi and Live.media set up the network and the stream. Rooms
 * open either through the introduction screen (enter) or directly via Live.start. After each test
 * every open screen is closed.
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
import com.jalnerio.zhengma.activity.LivePlayActvity;
import com.jalnerio.zhengma.activity.MainActivity;
import com.jalnerio.zhengma.ijkplayer.view.IjkVideoView;
import com.tencent.TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apphost.AppHost;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LivePlayTest {

    /** A live room asks the server for its state every 30 s until it closes; a later test must not get the answers. */
    @After
    public void leaveTheRooms() throws Exception {
        // Closing every activity stops the rooms' periodic requests before the next test starts.
        AppHost.closeAll();
    }

    private static LivePlayActvity enter(String liveid) throws Exception {
        // Entering through the introduction lets it route a bought course into the room, which is
        // then followed for up to 10000 ms.
        Live.start(LiveIntroduceActivity.class, new Intent().putExtra("liveid", liveid));
        LivePlayActvity room = AppHost.follow(LivePlayActvity.class, 10000);
        AppHost.settle(1500);
        return room;
    }

    /**
     * The key where the room keeps the trial's start time, for example "zbkct20016006" for course
     * 6006. It holds only while user 2001 is logged in.
     */
    private static String sktKey(String liveid) {
        return "zbkct2001" + liveid;
    }

    @Test
    public void roomPlaysTheStreamCountsViewersAndCarriesTheGroupChat() throws Exception {
        StubServer.reset(); // viewers of the room from earlier tests would still count
        TestSupport.loginAs("2001");
        AppHost.launch();
        AppHost.follow(MainActivity.class, 10000);
        AppHost.settle(1000);
        Live.onWifi();
        // A one-hour stream (3600000 ms) at the URL the room plays.
        Live.media("live/6001/index.m3u8", 3600000);
        LivePlayActvity room = enter("6001");

        assertTrue(((IjkVideoView) room.findViewById(R.id.video_view)).isPlaying());
        // After the reset, the count of 1 is this room's own viewer.
        assertEquals("1", ((TextView) room.findViewById(R.id.tx_seenum)).getText().toString());

        ((EditText) room.findViewById(R.id.ed_plnr)).setText("各位老师好");
        room.findViewById(R.id.rl_qxpl2).performClick();
        AppHost.settle(500);
        // Injects a message from another member into group "zb6001" as if it arrived from the chat
        // service.
        TIMManager.getInstance().deliverFromMember("zb6001", "4001", "张明远", "http://127.0.0.1/img/doctor_4001_head.png", "今天讲利尿剂吗？");
        AppHost.settle(500);
        // The own message comes first under the logged-in user's name, followed by the delivered
        // one.
        assertEquals("李文静: 各位老师好\n张明远: 今天讲利尿剂吗?\n", Live.chat(room));

        room.findViewById(R.id.im_sc).performClick();
        AppHost.settle(1000);
        assertTrue(ShadowToast.showedToast("收藏成功！"));
        assertEquals(1, Store.findAll("favorites", "courseId", "6001").size());
        room.findViewById(R.id.im_sc).performClick();
        AppHost.settle(1000);
        assertTrue(ShadowToast.showedToast("取消收藏成功！"));
        // The second click on im_sc toggles the favorite off, dropping the server's record count
        // from 1 to 0.
        assertEquals(0, Store.findAll("favorites", "courseId", "6001").size());
    }

    @Test
    public void trialPlaysUntilItsTimeThenOffersToBuy() throws Exception {
        TestSupport.loginAs("2001");
        Live.onWifi();
        Live.media("live/6006/index.m3u8", 3600000);
        // 60 seconds of "zbsktime" appear as the one-minute trial text.
        LivePlayActvity first = Live.start(LivePlayActvity.class, new Intent().putExtra("liveid", "6006").putExtra("zbsktime", 60));
        assertEquals("免费试看1分钟，观看完整版，请购买", ((TextView) first.findViewById(R.id.tx_sktime)).getText().toString());
        long began = first.getMyShareperance().getLong(sktKey("6006"), 0);
        // On entry the room stores the trial start in seconds under sktKey, so the value must lie
        // within 5 s of now.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - began) < 5);
        assertTrue(((IjkVideoView) first.findViewById(R.id.video_view)).isPlaying());
        assertFalse(first.findViewById(R.id.rl_skover).getVisibility() == View.VISIBLE);

        // Moving the stored start back 55 s leaves 5 s of the 60 s trial. Settling 11500 ms runs
        // past its end, so the overlay shows and playback stops.
        first.getMyShareperance().edit().putLong(sktKey("6006"), began - 55).commit();
        AppHost.settle(11500);
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_skover).getVisibility());
        assertFalse(((IjkVideoView) first.findViewById(R.id.video_view)).isPlaying());

        // A new room for the same course reads the same key, so the trial stays over and nothing
        // plays.
        LivePlayActvity again = Live.start(LivePlayActvity.class, new Intent().putExtra("liveid", "6006").putExtra("zbsktime", 60));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_skover).getVisibility());
        assertFalse(((IjkVideoView) again.findViewById(R.id.video_view)).isPlaying());

        again.findViewById(R.id.rl_ljzf).performClick();
        // The buy button finishes the room with result 222, which the introduction answers by
        // opening payment.
        assertEquals(222, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
    }

    @Test
    public void joiningAFreeCourseEnrolsAndCountsDownToItsStart() throws Exception {
        TestSupport.loginAs("2001");
        Activity intro = Live.start(LiveIntroduceActivity.class, new Intent().putExtra("liveid", "6002"));
        // Course 6002 is free, so the action reads as joining, and clicking it opens the room.
        assertEquals("加入学习", ((TextView) intro.findViewById(R.id.tx_isbuy)).getText().toString());
        intro.findViewById(R.id.rl_ljzf).performClick();
        LivePlayActvity room = AppHost.follow(LivePlayActvity.class, 10000);
        AppHost.settle(2000);
        // The room counts down to the course's start, here 02 days and 23 hours, and shows
        // rl_livestatuerestart.
        assertEquals("02", ((TextView) room.findViewById(R.id.tx_day)).getText().toString());
        assertEquals("23", ((TextView) room.findViewById(R.id.tx_hour)).getText().toString());
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_livestatuerestart).getVisibility());
        boolean enrolled = false;
        for (Map<String, Object> order : Store.findAll("orders", "userId", "2001")) {
            // Each order map's text is searched for the course id and "paid"; |= keeps the flag
            // true once any order matches.
            enrolled |= order.toString().contains("courseId=6002") && order.toString().contains("paid");
        }
        assertTrue(enrolled);
    }
}
