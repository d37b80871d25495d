/*
 * Tests of two pay-result screens, each started directly with an outcome in its "type" extra. The
 * order-list statics kcidc and kctype are set before each start, because the screens read them as
 * they open. A successful course result loads a recommendation page for that course, and its
 * continue button opens the player. A failed special result disables continuing, and its history
 * link closes the screen. Both outcomes end with result code 3.
 */
package com.jalnerio.zhengma.pay;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.HistoryVedioBuyListActivity;
import com.jalnerio.zhengma.activity.PayResultActivity4;
import com.jalnerio.zhengma.activity.PayResultActivity4s;
import com.jalnerio.zhengma.activity.PlayNewActivity;
import com.jalnerio.zhengma.model.VedioListSigle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The results of paying an unpaid order from the order list, whose go-pay leaves the order's first course in kcidc/kctype. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

    @Before
    public void server() {
        TestSupport.prefs();
    }

    /**
     * Starts the screen through AppHost, with the outcome passed as the "type" extra.
     */
    private static Activity result(Class<? extends Activity> screen, int type) throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type));
    }

    @Test
    public void aPaidCourseOrderRecommendsAndContinuesToTheCourse() throws Exception {
        // These must be set before the screen starts, since it reads them on opening.
        HistoryVedioBuyListActivity.kcidc = "8101";
        HistoryVedioBuyListActivity.kctype = "vod";
        Activity screen = result(PayResultActivity4.class, PayResultActivity4.TYPE_SUCCESS);
        assertEquals("支付成功", Pay.text(screen, R.id.tx_iscg));
        // The web view loads the recommendation page for the course id taken from kcidc.
        String page = shadowOf((WebView) screen.findViewById(R.id.wb_z)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("static/html/courses/recommand.html?id=8101"));

        // Continuing opens PlayNewActivity with course 8101 as a VedioListSigle. It also sets
        // result code 3 and MyApplication.flagwxdd to 1.
        screen.findViewById(R.id.btn_jxgk).performClick();
        Intent course = Pay.started(PlayNewActivity.class);
        assertEquals("8101", ((VedioListSigle) course.getSerializableExtra("vedio")).getId());
        assertEquals(3, shadowOf(screen).getResultCode());
        assertEquals(1, MyApplication.flagwxdd);
    }

    @Test
    public void aFailedSpecialOrderCannotContinue() throws Exception {
        HistoryVedioBuyListActivity.kcidc = "8201";
        // kctype is left empty for a special order.
        HistoryVedioBuyListActivity.kctype = "";
        Activity screen = result(PayResultActivity4s.class, PayResultActivity4s.TYPE_FAILED);
        assertEquals("支付失败！", Pay.text(screen, R.id.tx_iscg));
        // Once payment has failed, the continue button is disabled, so the history link is the
        // only way on.
        assertFalse(screen.findViewById(R.id.btn_jxgk).isEnabled());
        screen.findViewById(R.id.tx_gohistory).performClick();
        assertEquals(3, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
