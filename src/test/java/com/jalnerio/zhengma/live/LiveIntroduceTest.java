/*
 * Exercises the live course introduction screen. It checks how the screen routes a bought course
 * by its state, its trial and buy buttons, the login and certification gates, the links its page's
 * zmNative bridge offers, and posting and paging comments. Each test opens the screen with a
 * "liveid" extra through open and waits 1500 ms. The course ids select server data in the state
 * under test. After each test every open screen is closed.
 */
package com.jalnerio.zhengma.live;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.DoctorAuthenStep1Activity;
import com.jalnerio.zhengma.activity.LiveIntroduceActivity;
import com.jalnerio.zhengma.activity.LiveListActivity;
import com.jalnerio.zhengma.activity.LivePlayActvity;
import com.jalnerio.zhengma.activity.LoginActivity;
import com.jalnerio.zhengma.activity.PaySelectActivity;
import com.jalnerio.zhengma.activity.RemindActivity;
import com.jalnerio.zhengma.activity.SpecailCourseIntroduceActivity;
import com.jalnerio.zhengma.activity.WebviewForOutLinkActivity;
import com.jalnerio.zhengma.model.LiveUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveIntroduceTest {

    /** A live room asks the server for its state every 30 s until it closes; a later test must not get the answers. */
    @After
    public void leaveTheRooms() throws Exception {
        // Closing every activity stops the rooms' periodic requests before the next test starts.
        AppHost.closeAll();
    }

    private static Activity open(String liveid) throws Exception {
        // The screen needs only the course id; everything else it loads from the server, which the
        // 1500 ms settle waits for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveIntroduceActivity.class).putExtra("liveid", liveid);
        Activity a = AppHost.start(intent);
        AppHost.settle(1500);
        return a;
    }

    @Test
    public void boughtCourseEntersByItsState() throws Exception {
        TestSupport.loginAs("2001");
        // Course 6001 is bought and live, so the introduction goes straight into the room within
        // 10000 ms.
        Activity intro = open("6001");
        LivePlayActvity room = AppHost.follow(LivePlayActvity.class, 10000);
        assertEquals("6001", room.getIntent().getStringExtra("liveid"));
        // The introduction finishes itself after handing over to the room.
        assertTrue(intro.isFinishing());

        open("6003");
        RemindActivity replay = AppHost.follow(RemindActivity.class, 10000);
        // Course 6003 routes to RemindActivity with a serialized LiveUrl in the "Rewind" state
        // that points at the recording.
        LiveUrl recording = (LiveUrl) replay.getIntent().getSerializableExtra("livevedio");
        assertEquals("Rewind", recording.getState());
        assertTrue(recording.getItemURL().endsWith("replay/6003.mp4"));

        Activity offline = open("6005");
        // Course 6005 starts the offline web page, read off the queue rather than followed, with
        // its id in the page URL.
        Intent page = shadowOf(offline).getNextStartedActivity();
        assertEquals(WebviewForOutLinkActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("h5url").endsWith("static/html/courses/v2/liveoff.html?id=6005"));
    }

    @Test
    public void unboughtCourseOffersTrialAndCheckout() throws Exception {
        TestSupport.loginAs("2001");
        Activity intro = open("6006");
        // An unbought course labels its action button with the buy text.
        assertEquals("立即购买", ((TextView) intro.findViewById(R.id.tx_isbuy)).getText().toString());
        ShadowActivity shadow = shadowOf(intro);

        intro.findViewById(R.id.rl_gotry).performClick();
        AppHost.settle(1500);
        // The trial starts the room for a result, with 60 seconds of viewing in "zbsktime".
        ShadowActivity.IntentForResult trial = shadow.getNextStartedActivityForResult();
        assertEquals(LivePlayActvity.class.getName(), trial.intent.getComponent().getClassName());
        assertEquals(60, trial.intent.getIntExtra("zbsktime", 0));

        intro.findViewById(R.id.rl_ljzf).performClick();
        AppHost.settle(1500);
        ShadowActivity.IntentForResult buy = shadow.getNextStartedActivityForResult();
        assertEquals(PaySelectActivity.class.getName(), buy.intent.getComponent().getClassName());
        assertEquals("6006", buy.intent.getStringExtra("liveid"));
        assertEquals(1, buy.intent.getIntExtra("vtype", 0));
        // Payment is started for a result with request code 80, course id 6006 and vtype 1.
        assertEquals(80, buy.requestCode);

        // Returning 222 from the trial room, the code the room sets when its buy button is
        // pressed, makes the introduction start payment again.
        shadow.receiveResult(trial.intent, 222, null);
        AppHost.settle(1500);
        assertEquals(PaySelectActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void withoutTrialOrLoginNothingOpens() throws Exception {
        Activity guest = open("6006");
        // With no login, opening a course first starts LoginActivity for a result with request
        // code 44.
        ShadowActivity.IntentForResult login = shadowOf(guest).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(44, login.requestCode);
        // Only clears the guest screen's plain-start queue; the result is not checked.
        shadowOf(guest).getNextStartedActivity();

        TestSupport.loginAs("2001");
        Activity intro = open("6009");
        intro.findViewById(R.id.rl_gotry).performClick();
        AppHost.settle(500);
        // Course 6009 has no trial, so pressing trial shows the toast and starts nothing.
        assertTrue(ShadowToast.showedToast("该课程暂不支持试看！"));
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void certificationAskedBeforeBuyingLeadsToCertifying() throws Exception {
        TestSupport.loginAs("2001");
        Activity intro = open("6007");
        intro.findViewById(R.id.rl_ljzf).performClick();
        AppHost.settle(1500);
        // Buying course 6007 first shows a dialog, and its positive button leads to
        // DoctorAuthenStep1Activity with request code 12.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.positive_btn).performClick();
        AppHost.settle(1500);
        ShadowActivity.IntentForResult certify = shadowOf(intro).getNextStartedActivityForResult();
        assertEquals(DoctorAuthenStep1Activity.class.getName(), certify.intent.getComponent().getClassName());
        assertEquals(12, certify.requestCode);
    }

    @Test
    public void pageLinksOpenTheListAndASpecial() throws Exception {
        TestSupport.loginAs("2001");
        Activity intro = open("6009");
        // The object the WebView registered as "zmNative" is called reflectively with String
        // arguments, as the page's script would call it.
        Object page = shadowOf((WebView) intro.findViewById(R.id.wvvvv)).getJavascriptInterface("zmNative");
        ReflectionHelpers.callInstanceMethod(page, "openCourseList", ReflectionHelpers.ClassParameter.from(String.class, "3"));
        assertEquals(LiveListActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // openSpecial passes the special's id through as the "scid" extra of
        // SpecailCourseIntroduceActivity.
        ReflectionHelpers.callInstanceMethod(page, "openSpecial", ReflectionHelpers.ClassParameter.from(String.class, "8201"));
        Intent special = shadowOf(intro).getNextStartedActivity();
        assertEquals(SpecailCourseIntroduceActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("8201", special.getStringExtra("scid"));
    }

    @Test
    public void commentsArePostedAndRepliedToOnAnyPage() throws Exception {
        TestSupport.loginAs("2001");
        // Eleven seeded comments make the header read 11 before posting.
        TestSupport.addComments("6011", 11);
        Activity intro = open("6011");
        assertTrue(AppHost.texts(intro).contains("11条评论内容 >"));
        // rl_tjzxplvvv opens the comment input, and rl_qxpl sends its text.
        intro.findViewById(R.id.rl_tjzxplvvv).performClick();
        ((EditText) intro.findViewById(R.id.ed_plnr)).setText("试看结束后还能回看吗");
        intro.findViewById(R.id.rl_qxpl).performClick();
        AppHost.settle(2000);
        assertTrue(ShadowToast.showedToast("评论成功"));
        // The count rising from 11 to 12 and the new text appearing show that the screen reloads
        // its comments after posting.
        assertTrue(AppHost.texts(intro).contains("12条评论内容 >"));
        assertTrue(AppHost.texts(intro).contains("试看结束后还能回看吗"));

        intro.findViewById(R.id.tx_vplnum).performClick();
        AppHost.settle(1500);
        PullToRefreshListView all = intro.findViewById(R.id.lv_orderlist);
        // The pull listener is read from the private "listener" field and called directly, which
        // loads the next page without a drag gesture.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(all, "listener");
        pull.onPullUpToRefresh(all);
        AppHost.settle(1500);
        ListView rows = all.getRefreshableView();
        // Clicking a row of the loaded page sets the input's hint to a reply to that row's author.
        rows.performItemClick(null, 12, 12);
        assertEquals("回复医生1: ", ((EditText) intro.findViewById(R.id.ed_plnr)).getHint().toString());
    }

    @Test
    public void theFullCommentListOpensAgainAtItsNewest() throws Exception {
        TestSupport.loginAs("2001");
        TestSupport.addComments("6009", 11);
        Activity intro = open("6009");
        intro.findViewById(R.id.tx_vplnum).performClick();
        AppHost.settle(1500);
        PullToRefreshListView all = intro.findViewById(R.id.lv_orderlist);
        PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(all, "listener");
        pull.onPullUpToRefresh(all);
        AppHost.settle(1500);
        // im_gbxxmpl closes the full list, and the introduction still shows its comments.
        intro.findViewById(R.id.im_gbxxmpl).performClick();
        AppHost.settle(1500);
        assertTrue(AppHost.texts(intro).contains("第11条"));

        intro.findViewById(R.id.tx_vplnum).performClick();
        AppHost.settle(1500);
        // After reopening, position 1 replies to the eleventh doctor again, so the list restarted
        // at its newest comments instead of keeping the page reached earlier.
        all.getRefreshableView().performItemClick(null, 1, 1);
        assertEquals("回复医生11: ", ((EditText) intro.findViewById(R.id.ed_plnr)).getHint().toString());
    }
}
