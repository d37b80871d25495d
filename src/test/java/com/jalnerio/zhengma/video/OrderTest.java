package com.jalnerio.zhengma.video;

import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.AppHost;
import stubserver.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Before
    public void login() {
        Video.login();
    }

    /** The orders tab of the main screen. */
    private static HistoryVedioBuyListActivity orders() throws Exception {
        // launch() drains the queue of started screens before returning, so the first opened()
        // call in a test sees only what the test's own taps started.
        MainActivity main = Video.launch();
        main.findViewById(R.id.r_message).performClick();
        AppHost.settle(1500);
        // The tab is a child activity of the main screen kept under "find", not a started screen,
        // so it is fetched from the local activity manager after a 1500 ms settle.
        return (HistoryVedioBuyListActivity) main.getLocalActivityManager().getActivity("find");
    }

    private static String state(String orderNumber) {
        // String.valueOf makes a missing payStatus read as "null", which fails the comparisons
        // below.
        return String.valueOf(Store.find("orders", "orderNumber", orderNumber).get("payStatus"));
    }

    @Test
    public void paidOrdersListTheirCoursesAndOneOpensAllItsItems() throws Exception {
        HistoryVedioBuyListActivity o = orders();
        Video.see(o, "订单号:ZM202603020001", "心血管精品课合集", "心力衰竭的规范化管理", "时长:40分0秒", "￥235.00", "查看更多");
        // Polls up to 3000 ms for the badge to be shown before reading its count of 1.
        AppHost.until(() -> o.findViewById(R.id.rl_wzfnum).isShown(), 3000);
        assertEquals("1", ((android.widget.TextView) o.findViewById(R.id.tx_wzfnum)).getText().toString());

        Video.tap(o, "心力衰竭的规范化管理");
        // Tapping a course row opens the player; opened() returns the id in its "vedio" extra,
        // here 3103.
        assertEquals("3103", Video.opened(PlayNewActivity.class, "vedio"));

        Video.tap(o, "查看更多");
        OrderMoreActivity more = AppHost.follow(OrderMoreActivity.class, 3000);
        Video.see(more, "心血管精品课合集", "心电图快速判读", "急性心梗的院前处置");
        Video.tap(more, "急性心梗的院前处置");
        Video.opened(PlayNewActivity.class, null);
    }

    @Test
    public void anUnpaidOrderIsCancelled() throws Exception {
        HistoryVedioBuyListActivity o = orders();
        Video.tap(o, "待付款");
        Video.see(o, "订单号:ZM202603100001", "冠心病介入治疗进展", "￥68.00", "去支付");
        Video.tap(o, "取消订单");
        // The cancel is confirmed in the latest dialog. After the toast, the store must hold
        // "cancelled", the emptied list shows rl_nodata, and the badge is gone.
        Video.tap(Video.dialog(), "是");
        Video.toasted("取消成功");
        assertEquals("cancelled", state("ZM202603100001"));
        assertEquals(View.VISIBLE, o.findViewById(R.id.rl_nodata).getVisibility());
        assertEquals(View.GONE, o.findViewById(R.id.rl_wzfnum).getVisibility());
    }

    @Test
    public void payingAnUnpaidOrderGoesThroughTheChosenService() throws Exception {
        HistoryVedioBuyListActivity o = orders();
        Video.tap(o, "待付款");
        Video.tap(o, "去支付");
        Video.tap(Video.dialog(), "微信支付");
        // The first payment choice only toasts. The second toasts, and after 500 ms the order is
        // still "unpaid" and nothing has been started.
        Video.toasted("未安装微信！");

        Video.tap(o, "去支付");
        Video.tap(Video.dialog(), "支付宝支付");
        Video.toasted("正在启动支付宝，请耐心等待~");
        AppHost.settle(500);
        assertEquals("unpaid", state("ZM202603100001"));
        assertEquals(null, Video.started());

        // With a result set for the next payment task, the third attempt must open
        // PayResultActivity4 and leave the course id 3102 in the list screen's static kcidc.
        PayTask.setNextResultForTest("4000");
        Video.tap(o, "去支付");
        Video.tap(Video.dialog(), "支付宝支付");
        AppHost.settle(500);
        Video.opened(PayResultActivity4.class, null);
        assertEquals("3102", HistoryVedioBuyListActivity.kcidc);
    }

    @Test
    public void loggedOutTheOrdersTabAsksToLogIn() throws Exception {
        // Removing userid from LOGIN_INFO before the tab opens makes it show the log-in prompt
        // instead of orders.
        Video.app().getSharedPreferences("LOGIN_INFO", 0).edit().remove("userid").commit();
        HistoryVedioBuyListActivity o = orders();
        Video.shown(o, "登录后查看已购买的课程");
        Video.tap(o, "登录");
        Video.opened(LoginActivity.class, null);
    }
}
