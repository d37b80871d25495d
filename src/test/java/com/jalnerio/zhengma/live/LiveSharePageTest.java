/*
 * Checks the live course share page. Started with a "vid" and showtype "h5", it loads that
 * course's html page. A showShare call from the page's zmNative bridge reveals the top bar's share
 * button, which opens the share panel. A course id with no page is refused with a toast.
 */
package com.jalnerio.zhengma.live;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.WebviewForLiveShareActivity;
import com.jalnerio.zhengma.view.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveSharePageTest {

    @Test
    public void showsTheCoursePageTheServerNamesAndItsShare() throws Exception {
        TestSupport.loginAs("2001");
        WebviewForLiveShareActivity page = Live.start(WebviewForLiveShareActivity.class,
                new Intent().putExtra("vid", "6101").putExtra("showtype", "h5"));
        WebView web = page.findViewById(R.id.wb);
        // The loaded URL ends in courses/h5/ followed by the vid and ".html".
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("static/html/courses/h5/6101.html"));

        Object bridge = shadowOf(web).getJavascriptInterface("zmNative");
        // showShare takes one String of JSON with title, desc, imgURL and link, the last two empty
        // here.
        ReflectionHelpers.callInstanceMethod(bridge, "showShare", ReflectionHelpers.ClassParameter.from(String.class,
                "{\"title\":\"基层医生临床思维专题\",\"desc\":\"临床思维\",\"imgURL\":\"\",\"link\":\"\"}"));
        // 200 ms lets the view change posted from the bridge call take effect.
        AppHost.settle(200);
        // The share button is the top bar's child at index 2, hidden until showShare runs.
        View share = ((TopBar) page.findViewById(R.id.topbar)).getChildAt(2);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_share).getVisibility());
    }

    @Test
    public void aCourseWithoutAPageIsRefused() throws Exception {
        TestSupport.loginAs("2001");
        // Course 6999 has no page, so the screen only shows the "课程不存在" toast.
        Live.start(WebviewForLiveShareActivity.class, new Intent().putExtra("vid", "6999").putExtra("showtype", "h5"));
        assertTrue(ShadowToast.showedToast("课程不存在"));
    }
}
