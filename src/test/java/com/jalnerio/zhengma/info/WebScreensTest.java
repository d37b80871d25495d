/*
 * Robolectric tests for the app's web screens, each logged in as user 2001 first. They call the
 * page's JavaScript bridge methods and check which native screen each call starts with which
 * extras, and that a login call leads to a JavaScript callback carrying the user id. Once a page
 * from another host has started, the same calls must start no screen with an explicit component,
 * and userId must return an empty string. The last test invokes the older file chooser on several
 * screens: it checks that a picker is started and that the WebView's content is not replaced.
 */
package com.jalnerio.zhengma.info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.DiaoWebViewActivity;
import com.jalnerio.zhengma.activity.ImagePagerActivity;
import com.jalnerio.zhengma.activity.InfomationDetailActivity;
import com.jalnerio.zhengma.activity.LiveListActivity;
import com.jalnerio.zhengma.activity.LoginActivity;
import com.jalnerio.zhengma.activity.MainActivity;
import com.jalnerio.zhengma.activity.PlayNewActivity;
import com.jalnerio.zhengma.activity.SpecailCourseIntroduceActivity;
import com.jalnerio.zhengma.activity.VedioListByTypeActivity;
import com.jalnerio.zhengma.activity.WebTypesShowActivity;
import com.jalnerio.zhengma.activity.WebviewForLiveShareActivity;
import com.jalnerio.zhengma.activity.WebviewForOutLinkActivity;
import com.jalnerio.zhengma.model.VedioListSigle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Runs before every test, so the id "2001" is what userId returns and what login callbacks
     * receive.
     */
    @Before
    public void login() {
        TestSupport.loginAs("2001");
    }

    /**
     * Takes the next intent from the shadow's queue of started activities, so successive calls
     * check launches one by one in the order they happened. A null intent fails the test at
     * getComponent.
     */
    private static Intent next(Activity a, Class<?> target) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Starts the screen with its URL in the given extra, then asserts that the WebView loaded
     * exactly that URL.
     */
    private static Activity open(Class<? extends Activity> screen, String extra, String url) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, url);
        Activity a = AppHost.start(i);
        assertEquals(url, shadowOf(Web.webView(a)).getLastLoadedUrl());
        return a;
    }

    @Test
    public void categoryPageFromTheHomePageRoutesItsCallsAndRefusesOtherPages() throws Exception {
        AppHost.launch();
        // The home tab under the id "toutiao" is the one whose WebView opens the category page.
        MainActivity main = AppHost.follow(MainActivity.class, 10000);
        Web.call(Web.webView(main.getLocalActivityManager().getActivity("toutiao")), "openAllCategoryWebView");
        WebTypesShowActivity a = AppHost.follow(WebTypesShowActivity.class, 5000);
        WebView wv = Web.webView(a);
        String url = shadowOf(wv).getLastLoadedUrl();
        // The category page must be an app URL, so it begins with the app base from Web.app(""),
        // and it ends with the cate.html path.
        assertTrue(url, url.startsWith(Web.app("")) && url.endsWith("static/html/courses/v2/cate.html"));
        // Reports the app page as started. A later foreign page start is what makes these same
        // calls be refused.
        Web.pageStarted(wv, url);

        Web.call(wv, "openCourse", "{\"id\":\"7001\",\"type\":\"vod\"}");
        // The JSON id "7001" comes back as the id of the VedioListSigle passed in the "vedio"
        // extra.
        assertEquals("7001", ((VedioListSigle) next(a, PlayNewActivity.class).getSerializableExtra("vedio")).getId());
        Web.call(wv, "openCategory", "{\"id\":\"12\",\"name\":\"心内科\"}");
        assertEquals("心内科", next(a, VedioListByTypeActivity.class).getStringExtra("tname"));
        Web.call(wv, "openCourseList", "3");
        next(a, LiveListActivity.class);
        Web.call(wv, "openWebView", "{\"url\":\"" + Web.app("static/html/ad/x.html") + "\"}");
        assertEquals(Web.app("static/html/ad/x.html"), next(a, WebviewForOutLinkActivity.class).getStringExtra("h5url"));
        Web.call(wv, "imgPreview", "{\"imgs\":[\"" + Web.app("img/a.png") + "\"],\"curIndex\":\"0\"}");
        next(a, ImagePagerActivity.class);

        // Drains every intent started so far, so the loop below only sees what the call after the
        // foreign page produces.
        Web.pageStarted(wv, "https://elsewhere.example/cate.html");
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
        Web.call(wv, "openCourseList", "3");
        // Intents may still be started, but none may name a component, so no app screen is opened.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }

    @Test
    public void inAppBrowserRoutesItsCallsAnswersTheLoginCallbackAndRefusesOtherPages() throws Exception {
        Activity a = open(WebviewForOutLinkActivity.class, "h5url", Web.app("static/html/balance/info.html"));
        WebView wv = Web.webView(a);
        // Without this start report, the routed calls below are made before any page is marked as
        // current.
        Web.pageStarted(wv, Web.app("static/html/balance/info.html"));

        Web.call(wv, "openSpecial", "31");
        assertEquals("31", next(a, SpecailCourseIntroduceActivity.class).getStringExtra("scid"));
        Web.call(wv, "openMedicalInfo", "{\"id\":\"5003\",\"title\":\"2024版糖尿病诊疗指南解读\",\"topic\":\"false\"}");
        assertEquals("5003", next(a, InfomationDetailActivity.class).getStringExtra("id"));
        Web.call(wv, "showPartialWebView", "{\"url\":\"" + Web.app("static/html/coupon/pop.html") + "\"}");
        assertEquals(Web.app("static/html/coupon/pop.html"), next(a, DiaoWebViewActivity.class).getStringExtra("durl"));
        // userId answers with the logged-in id as a string.
        assertEquals("2001", Web.call(wv, "userId"));

        // The callback name in the JSON is used later. Result code 44 from the login screen makes
        // the WebView load javascript:afterLogin(2001), which is the callback name with the user
        // id.
        Web.call(wv, "login", "{\"callback\":\"afterLogin\"}");
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(login.intent, 44, null);
        assertEquals("javascript:afterLogin(2001)", shadowOf(wv).getLastLoadedUrl());

        Web.pageStarted(wv, "https://elsewhere.example/info.html");
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
        // On a foreign page userId gives "", and login and openSpecial start nothing.
        assertEquals("", Web.call(wv, "userId"));
        Web.call(wv, "login", "{\"callback\":\"afterLogin\"}");
        Web.call(wv, "openSpecial", "31");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void popUpPageLoadsAnotherPageInPlaceRoutesItsCallsAnswersTheLoginAndCloses() throws Exception {
        Activity a = open(DiaoWebViewActivity.class, "durl", Web.app("static/html/coupon/pop.html"));
        WebView wv = Web.webView(a);

        // In the pop-up, showPartialWebView loads the URL into the same WebView instead of opening
        // another pop-up. The check waits until AppHost.idle has run the queued work.
        Web.call(wv, "showPartialWebView", "{\"url\":\"" + Web.app("static/html/coupon/more.html") + "\"}");
        AppHost.idle();
        assertEquals(Web.app("static/html/coupon/more.html"), shadowOf(wv).getLastLoadedUrl());
        Web.call(wv, "openWebView", "{\"url\":\"" + Web.app("static/html/ad/x.html") + "\"}");
        assertEquals(Web.app("static/html/ad/x.html"), next(a, WebviewForOutLinkActivity.class).getStringExtra("h5url"));
        // The pop-up can open the category screen directly, without the home page.
        Web.call(wv, "openAllCategoryWebView");
        next(a, WebTypesShowActivity.class);
        Web.call(wv, "login", "{\"callback\":\"afterIn\"}");
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(login.intent, 44, null);
        assertEquals("javascript:afterIn(2001)", shadowOf(wv).getLastLoadedUrl());

        // The close icon finishes the pop-up.
        a.findViewById(R.id.close_im).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPageAskingForAnyFileKeepsItsContentWhileTheChooserIsOpen() throws Exception {
        // Four screens are started from intents. The article screen is built separately below
        // because its WebView has its own id.
        Intent[] screens = {
                new Intent(RuntimeEnvironment.getApplication(), WebTypesShowActivity.class),
                new Intent(RuntimeEnvironment.getApplication(), WebviewForOutLinkActivity.class)
                        .putExtra("h5url", Web.app("static/html/balance/info.html")),
                new Intent(RuntimeEnvironment.getApplication(), WebviewForLiveShareActivity.class)
                        .putExtra("vid", "6101").putExtra("showtype", "h5"),
                new Intent(RuntimeEnvironment.getApplication(), SpecailCourseIntroduceActivity.class).putExtra("scid", "8202"),
        };
        for (Intent screen : screens) {
            Activity a = AppHost.start(screen);
            // Lets each screen finish loading before the chooser is asked for, so any content it
            // loads afterwards would show up in the check.
            AppHost.settle(1500);
            chooseAnyFile(a, Web.webView(a));
        }
        InfomationDetailActivity article = Web.article("5003", "2024版糖尿病诊疗指南解读", "指南解读");
        chooseAnyFile(article, (WebView) article.findViewById(R.id.wb22));
    }

    /** Asks for a file through the WebView's older two-argument chooser call, as such a WebView would. */
    private static void chooseAnyFile(Activity a, WebView wv) throws Exception {
        // getMethod finds only public methods, so the chrome client's class must expose
        // openFileChooser(ValueCallback, String). setAccessible allows the call even when the
        // class itself is not public.
        Object chrome = shadowOf(wv).getWebChromeClient();
        Method open = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class);
        open.setAccessible(true);
        open.invoke(chrome, (ValueCallback<Uri>) value -> { }, "*/*");
        String screen = a.getClass().getSimpleName();
        // The screen's class name is the assertion message, so a failure names the screen. A
        // picker must be started for result, and loadDataWithBaseURL must never have been called.
        assertNotNull(screen, shadowOf(a).getNextStartedActivityForResult());
        assertNull(screen, shadowOf(wv).getLastLoadDataWithBaseURL());
    }
}
