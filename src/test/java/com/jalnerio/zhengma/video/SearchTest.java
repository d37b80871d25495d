/*
 * Checks searching from the home tab: its sections, paging through one column, the no-result and
 * blank-keyword cases, and the list of watched courses. search() taps the home tab's search field,
 * follows to the search screen, types the keyword and fires the search action, then settles 1200
 * ms for results. Tests then read shown text, tap rows, and check which course the player was
 * opened with.
 */
package com.jalnerio.zhengma.video;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apphost.AppHost;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void login() {
        Video.login();
    }

    private static SearchAllActivity search(MainActivity main, String keyword) throws Exception {
        // The home tab is the main screen's child activity kept under "toutiao".
        Activity home = main.getLocalActivityManager().getActivity("toutiao");
        home.findViewById(R.id.eds).performClick();
        SearchAllActivity s = AppHost.follow(SearchAllActivity.class, 3000);
        EditText box = s.findViewById(R.id.ed_c);
        box.setText(keyword);
        // The search is fired as the keyboard's search action on the box rather than by tapping a
        // button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle(1200);
        return s;
    }

    @Test
    public void aSearchFindsCoursesArticlesAndPurchasesWithTheKeywordMarked() throws Exception {
        SearchAllActivity s = search(Video.launch(), "心");
        Video.see(s, "免费好课", "心肺复苏操作规范", "精品课", "冠心病介入治疗进展", "更多");
        // marked() joins the text under ForegroundColorSpans, so exactly "心" must be highlighted
        // in this title.
        assertEquals("心", Video.marked(Video.shown(s, "冠心病介入治疗进展")));
        Video.tap(s, "心肺复苏操作规范");
        assertEquals("3122", Video.opened(PlayNewActivity.class, "vedio"));

        Video.tap(s, "文章");
        TextView article = Video.shown(s, "冠心病二级预防的五个关键");
        assertEquals("心", Video.marked(article));
        // AppHost.texts holds whole strings of visible views, so this checks that the non-matching
        // article title is absent.
        assertFalse(AppHost.texts(s).contains("高血压患者的限盐建议"));

        Video.tap(s, "已购");
        Video.see(s, "心力衰竭的规范化管理", "心电图快速判读");
        // The purchased tab lists bought courses only, so the course shown earlier under the paid
        // section must be absent.
        assertFalse(AppHost.texts(s).contains("冠心病介入治疗进展"));
        Video.tap(s, "心电图快速判读");
        assertEquals("3106", Video.opened(PlayNewActivity.class, "vedio"));
    }

    @Test
    public void moreListsOneColumnPageByPage() throws Exception {
        SearchAllActivity s = search(Video.launch(), "心");
        Video.tap(s, "更多");
        SearchVedioTitleByKeywordsActivity more = AppHost.follow(SearchVedioTitleByKeywordsActivity.class, 3000);
        AppHost.settle(1200);
        Video.see(more, "精品课", "冠心病介入治疗进展", "心脏瓣膜病的随访");
        assertFalse(AppHost.texts(more).contains("心肺复苏操作规范"));
        // rows() counts adapter items minus header views, so the first page holds 7 courses.
        // Pulling up from its end must then toast that there are no more.
        assertEquals(7, Video.rows(Video.shown(more, "冠心病介入治疗进展")));
        Video.pull(Video.shown(more, "冠心病介入治疗进展"), true);
        Video.toasted("没有更多！");
        Video.tap(more, "急性心梗的院前处置");
        assertEquals("3107", Video.opened(PlayNewActivity.class, "vedio"));
    }

    @Test
    public void aColumnWithNoResultsCanBePulledToSearchAgain() throws Exception {
        // The column screen is started directly with cid, cname and keyword extras, and the
        // keyword matches nothing.
        Intent i = new Intent(Video.app(), SearchVedioTitleByKeywordsActivity.class);
        i.putExtra("cid", "2");
        i.putExtra("cname", "精品课");
        i.putExtra("keyword", "无此课程");
        SearchVedioTitleByKeywordsActivity more = (SearchVedioTitleByKeywordsActivity) AppHost.start(i);
        AppHost.settle(1200);
        assertTrue(more.findViewById(R.id.rl_nodata).isShown());
        // Pulling down from the top refreshes; afterwards the empty view must still show and no
        // refreshing label may remain.
        Video.pull(more.findViewById(R.id.lv_orderlist), false);
        assertTrue(more.findViewById(R.id.rl_nodata).isShown());
        assertFalse(AppHost.texts(more).contains("正在刷新..."));
    }

    @Test
    public void anEmptyKeywordIsNotSearched() throws Exception {
        // A one-space keyword must toast instead of searching, so no section titles appear.
        SearchAllActivity s = search(Video.launch(), " ");
        Video.toasted("请输入关键字进行搜索！");
        assertFalse(AppHost.texts(s).contains("精品课"));
        Video.tap(s, "取消");
        assertTrue(s.isFinishing());
    }

    @Test
    public void watchedCoursesAreListedNewestFirst() throws Exception {
        // Watching course 3122 for a second before opening the list must place its row above the
        // row that opens course 3121.
        Video.playItem(Video.play("3122").get(), "3206", 0);
        Video.wait(1);

        MainActivity main = Video.launch();
        Video.tap(main.getLocalActivityManager().getActivity("toutiao"), "记录");
        HistoryVedioSeeListActivity seen = AppHost.follow(HistoryVedioSeeListActivity.class, 3000);
        AppHost.settle(1200);
        List<String> rows = AppHost.texts(seen);
        assertTrue(rows.toString(), rows.indexOf("心肺复苏操作规范") >= 0
                && rows.indexOf("心肺复苏操作规范") < rows.indexOf("家庭血压测量要点"));
        Video.tap(seen, "家庭血压测量要点");
        assertEquals("3121", Video.opened(PlayNewActivity.class, "vedio"));
        // After that row opens course 3121, LOGIN_INFO must hold "1" under vsfyd3121.
        assertEquals("1", Video.app().getSharedPreferences("LOGIN_INFO", 0).getString("vsfyd3121", ""));
    }
}
