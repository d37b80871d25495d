/*
 * Tests a doctor's own post list: loading pages by pulling, deleting a post and adding one through
 * the publish screen. Each time, the contents the list adapter holds are compared with the movings
 * rows in the Store, ordered newest first by gmtTime. The list is reached by tapping a row in the
 * personal center and following the screen it starts. Rows are located by their content and
 * scrolled into view before their views are read, because a ListView holds child views only for
 * visible rows.
 */
package com.jalnerio.zhengma.followup;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.MainActivity2;
import com.jalnerio.zhengma.activity.PersonalMovingListManagerActivity;
import com.jalnerio.zhengma.activity.PersonalcenterManagerActivity;
import com.jalnerio.zhengma.adapter.MovingListAdapter;
import com.jalnerio.zhengma.model.Moving;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import apphost.AppHost;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

    /**
     * Every test starts as 2001; the last test switches to 2002 itself.
     */
    @Before
    public void login() {
        TestSupport.loginAs("2001");
    }

    /** The posts of 2001 in the store, newest first. */
    private static List<String> stored() {
        // The comparator puts b before a, so the order is descending: gmtTime 200 sorts ahead of
        // 100. Reading through Number accepts Integer or Long values.
        List<Map<String, Object>> rows = Store.findAll("movings", "doctorId", "2001");
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(((Number) b.get("gmtTime")).longValue(), ((Number) a.get("gmtTime")).longValue());
            }
        });
        List<String> out = new ArrayList<String>();
        for (Map<String, Object> row : rows) {
            out.add((String) row.get("content"));
        }
        return out;
    }

    private static PersonalMovingListManagerActivity open() throws Exception {
        Activity center = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PersonalcenterManagerActivity.class));
        center.findViewById(R.id.rl_dtgl).performClick();
        // The list is followed from the center's tap and then given time to load its first page.
        PersonalMovingListManagerActivity list = AppHost.follow(PersonalMovingListManagerActivity.class, 5000);
        AppHost.settle(1500);
        return list;
    }

    private static ListView listView(Activity list) {
        // The pull-to-refresh widget wraps the real ListView, whose adapter wraps the posts
        // adapter together with a header row.
        return ((PullToRefreshListView) list.findViewById(R.id.lv_orderlist)).getRefreshableView();
    }

    /**
     * Reads the posts adapter's own data list, so it reflects every page loaded so far.
     */
    private static List<Moving> posts(Activity list) {
        return ((MovingListAdapter) ((HeaderViewListAdapter) listView(list).getAdapter()).getWrappedAdapter()).getmDatas();
    }

    private static List<String> shown(Activity list) {
        List<String> out = new ArrayList<String>();
        for (Moving m : posts(list)) {
            out.add(m.getContent());
        }
        return out;
    }

    /**
     * A down, two moves and an up, spread over 300 ms at x = 100, form a vertical drag the
     * pull-to-refresh view can react to.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static View rowOf(Activity list, String content) throws Exception {
        ListView lv = listView(list);
        // The +1 skips the header at position 0. Content that is not shown gives indexOf -1, which
        // lands on the header itself.
        int position = shown(list).indexOf(content) + 1;
        lv.setSelection(position);
        AppHost.settle(200);
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    /** The comments the row of the seeded post with comments shows. */
    private static List<String> comments(Activity list) throws Exception {
        ViewGroup pl = rowOf(list, "今天门诊做了三台双眼皮手术，恢复都很顺利。").findViewById(R.id.ll_addpl);
        List<String> out = new ArrayList<String>();
        // A hidden comment container yields an empty list.
        for (int i = 0; pl.getVisibility() == View.VISIBLE && i < pl.getChildCount(); i++) {
            out.add(((TextView) pl.getChildAt(i)).getText().toString());
        }
        return out;
    }

    @Test
    public void postsArePagedAndDeleted() throws Exception {
        PersonalMovingListManagerActivity list = open();
        List<String> all = stored();
        // The first page must equal the ten newest stored posts; subList throws if fewer than ten
        // are seeded.
        assertEquals(all.subList(0, 10), shown(list));
        assertEquals("[张女士:谢谢李医生！, 小陈:恢复得很好]", comments(list).toString());

        ListView lv = listView(list);
        // The drag starts from the last row and runs from near the bottom to the top, pulling up
        // to load the next page. With min(20, size), that page may be partial.
        lv.setSelection(lv.getCount() - 1);
        AppHost.settle(200);
        View pull = list.findViewById(R.id.lv_orderlist);
        drag(pull, pull.getHeight() - 10, 10);
        AppHost.settle(1500);
        assertEquals(all.subList(0, Math.min(20, all.size())), shown(list));
        assertEquals("[张女士:谢谢李医生！, 小陈:恢复得很好]", comments(list).toString());

        // After the confirmed delete, the store must lose exactly that post and the list must
        // reload its first ten.
        rowOf(list, "周末义诊，欢迎咨询。").findViewById(R.id.im_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        AppHost.settle(1500);
        all.remove("周末义诊，欢迎咨询。");
        assertEquals(all, stored());
        assertEquals(all.subList(0, 10), shown(list));
        assertEquals("[张女士:谢谢李医生！, 小陈:恢复得很好]", comments(list).toString());
    }

    @Test
    public void addsAPostThroughThePublishScreen() throws Exception {
        PersonalMovingListManagerActivity list = open();
        list.findViewById(R.id.im_addfans).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // The publish screen is asked for with request code 100. Pausing the list first mirrors it
        // leaving the front before the new screen starts.
        assertEquals(100, add.requestCode);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        Activity publish = AppHost.start(add.intent);
        assertTrue(publish instanceof MainActivity2);
        ((ViewGroup) publish.findViewById(R.id.topbar)).getChildAt(2).performClick();
        // Publishing with empty content is refused with a toast.
        assertTrue(ShadowToast.showedToast("请输入动态内容！"));

        ((EditText) publish.findViewById(R.id.ed_c)).setText("今天完成了一台鼻综合手术。");
        ((ViewGroup) publish.findViewById(R.id.topbar)).getChildAt(2).performClick();
        AppHost.settle(1500);
        assertTrue(publish.isFinishing());
        assertEquals("今天完成了一台鼻综合手术。", stored().get(0));

        shadowOf(list).receiveResult(add.intent, shadowOf(publish).getResultCode(), null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        // Right after the resume, before the reload settles, the cached post must still hold its
        // comment list.
        Moving cached = posts(list).get(shown(list).indexOf("今天门诊做了三台双眼皮手术，恢复都很顺利。"));
        assertEquals("张女士", cached.getCommentList().get(0).getName());
        AppHost.settle(1500);
        // Once settled, the new post comes first and the list equals the ten newest stored posts.
        assertEquals("今天完成了一台鼻综合手术。", shown(list).get(0));
        assertEquals(stored().subList(0, 10), shown(list));
    }

    @Test
    public void aFirstPostIsListedAfterPublishing() throws Exception {
        // Switches to 2002 and clears its posts, so the reloaded list must hold just the one new
        // post.
        TestSupport.loginAs("2002");
        Store.delete("movings", "doctorId", "2002");
        PersonalMovingListManagerActivity list = open();
        list.findViewById(R.id.im_addfans).performClick();
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        Activity publish = AppHost.start(add.intent);
        ((EditText) publish.findViewById(R.id.ed_c)).setText("今天完成了一台鼻综合手术。");
        ((ViewGroup) publish.findViewById(R.id.topbar)).getChildAt(2).performClick();
        AppHost.settle(1500);
        assertTrue(publish.isFinishing());

        shadowOf(list).receiveResult(add.intent, shadowOf(publish).getResultCode(), null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        AppHost.settle(1500);
        assertEquals(Collections.singletonList("今天完成了一台鼻综合手术。"), shown(list));
    }
}
