package com.jalnerio.zhengma.info;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalnerio.zhengma.URLS;
import com.jalnerio.zhengma.activity.InfomationDetailActivity;

import java.lang.reflect.Method;
import java.util.Arrays;

import apphost.AppHost;

import static org.robolectric.Shadows.shadowOf;

/** What the info tests share: a page's calls into a screen's zmNative bridge, and an article as the lists open it. */
class Web {

    /** Tells the screen's WebView client that a page began to load, as the WebView does before the page runs. */
    static void pageStarted(WebView wv, String url) {
        shadowOf(wv).getWebViewClient().onPageStarted(wv, url, null);
    }

    /** Calls a method of the object the screen registered as "zmNative", as the page's script would. */
    static Object call(WebView wv, String method, String... args) throws Exception {
        Object bridge = shadowOf(wv).getJavascriptInterface("zmNative");
        // getMethod matches exact parameter types, so every bridge method called here must take
        // only Strings, one per argument; call(wv, "openCourseList", "3") looks up
        // openCourseList(String).
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // Needed when the bridge's class is not public; invoking even a public method through
        // reflection on such a class is refused otherwise.
        m.setAccessible(true);
        return m.invoke(bridge, (Object[]) args);
    }

    /**
     * Depth-first, children in order, v itself first; returns the first view of the type, or null
     * when the tree has none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static WebView webView(Activity a) {
        return find(a.getWindow().getDecorView(), WebView.class);
    }

    /**
     * app("") is the bare prefix, which the tests use to check that a URL is one of the app's
     * pages.
     */
    static String app(String path) {
        return URLS.HEAD_H5 + path;
    }

    /** Opens an article with the extras the find tab and the home page put. */
    static InfomationDetailActivity article(String id, String title, String brief) throws Exception {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), InfomationDetailActivity.class);
        i.putExtra("id", id);
        i.putExtra("zz", "王建国");
        i.putExtra("sharetitle", title);
        i.putExtra("shareicon", app("img/article_" + id + ".png"));
        i.putExtra("sharecontent", brief);
        i.putExtra("topic", "false");
        i.putExtra("type", 0);
        InfomationDetailActivity a = (InfomationDetailActivity) AppHost.start(i);
        // Assertions run only after this settle, so the article's start-up work is included in
        // what they see.
        AppHost.settle(1500);
        return a;
    }
}
