/*
 * Tests of the checkout screen against the stub server's store. Each test builds PaySelectActivity
 * for a course, live or special item, chosen by intent extra. It waits for the labels the server
 * prices, then drives coupon choice, balance use, pay method and confirmation. It then checks both
 * the screen and the orders, coupons and balances the store holds. Alipay is simulated through
 * PayTask's test hook, and WeChat by handing a PayResp to its entry screen. Result and picker
 * screens are built as separate activities, and their result codes are passed back to the checkout
 * with receiveResult. chooseFirstCoupon is also used by SpecialTest.
 */
package com.jalnerio.zhengma.pay;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.activity.ChooseMyCouponActivity;
import com.jalnerio.zhengma.activity.HistoryVedioBuyListActivity;
import com.jalnerio.zhengma.activity.PayResultActivity;
import com.jalnerio.zhengma.activity.PayResultActivity3;
import com.jalnerio.zhengma.activity.PaySelectActivity;
import com.jalnerio.zhengma.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * PaySelectActivity's pay flags are static, so a value left by an earlier test would carry
     * over. The first test waits for flagqxzfb to become 1, so it must start from 0.
     */
    @Before
    public void freshCheckout() {
        TestSupport.prefs();
        PaySelectActivity.flagwx = 0;
        PaySelectActivity.flagqxzfb = 0;
    }

    /**
     * extra names the item kind ("courseId", "liveid" or "specialId"), and vtype goes with it: 0,
     * 1 and 2 in these tests. setup() runs the activity to resumed, which starts its server calls.
     */
    private static ActivityController<PaySelectActivity> checkout(String extra, String id, int vtype) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PaySelectActivity.class)
                .putExtra(extra, id).putExtra("vtype", vtype);
        return Robolectric.buildActivity(PaySelectActivity.class, it).setup();
    }

    /** Opens the coupon picker from the checkout, picks its first coupon and hands the choice back; the coupons offered. */
    static int chooseFirstCoupon(PaySelectActivity pay) throws Exception {
        pay.findViewById(R.id.rl_yqhxz).performClick();
        // rl_yqhxz opens the coupon picker. Pay.started returns the intent the checkout sent, so
        // the picker can be built from it.
        Intent pick = Pay.started(ChooseMyCouponActivity.class);
        ChooseMyCouponActivity choose = Robolectric.buildActivity(ChooseMyCouponActivity.class, pick).setup().get();
        ListView coupons = choose.findViewById(R.id.lv_mycoupon);
        Pay.row(coupons, 0).findViewById(R.id.rl_content).performClick();
        // The half second lets the picker's posted work run before its result code is read. Code
        // 55 marks a coupon picked.
        Pay.later(500);
        assertEquals(55, shadowOf(choose).getResultCode());
        // The picker is a separate activity, so its result must be handed to the checkout by hand
        // before the checkout can reprice.
        shadowOf(pay).receiveResult(pick, 55, shadowOf(choose).getResultIntent());
        return coupons.getAdapter().getCount();
    }

    @Test
    public void couponAndBalanceLowerThePriceAndAnUnpaidAlipayOrderStaysUnpaid() throws Exception {
        TestSupport.loginAs("8001");
        ActivityController<PaySelectActivity> c = checkout("courseId", "8101", 0);
        final PaySelectActivity pay = c.get();
        // Both labels come from server replies, so the test waits on them. ￥99 is the course price
        // before any deduction.
        Pay.until(() -> "￥99".equals(Pay.text(pay, R.id.tx_lastprice)) && "1张可用".equals(Pay.text(pay, R.id.t_price_yqh)));
        assertEquals("膝关节镜手术入路精讲", Pay.text(pay, R.id.tx_dqkcmc));
        // The balance row shows its -￥50 deduction before the balance is switched on.
        assertEquals("-￥50", Pay.text(pay, R.id.t_yuejine2));

        // The picker lists two coupons, while the checkout label counts one as usable.
        assertEquals(2, chooseFirstCoupon(pay));
        // Picking the 20 coupon gives 99 - 20 = 79.
        Pay.until(() -> "￥79".equals(Pay.text(pay, R.id.tx_lastprice)));
        assertEquals("-￥20", Pay.text(pay, R.id.t_price_yqh));

        pay.findViewById(R.id.open_clist_ws).performClick();
        // Switching on the balance takes off its 50: 79 - 50 = 29.
        Pay.until(() -> "￥29".equals(Pay.text(pay, R.id.tx_lastprice)));

        // im_zfb selects Alipay. No PayTask result is queued here, unlike the paid Alipay test, so
        // the attempt ends without a result screen.
        pay.findViewById(R.id.im_zfb).performClick();
        pay.findViewById(R.id.rl_qdzf).performClick();
        Pay.until(() -> PaySelectActivity.flagqxzfb == 1);
        // The order records the 29 actually due, coupon 8301 and the 50 taken from the balance,
        // and it stays unpaid.
        Map<String, Object> order = Pay.lastOrder("8001");
        assertEquals("unpaid", order.get("payStatus"));
        assertEquals("29", order.get("actualTotalAmount"));
        assertEquals("8301", order.get("couponId"));
        assertEquals("50", order.get("balanceAmount"));

        // Pausing and resuming the checkout after the unpaid attempt sends the user to the
        // purchase history with shownum 1.
        c.pause().resume();
        assertEquals(1, Pay.started(HistoryVedioBuyListActivity.class).getIntExtra("shownum", 0));
    }

    @Test
    public void aCouponWithCentsShowsItsAmountInThePicker() throws Exception {
        TestSupport.loginAs("8001");
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("userId", "8001");
        c.put("couponName", "零钱券");
        // An amount with cents checks that the picker shows 10.05 as stored, not rounded.
        c.put("amount", "10.05");
        c.put("limitAmount", "0");
        c.put("couponAbstract", "无门槛");
        c.put("expireTime", "2099-12-31");
        c.put("used", "false");
        Store.insert("coupons", c);
        try {
            final PaySelectActivity pay = checkout("courseId", "8101", 0).get();
            // With the inserted coupon, the checkout counts two usable coupons where the first
            // test counted one.
            Pay.until(() -> "2张可用".equals(Pay.text(pay, R.id.t_price_yqh)));
            pay.findViewById(R.id.rl_yqhxz).performClick();
            Intent pick = Pay.started(ChooseMyCouponActivity.class);
            ChooseMyCouponActivity choose = Robolectric.buildActivity(ChooseMyCouponActivity.class, pick).setup().get();
            ListView coupons = choose.findViewById(R.id.lv_mycoupon);
            // The inserted coupon is expected in the picker's last row.
            View row = Pay.row(coupons, coupons.getAdapter().getCount() - 1);
            assertEquals("零钱券 10.05", Pay.text(row, R.id.tx_name) + " " + Pay.text(row, R.id.tx_price));
        } finally {
            // This runs even when an assertion fails, so the inserted coupon is always removed
            // from the store.
            Store.delete("coupons", "id", c.get("id"));
        }
    }

    @Test
    public void aPaidAlipayResultReachesTheResultScreen() throws Exception {
        TestSupport.loginAs("8001");
        // A liveid with vtype 1 checks out a live course. Its time label is built from the
        // course's livePeriod in the store.
        final PaySelectActivity pay = checkout("liveid", "8102", 1).get();
        Pay.until(() -> "￥199".equals(Pay.text(pay, R.id.tx_lastprice)));
        assertEquals("开课时间:" + Store.find("courses", "id", "8102").get("livePeriod"), Pay.text(pay, R.id.txkktime));
        // "9000" is Alipay's success status, so confirming leads straight to PayResultActivity.
        PayTask.setNextResultForTest("9000");
        pay.findViewById(R.id.im_zfb).performClick();
        pay.findViewById(R.id.rl_qdzf).performClick();

        Intent result = Pay.started(PayResultActivity.class);
        PayResultActivity screen = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("课程购买成功", Pay.text(screen, R.id.tx_iscg));
        screen.findViewById(R.id.btn_jxgk).performClick();
        // The result screen's code, handed back, makes the checkout set result 81 for whoever
        // opened it.
        shadowOf(pay).receiveResult(result, shadowOf(screen).getResultCode(), null);
        assertEquals(81, shadowOf(pay).getResultCode());
    }

    @Test
    public void withoutWeChatTheOrderStaysUnpaidAndAPaidWeChatResultReachesTheResultScreen() throws Exception {
        TestSupport.loginAs("8001");
        final PaySelectActivity pay = checkout("courseId", "8103", 0).get();
        Pay.until(() -> "￥60".equals(Pay.text(pay, R.id.tx_lastprice)));
        // No pay method is tapped, so WeChat is used by default and the order is stored with
        // payType "wx". Only the launching toast appears, and the order stays unpaid.
        pay.findViewById(R.id.rl_qdzf).performClick();
        Pay.until(() -> "正在启动微信，请耐心等待~".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> order = Pay.lastOrder("8001");
        assertEquals("wx", order.get("payType"));
        assertEquals("unpaid", order.get("payStatus"));

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // A PayResp with ERR_OK stands for a completed WeChat payment. Handling it opens
        // PayResultActivity and finishes the checkout.
        entry.onResp(paid);
        Intent result = Pay.started(PayResultActivity.class);
        assertTrue(pay.isFinishing());
        PayResultActivity screen = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("课程购买成功", Pay.text(screen, R.id.tx_iscg));
        screen.findViewById(R.id.btn_jxgk).performClick();
        // The continue button on the result screen sets MyApplication.wxzfsucess to 1.
        assertEquals(1, MyApplication.wxzfsucess);
    }

    @Test
    public void anOrderCouponAndBalanceCoverNeedsNoPayment() throws Exception {
        TestSupport.loginAs("8002");
        final PaySelectActivity pay = checkout("courseId", "8104", 0).get();
        Pay.until(() -> "1张可用".equals(Pay.text(pay, R.id.t_price_yqh)));
        chooseFirstCoupon(pay);
        // With the coupon picked, 35 is left to pay.
        Pay.until(() -> "￥35".equals(Pay.text(pay, R.id.tx_lastprice)));
        pay.findViewById(R.id.open_clist_ws).performClick();
        // The balance covers all 35, so nothing is due.
        Pay.until(() -> "￥0".equals(Pay.text(pay, R.id.tx_lastprice)));
        // With ￥0 due, confirming skips third-party payment. The order is marked paid, the coupon
        // used, the balance reduced to 15, and PayResultActivity3 opens.
        pay.findViewById(R.id.rl_qdzf).performClick();

        Intent result = Pay.started(PayResultActivity3.class);
        assertEquals("paid", Pay.lastOrder("8002").get("payStatus"));
        assertEquals("true", Store.find("coupons", "id", "8304").get("used"));
        assertEquals("15", Store.find("balances", "userId", "8002").get("amount"));
        PayResultActivity3 screen = Robolectric.buildActivity(PayResultActivity3.class, result).setup().get();
        screen.findViewById(R.id.btn_jxgk).performClick();
        shadowOf(pay).receiveResult(result, shadowOf(screen).getResultCode(), null);
        assertEquals(81, shadowOf(pay).getResultCode());
    }

    @Test
    public void whatIsBoughtAlreadyIsRefused() throws Exception {
        TestSupport.loginAs("8002");
        // The count is taken first, so the final assertion proves the refusal created no order.
        int orders = Store.findAll("orders", "userId", "8002").size();
        // Special 8202 is already owned by user 8002, so confirming is refused with a toast.
        final PaySelectActivity pay = checkout("specialId", "8202", 2).get();
        Pay.until(() -> "￥49".equals(Pay.text(pay, R.id.tx_lastprice)));
        pay.findViewById(R.id.rl_qdzf).performClick();
        Pay.until(() -> "您已购买过该课程".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders, Store.findAll("orders", "userId", "8002").size());
    }

    @Test
    public void anOrderThatCouldNotBeSentCanBeSentAgain() throws Exception {
        TestSupport.loginAs("8001");
        final PaySelectActivity pay = checkout("courseId", "8103", 0).get();
        Pay.until(() -> "￥60".equals(Pay.text(pay, R.id.tx_lastprice)));
        int orders = Store.findAll("orders", "userId", "8001").size();
        String create = URLS.CEAT_ORDER;
        // Order creation is pointed at an address where no server is expected to listen, so the
        // request fails.
        URLS.CEAT_ORDER = "http://127.0.0.1:1/";
        try {
            pay.findViewById(R.id.rl_qdzf).performClick();
            // After the failed call, flagxd drops back to 0, which lets the button send again. The
            // finally block restores the static URL for the retry and for later tests.
            Pay.until(() -> ReflectionHelpers.<Integer>getField(pay, "flagxd") == 0);
        } finally {
            URLS.CEAT_ORDER = create;
        }
        pay.findViewById(R.id.rl_qdzf).performClick();
        // The retry adds exactly one order, using the default WeChat pay type.
        Pay.until(() -> Store.findAll("orders", "userId", "8001").size() == orders + 1);
        assertEquals("wx", Pay.lastOrder("8001").get("payType"));
    }
}
