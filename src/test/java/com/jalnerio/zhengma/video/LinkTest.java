/*
 * Tests that each way into the app opens the screen it names with the expected extra. These ways
 * are the home and course-page JavaScript bridges, a home ad link, deep links passed through
 * MyApplication statics, and push intents to MainActivity. Most checks are table-driven: each row
 * names a call or link, the screen class expected, the extra key to read and the value expected. A
 * null key checks only the screen. Video.opened waits for the named screen and returns that extra.
 */
package com.jalnerio.zhengma.video;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.activity.*;
import com.jalnerio.zhengma.model.VedioListSigle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import apphost.AppHost;
import stubserver.Store;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    @Before
    public void login() {
        // Logs in before each test. The home bridge's userId call later returns this user's id,
        // "2001".
        Video.login();
    }

    @Test
    public void theHomePageBridgeOpensTheScreensItNames() throws Exception {
        Object home = Video.homeBridge(Video.launch());
        // Each row holds the bridge method, its argument, the expected screen, the extra key and
        // the expected value. The "3" and "4" list types map to the live list and the special
        // list.
        Object[][] calls = {
                {"openCourse", "{\"id\":\"3101\",\"type\":\"vod\"}", PlayNewActivity.class, "vedio", "3101"},
                {"openCourse", "{\"id\":\"6001\",\"type\":\"live\"}", LiveIntroduceActivity.class, "liveid", "6001"},
                {"openSpecial", "8201", SpecailCourseIntroduceActivity.class, "scid", "8201"},
                {"openCourseList", "3", LiveListActivity.class, null, null},
                {"openCourseList", "4", SpecialCourseListActivity.class, null, null},
                {"openMedicalInfo", "{\"id\":\"5001\",\"authorName\":\"王建国\"}", InfomationDetailActivity.class, "id", "5001"},
                {"showPartialWebView", "{\"url\":\"https://h5.example/p.html\"}", DiaoWebViewActivity.class, "durl", "https://h5.example/p.html"},
                {"openWebView", "{\"url\":\"https://h5.example/o.html\"}", WebviewForOutLinkActivity.class, "h5url", "https://h5.example/o.html"},
        };
        for (Object[] c : calls) {
            Video.js(home, (String) c[0], c[1]);
            assertEquals(c[0] + " " + c[1], c[4], Video.opened((Class<?>) c[2], (String) c[3]));
        }
        // curIndex arrives as the string "1" and is passed on as the int extra 1.
        Video.js(home, "imgPreview", "{\"imgs\":[\"a.png\",\"b.png\"],\"curIndex\":\"1\"}");
        Intent pager = Video.started();
        assertArrayEquals(new String[]{"a.png", "b.png"}, pager.getStringArrayExtra("image_urls"));
        assertEquals(1, pager.getIntExtra("image_index", 0));
        Video.js(home, "showCoupon");
        Video.opened(MyCouponListActivity.class, null);
        assertEquals("2001", Video.js(home, "userId"));
    }

    @Test
    public void theCoursePageBridgeOpensCoursesAndItsPanels() throws Exception {
        PlayNewActivity p = Video.play("3101").get();
        Object page = Video.bridge(p);
        Video.js(page, "openCourse", "{\"id\":\"3113\",\"type\":\"vod\"}");
        assertEquals("3113", Video.opened(PlayNewActivity.class, "vedio"));
        // On the course page, list type "2" opens HomeLiveActvity.
        Video.js(page, "openCourseList", "2");
        Video.opened(HomeLiveActvity.class, null);
        Video.js(page, "share", "{\"title\":\"t\",\"desc\":\"d\",\"link\":\"l\",\"imgURL\":\"i\"}");
        Video.js(page, "rePlayVideo", "{\"id\":\"3202\"}");
        // Settling lets the posted UI updates run before the share and replay panels are checked.
        AppHost.settle(200);
        assertEquals(View.VISIBLE, p.findViewById(R.id.rl_share).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.rl_replay).getVisibility());
        p.findViewById(R.id.im_qp).performClick();
        Video.js(page, "showPlayEnd", 0);
        AppHost.settle(200);
        // The play-end call shows a dialog with its message. The auth prompt then shows another.
        Video.shown(Video.dialog(), "当前课程已经播放完毕~");
        Video.js(page, "goAuthPrompt");
        AppHost.settle(200);
        Video.shown(Video.dialog(), "认证康达好医生");
        // closeCurWindow finishes the course page.
        Video.js(page, "closeCurWindow");
        assertTrue(p.isFinishing());
    }

    @Test
    public void theHomeAdOpensTheCourseItLinksTo() throws Exception {
        // Pointing the home ad at a course deep link makes its click go through deep-link handling
        // to course 3106.
        Store.update("homeAd", "id", "10", Collections.<String, Object>singletonMap("h5Url", "ZMDoctor://course/vod/3106"));
        ImageView ad = AppHost.launch().findViewById(R.id.im_gg);
        // The click listener is attached only after the ad loads, so the test waits for it before
        // clicking.
        AppHost.until(ad::hasOnClickListeners, 5000);
        ad.performClick();
        assertEquals("3106", ((VedioListSigle) AppHost.follow(PlayNewActivity.class, 5000)
                .getIntent().getSerializableExtra("vedio")).getId());
    }

    @Test
    public void deepLinksOpenTheScreensTheyName() throws Exception {
        Video.launch();
        Object[][] links = {
                {"ZMDoctor://medicinfo/5002", InfomationDetailActivity.class, "id", "5002"},
                {"ZMDoctor://message", MyNoticesListActivity.class, null, null},
                {"ZMDoctor://course/live/6001", LiveIntroduceActivity.class, "liveid", "6001"},
                {"ZMDoctor://special/8201", SpecailCourseIntroduceActivity.class, "scid", "8201"},
                {"https://h5.example/a.html", WebviewForOutLinkActivity.class, "h5url", "https://h5.example/a.html"},
        };
        for (Object[] link : links) {
            // Both statics are set again before every MainActivity build, because the pending link
            // is read during setup.
            MyApplication.flagtzxh5 = 1;
            MyApplication.tzxh5 = (String) link[0];
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals((String) link[0], link[3], Video.opened((Class<?>) link[1], (String) link[2]));
        }
        MyApplication.flagtzxh5 = 1;
        MyApplication.tzxh5 = "ZMDoctor://";
        // With the bare scheme, the intent MainActivity starts is handed back to it as a new
        // intent. That ends on the information screen with id "2".
        Robolectric.buildActivity(MainActivity.class).setup().newIntent(Video.started());
        assertEquals("2", Video.opened(InfomationDetailActivity.class, "id"));
    }

    @Test
    public void pushTypesOpenTheScreensTheyName() throws Exception {
        Video.launch();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains the screens started at launch, so each push check sees only what that push
        // opened.
        while (Video.started() != null) {
            continue;
        }
        Object[][] pushes = {
                {3, "vID", "3121", PlayNewActivity.class, "vedio"},
                {7, null, null, MyNoticesListActivity.class, null},
                {8, "scID", "8202", SpecailCourseIntroduceActivity.class, "scid"},
                {2, "zxID", "5003", InfomationDetailActivity.class, "id"},
                {6, "vID", "6002", LiveIntroduceActivity.class, "liveid"},
        };
        for (Object[] push : pushes) {
            // The type number picks the screen, and the id's extra key depends on the type: vID
            // for course and live, scID for special and zxID for information. Type 7 carries no
            // id.
            main.newIntent(new Intent().putExtra("type", (Integer) push[0]).putExtra((String) push[1], (String) push[2]));
            assertEquals("type " + push[0], push[2], Video.opened((Class<?>) push[3], (String) push[4]));
        }
    }
}
