/*
 * Drives the mine page's collections screen and the notices list under Robolectric. It checks
 * which screen each row opens, with which extras, and that deleting a row removes it from the
 * server's store and from the screen. Every test runs logged in as user "2001". The private
 * helpers find a shown row by its text, confirm a delete through the dialog a long click raises,
 * and take the next started activity while checking its class. Tests use them in the order open,
 * check, delete, check again.
 */
package com.jalnerio.zhengma.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.InfomationDetailActivity;
import com.jalnerio.zhengma.activity.MainActivity;
import com.jalnerio.zhengma.activity.MyCollectionsListActivity;
import com.jalnerio.zhengma.activity.MyNoticesListActivity;
import com.jalnerio.zhengma.activity.NoticeDeatilActivity;
import com.jalnerio.zhengma.activity.PlayNewActivity;
import com.jalnerio.zhengma.activity.WebviewForOutLinkActivity;
import com.jalnerio.zhengma.model.VedioListSigle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apphost.AppHost;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /**
     * Runs before each test, so every screen loads the same user's collections and notices.
     */
    @Before
    public void login() {
        TestSupport.loginAs("2001");
    }

    /** The shown row of a list whose text view id holds the text. */
    private static View row(ListView lv, int textId, String text) {
        // Only rows currently attached as children of the ListView are scanned, so a row not laid
        // out is not found. The text must match in full, not as a prefix.
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView t = lv.getChildAt(i).findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) {
                return lv.getChildAt(i);
            }
        }
        // Failing here names the missing row by its text, instead of a null surfacing later as a
        // NullPointerException.
        throw new AssertionError("no row " + text);
    }

    /**
     * A long click on the row raises the confirm dialog, whose question text is checked before its
     * positive button is pressed. Settling 1500 ms lets the delete request and the list reload
     * finish before the caller asserts.
     */
    private static void confirmDelete(View row) throws Exception {
        row.performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否确认删除该收藏？", ((TextView) d.findViewById(R.id.content_tv)).getText().toString());
        d.findViewById(R.id.positive_btn).performClick();
        AppHost.settle(1500);
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so successive calls see successive
     * starts. If nothing was started, getComponent on the null intent throws.
     */
    private static Intent next(Activity a, Class<?> target) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void myCollectionsFromTheMinePageListCoursesAndArticlesWhichOpenAndAreRemoved() throws Exception {
        AppHost.launch();
        // Waits up to 10000 ms for the launch flow to reach MainActivity.
        MainActivity main = AppHost.follow(MainActivity.class, 10000);
        ((RadioButton) main.findViewById(R.id.r_wo)).performClick();
        AppHost.settle(500);
        // The personal center runs as an embedded activity stored under "personalcenter" in
        // MainActivity's LocalActivityManager, so its views are reached through that manager.
        main.getLocalActivityManager().getActivity("personalcenter").findViewById(R.id.rl_sc).performClick();
        MyCollectionsListActivity a = AppHost.follow(MyCollectionsListActivity.class, 5000);
        AppHost.settle(1500);

        // The course list sits inside a pull-to-refresh wrapper, and getRefreshableView yields the
        // inner ListView whose children row scans.
        ListView courses = ((PullToRefreshListView) a.findViewById(R.id.lv_orderlist)).getRefreshableView();
        assertTrue(AppHost.texts(a).contains("高血压急症处理直播"));
        row(courses, R.id.tx_title, "心电图快速判读").findViewById(R.id.rl_lstzx).performClick();
        // The course row hands PlayNewActivity the serialized VedioListSigle, whose id must be
        // 5301.
        assertEquals("5301", ((VedioListSigle) next(a, PlayNewActivity.class).getSerializableExtra("vedio")).getId());
        confirmDelete(row(courses, R.id.tx_title, "心电图快速判读").findViewById(R.id.rl_lstzx));
        assertTrue(ShadowToast.showedToast("取消收藏成功！"));
        // A null lookup proves the server record was removed, not just the row hidden.
        assertNull(Store.find("favorites", "courseId", "5301"));
        assertFalse(AppHost.texts(a).contains("心电图快速判读"));
        // The other course stays, so only the one row went away.
        assertTrue(AppHost.texts(a).contains("高血压急症处理直播"));

        // rl_right switches to the article tab, which loads its own list, hence the settle.
        a.findViewById(R.id.rl_right).performClick();
        AppHost.settle(1500);
        ListView articles = a.findViewById(R.id.lv_collectionslist23);
        assertTrue(AppHost.texts(a).contains("心衰治疗的新型药物进展"));
        row(articles, R.id.tx_title, "冠心病二级预防的五个关键").findViewById(R.id.rl_lstzx).performClick();
        Intent open = next(a, InfomationDetailActivity.class);
        assertEquals("5002", open.getStringExtra("id"));
        // Opening from collections passes type 1, unlike the 0 that Web.article puts.
        assertEquals(1, open.getIntExtra("type", 0));
        confirmDelete(row(articles, R.id.tx_title, "冠心病二级预防的五个关键").findViewById(R.id.rl_lstzx));
        // The article tab confirms with a different toast than the course tab.
        assertTrue(ShadowToast.showedToast("删除成功！"));
        // The collect record is keyed by its own id 5221, not by the article id 5002 the row
        // opened.
        assertNull(Store.find("articleCollects", "id", "5221"));
        assertFalse(AppHost.texts(a).contains("冠心病二级预防的五个关键"));
        assertTrue(AppHost.texts(a).contains("心衰治疗的新型药物进展"));
    }

    @Test
    public void myMessagesShowUnreadOnesMarkThemReadAndOpenTheirText() throws Exception {
        // The notices screen is started directly, without going through the main page.
        Activity a = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyNoticesListActivity.class));
        AppHost.settle(1500);
        assertTrue(AppHost.texts(a).contains("分享收益"));
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_orderlist)).getRefreshableView();
        View reply = row(lv, R.id.t_title, "评论回复");
        // hd_message visible marks the reply notice as unread, while the income notice shows none.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.hd_message).getVisibility());
        assertEquals(View.GONE, row(lv, R.id.t_title, "分享收益").findViewById(R.id.hd_message).getVisibility());

        // The click must mark the notice read on the server; 1000 ms lets that request land before
        // the store is read.
        reply.findViewById(R.id.rl_content).performClick();
        AppHost.settle(1000);
        assertEquals("true", Store.find("notices", "id", "5261").get("read"));
        // Feeding the captured intent to AppHost.start runs the detail screen so its shown text
        // can be checked.
        Activity text = AppHost.start(next(a, NoticeDeatilActivity.class));
        assertTrue(AppHost.texts(text).contains("王建国 回复了你的评论：同意，家庭监测很重要。"));

        row(lv, R.id.t_title, "分享收益").findViewById(R.id.rl_content).performClick();
        // This notice opens a web page instead of the detail screen, and the expected URL is
        // URLS.HEAD_H5 plus the path, built by Web.app.
        assertEquals(Web.app("static/html/balance/info.html"), next(a, WebviewForOutLinkActivity.class).getStringExtra("h5url"));
    }
}
