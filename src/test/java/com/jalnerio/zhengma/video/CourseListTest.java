/*
 * Robolectric tests that open course list screens through the home page's bridge links and check
 * what they list. They cover paging by pull, the toast shown on a server failure, and opening a
 * course or, once logged out, the login screen. fromHome launches the main screen, calls the link
 * on its bridge, follows the opened screen and lets it settle. StubServer.failNext makes the next
 * request to the named path fail.
 */
package com.jalnerio.zhengma.video;

import android.app.Activity;

import com.jalnerio.zhengma.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CourseListTest {

    @Before
    public void login() {
        Video.login();
    }

    /** Opens a screen as the home page's link does, and waits for its list. */
    private static <T extends Activity> T fromHome(String link, String arg, Class<T> screen) throws Exception {
        MainActivity main = Video.launch();
        Video.js(Video.homeBridge(main), link, arg);
        // Waits for the screen that the link opened, then settles so its first page of courses has
        // loaded.
        T opened = AppHost.follow(screen, 5000);
        AppHost.settle(1500);
        return opened;
    }

    @Test
    public void featuredChannelsListTheirCoursesPageByPageAndOpenOne() throws Exception {
        HomeLiveActvity home = fromHome("openCourseList", "2", HomeLiveActvity.class);
        Video.see(home, "心血管", "内分泌", "高血压的分级诊疗与用药", "热门", "￥99", "￥199", "45分10秒", "1286", "2026/03/03");
        assertFalse(AppHost.texts(home).contains("心脏康复入门"));

        assertEquals(10, Video.rows(Video.shown(home, "高血压的分级诊疗与用药")));

        // A pull with true appends the next page, taking the list from 10 to 12 rows. A third pull
        // finds nothing more, and a pull with false reloads page one, back to 10 rows.
        Video.pull(Video.shown(home, "高血压的分级诊疗与用药"), true);
        assertTrue(AppHost.texts(home).contains("心脏康复入门"));
        assertEquals(12, Video.rows(Video.shown(home, "心脏康复入门")));
        Video.pull(Video.shown(home, "心脏康复入门"), true);
        Video.toasted("没有更多~");
        assertEquals(12, Video.rows(Video.shown(home, "心脏康复入门")));
        Video.pull(Video.shown(home, "心脏康复入门"), false);
        assertEquals(10, Video.rows(Video.shown(home, "高血压的分级诊疗与用药")));
        Video.pull(Video.shown(home, "高血压的分级诊疗与用药"), true);
        // Switching to another channel and back shows that channel's first page again, 10 rows.
        Video.tap(home, "内分泌");
        Video.tap(home, "心血管");
        assertEquals(10, Video.rows(Video.shown(home, "高血压的分级诊疗与用药")));

        Video.tap(home, "冠心病介入治疗进展");
        // opened returns the id of the course passed in the "vedio" extra.
        assertEquals("3102", Video.opened(PlayNewActivity.class, "vedio"));
    }

    @Test
    public void aNextPageTheServerFailedOnComesWithTheNextPull() throws Exception {
        HomeLiveActvity home = fromHome("openCourseList", "2", HomeLiveActvity.class);
        // The failed page request is not skipped. The next pull still brings 12 rows, so it
        // fetched page two.
        StubServer.failNext("course/title/v2/pagin");
        Video.pull(Video.shown(home, "高血压的分级诊疗与用药"), true);
        Video.toasted("服务器维护中，请稍后再试~");
        Video.pull(Video.shown(home, "心肌病的鉴别诊断"), true);
        assertEquals(12, Video.rows(Video.shown(home, "心脏康复入门")));
    }

    @Test
    public void anErrorPageForTheChannelsIsToldOnTheFeaturedScreen() throws Exception {
        // Fails the channel list request before the featured screen opens.
        StubServer.failNext("course/column/category/v1/list");
        fromHome("openCourseList", "2", HomeLiveActvity.class);
        Video.toasted("服务器维护中，请稍后再试~");
    }

    @Test
    public void freeChannelsListTheirCourses() throws Exception {
        FreeHomeLiveActvity free = fromHome("openCourseList", "1", FreeHomeLiveActvity.class);
        Video.see(free, "免费好课", "基础医学", "临床技能", "家庭血压测量要点", "免费");
        Video.tap(free, "心肺复苏操作规范");
        assertEquals("3122", Video.opened(PlayNewActivity.class, "vedio"));
    }

    @Test
    public void aCategoryListsItsCoursesAndACourseNeedsALogin() throws Exception {
        VedioListByTypeActivity list = fromHome("openCategory", "{\"id\":\"3002\",\"name\":\"内分泌\"}", VedioListByTypeActivity.class);
        Video.see(list, "内分泌", "2型糖尿病的胰岛素治疗", "￥79", "38分0秒", "甲状腺结节的处理");
        assertFalse(AppHost.texts(list).contains("高血压的分级诊疗与用药"));
        Video.tap(list, "甲状腺结节的处理");
        assertEquals("3114", Video.opened(PlayNewActivity.class, "vedio"));

        // Removing "userid" from LOGIN_INFO logs the user out, so the same tap opens LoginActivity
        // instead of the player.
        Video.app().getSharedPreferences("LOGIN_INFO", 0).edit().remove("userid").commit();
        Video.tap(list, "甲状腺结节的处理");
        Video.opened(LoginActivity.class, null);
    }
}
