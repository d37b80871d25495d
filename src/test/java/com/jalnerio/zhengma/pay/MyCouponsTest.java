/*
 * Tests of the user's coupon list screen against the stub server. User 8001 has three coupons, and
 * the expired one carries the iv_ygqyz mark. User 2002 has none, so the empty view replaces the
 * list. Each test logs in, opens MyCouponListActivity through AppHost and waits for the server
 * reply before checking rows.
 */
package com.jalnerio.zhengma.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.MyCouponListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyCouponsTest {

    /**
     * Resets stored preferences before each test so no login or state carries over.
     */
    @Before
    public void server() {
        TestSupport.prefs();
    }

    private static Activity myCoupons() throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyCouponListActivity.class));
    }

    @Test
    public void myCouponsShowWhichHaveExpired() throws Exception {
        TestSupport.loginAs("8001");
        Activity screen = myCoupons();
        final ListView rows = screen.findViewById(R.id.lv_mycoupon);
        // The adapter is set only when the server list arrives, so the test waits for it to be
        // present.
        Pay.until(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getCount());
        View valid = Pay.row(rows, 0);
        assertEquals("新学员立减券", Pay.text(valid, R.id.tx_name));
        assertEquals("20", Pay.text(valid, R.id.tx_price));
        assertEquals(View.GONE, valid.findViewById(R.id.iv_ygqyz).getVisibility());
        // Row 2, the last of three, is the expired coupon. It shows the mark that row 0 hides.
        View expired = Pay.row(rows, 2);
        assertEquals("春季课程券", Pay.text(expired, R.id.tx_name));
        assertEquals(View.VISIBLE, expired.findViewById(R.id.iv_ygqyz).getVisibility());
    }

    @Test
    public void withoutCouponsTheEmptyViewShows() throws Exception {
        TestSupport.loginAs("2002");
        final Activity screen = myCoupons();
        // The list is hidden and the empty view shown only after the server reports no coupons.
        Pay.until(() -> screen.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.lv_mycoupon).getVisibility());
    }
}
