/*
 * Tests of the special-topic flow against the stub server. A special picked from the list opens
 * its intro page, and buying leads to a checkout priced with coupon and balance. A failed first
 * list load can be recovered by pulling down. A special the user already owns hides its buy bar,
 * and its order's course list opens the player. The tests share the Pay helpers and
 * CheckoutTest.chooseFirstCoupon.
 */
package com.jalnerio.zhengma.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.PaySelectActivity;
import com.jalnerio.zhengma.activity.PlayNewActivity;
import com.jalnerio.zhengma.activity.SpecailCourseIntroduceActivity;
import com.jalnerio.zhengma.activity.SpecialCourseListActivity;
import com.jalnerio.zhengma.activity.SpecialListInfoActivity;
import com.jalnerio.zhengma.model.VedioListSigle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import apphost.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SpecialTest {

    @Before
    public void server() {
        TestSupport.prefs();
    }

    private static Intent to(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void aSpecialFromTheListIsPricedWithCouponAndBalanceAtCheckout() throws Exception {
        TestSupport.loginAs("8001");
        Activity list = AppHost.start(to(SpecialCourseListActivity.class));
        // The list is a pull-to-refresh wrapper, so rows are read from its inner ListView.
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_orderlist)).getRefreshableView();
        Pay.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        View first = Pay.row(rows, 0);
        assertEquals("运动医学专题", Pay.text(first, R.id.tx_title));
        assertEquals("共2节", Pay.text(first, R.id.tx_jinum));
        // The list shows ￥298, while the intro page and the checkout show ￥249.
        assertEquals("￥298", Pay.text(first, R.id.tx_yj));
        first.findViewById(R.id.rl_body).performClick();

        Intent open = Pay.started(SpecailCourseIntroduceActivity.class);
        // The row click passes the special's id as "scid".
        assertEquals("8201", open.getStringExtra("scid"));
        final Activity page = AppHost.start(open);
        // The buy bar rl_bottom appears only after the page's server data arrives.
        Pay.until(() -> page.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE);
        assertEquals("￥249", Pay.text(page, R.id.tx_price));
        page.findViewById(R.id.rl_ljgm).performClick();

        Intent buy = Pay.started(PaySelectActivity.class);
        final PaySelectActivity pay = Robolectric.buildActivity(PaySelectActivity.class, buy).setup().get();
        Pay.until(() -> "1张可用".equals(Pay.text(pay, R.id.t_price_yqh)) && "￥249".equals(Pay.text(pay, R.id.tx_lastprice)));
        assertEquals("运动医学专题", Pay.text(pay, R.id.tx_dqkcmc));
        // For a special, txkktime shows the lesson count with a leading space in place of a start
        // time.
        assertEquals(" 共2节", Pay.text(pay, R.id.txkktime));
        CheckoutTest.chooseFirstCoupon(pay);
        // The 20 coupon gives 249 - 20 = 229.
        Pay.until(() -> "￥229".equals(Pay.text(pay, R.id.tx_lastprice)));
        pay.findViewById(R.id.open_clist_ws).performClick();
        // The balance takes off 50: 229 - 50 = 179.
        Pay.until(() -> "￥179".equals(Pay.text(pay, R.id.tx_lastprice)));
    }

    @Test
    public void aServerErrorOnTheSpecialListLeavesAPullDownToLoadIt() throws Exception {
        TestSupport.loginAs("8001");
        // failNext makes the next call to this path fail, so the first load leaves the list
        // without rows.
        StubServer.failNext("course/special/title/v1/pagin");
        Activity list = AppHost.start(to(SpecialCourseListActivity.class));
        PullToRefreshListView pull = list.findViewById(R.id.lv_orderlist);
        final ListView rows = pull.getRefreshableView();
        AppHost.settle(1000);
        // setRefreshing acts like a pull-down and triggers the list's refresh, which now succeeds.
        pull.setRefreshing();
        Pay.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        assertEquals("运动医学专题", Pay.text(Pay.row(rows, 0), R.id.tx_title));
    }

    @Test
    public void aBoughtSpecialOffersNoBuyingAndListsItsCourses() throws Exception {
        TestSupport.loginAs("8002");
        final Activity page = AppHost.start(to(SpecailCourseIntroduceActivity.class).putExtra("scid", "8202"));
        // specialBuyInfo is read by reflection as the sign that the purchase state has loaded.
        // Only after that does the bar's visibility mean the special is owned.
        Pay.until(() -> ReflectionHelpers.getField(page, "specialBuyInfo") != null);
        assertEquals(View.GONE, page.findViewById(R.id.rl_bottom).getVisibility());

        // The items screen receives the order number and a title, and it lists the courses bought
        // under that order.
        Activity items = AppHost.start(to(SpecialListInfoActivity.class)
                .putExtra("orderNumber", "ZM2025110508401").putExtra("tiii", "皮肤科基础专题"));
        final ListView rows = items.findViewById(R.id.lst);
        Pay.until(() -> rows.getAdapter() != null);
        View course = Pay.row(rows, 0);
        assertEquals("皮肤镜读图入门", Pay.text(course, R.id.tx_title));
        // The duration is shown in minutes and seconds.
        assertEquals("时长:32分5秒", Pay.text(course, R.id.tx_bq2));
        course.findViewById(R.id.rl_lstzx).performClick();
        Intent play = Pay.started(PlayNewActivity.class);
        assertEquals("8103", ((VedioListSigle) play.getSerializableExtra("vedio")).getId());
    }
}
