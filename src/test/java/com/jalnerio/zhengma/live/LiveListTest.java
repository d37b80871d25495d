/*
 * Checks the live course list. The first page shows 10 courses with title, price and live label. A
 * pull-up appends the rest, giving 12. Tapping the first row opens the course's introduction with
 * its liveid.
 */
package com.jalnerio.zhengma.live;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.LiveIntroduceActivity;
import com.jalnerio.zhengma.activity.LiveListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveListTest {

    @Test
    public void listsLiveCoursesPageByPageAndOpensOne() throws Exception {
        TestSupport.loginAs("2001");
        LiveListActivity list = (LiveListActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class));
        AppHost.settle(1500);
        PullToRefreshListView ptr = list.findViewById(R.id.lv_orderlist);
        ListView rows = ptr.getRefreshableView();
        // The ListView's adapter is wrapped in a HeaderViewListAdapter; unwrapping it counts
        // courses without the header and footer views.
        ListAdapter courses = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        assertEquals(10, courses.getCount());
        assertTrue(AppHost.texts(list).contains("高血压患者的长期随访管理"));
        assertTrue(AppHost.texts(list).contains("￥99.00"));
        assertTrue(AppHost.texts(list).contains("直播中"));

        PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(ptr, "listener");
        // The private pull listener is called directly. Going from 10 to 12 on the same adapter
        // object shows the second page was appended in place.
        pull.onPullUpToRefresh(ptr);
        AppHost.settle(1500);
        assertEquals(12, courses.getCount());

        // getView builds row 0 straight from the adapter, so its click listener runs without
        // needing the row laid out on screen.
        courses.getView(0, null, rows).findViewById(R.id.rl_body).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveIntroduceActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("6001", open.getStringExtra("liveid"));
    }
}
