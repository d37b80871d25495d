package com.jalnerio.zhengma.video;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.MainActivity;
import com.jalnerio.zhengma.activity.PlayNewActivity;
import com.jalnerio.zhengma.model.VedioListSigle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import apphost.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What the video tests share: the app started logged in, its page bridges, taps on what the user sees, the player's media. */
final class Video {

    private Video() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The seeded server, doctor 2001 logged in, on Wi-Fi. */
    static void login() {
        StubServer.reset();
        TestSupport.loginAs("2001");
        network(ConnectivityManager.TYPE_WIFI);
    }

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** The app from its launcher to the main screen. */
    static MainActivity launch() throws Exception {
        // follow waits up to 10 s for the main screen, past the launcher.
        AppHost.launch();
        MainActivity main = AppHost.follow(MainActivity.class, 10000);
        AppHost.settle(300);
        // Empties the queue of screens started at startup, so a later started() or opened() sees
        // only what the test caused.
        while (started() != null) {
            continue;
        }
        return main;
    }

    static Object homeBridge(MainActivity main) {
        return bridge(main.getLocalActivityManager().getActivity("toutiao"));
    }

    /** The zmNative object a screen registered on its WebView. */
    static Object bridge(Activity a) {
        List<WebView> views = new ArrayList<WebView>();
        find(a.getWindow().getDecorView(), WebView.class, views);
        for (WebView w : views) {
            if (shadowOf(w).getJavascriptInterface("zmNative") != null) {
                return shadowOf(w).getJavascriptInterface("zmNative");
            }
        }
        throw new AssertionError("no zmNative on " + a);
    }

    /** Calls a bridge method as the page's script would: on the WebView's own bridge thread. */
    static Object js(Object bridge, String method, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                // Needed when the bridge class itself is not public.
                m.setAccessible(true);
                FutureTask<Object> call = new FutureTask<Object>(() -> m.invoke(bridge, args));
                new Thread(call, "JavaBridge").start();
                return call.get();
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /** The player screen, opened as the course lists open it. */
    static ActivityController<PlayNewActivity> play(String courseId) throws Exception {
        // The course goes in as a VedioListSigle under "vedio", with showType "vod". setup runs
        // the screen through resume; the settle lets its page load.
        VedioListSigle v = new VedioListSigle();
        v.setId(courseId);
        v.setShowType("vod");
        Bundle b = new Bundle();
        b.putSerializable("vedio", v);
        ActivityController<PlayNewActivity> c = Robolectric.buildActivity(PlayNewActivity.class,
                new Intent(app(), PlayNewActivity.class).putExtras(b)).setup();
        AppHost.settle(1000);
        return c;
    }

    /** The page's call to play an item (a trial when freeTime > 0); its media is a 10-minute file the server serves. */
    static void playItem(Activity p, String itemId, int freeTime) throws Exception {
        Uri uri = Uri.parse(StubServer.start() + "media/" + itemId + ".mp4");
        // The URI must match exactly the one the app opens: server base, then "media/<id>.mp4".
        // 600000 ms is 10 minutes, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), uri), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Values go in as strings. For example, ("3203", 300) sends
        // {"id":"3203","time":0,"free":"1","freeTime":"300"}.
        js(bridge(p), "playVideo", "{\"id\":\"" + itemId + "\",\"time\":0,\"free\":\"" + (freeTime > 0 ? 1 : 0)
                + "\",\"freeTime\":\"" + freeTime + "\"}");
    }

    /** The screen the app asked to start next, if any. */
    static Intent started() {
        // Removes the intent from the queue; null when none is left.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Checks the screen the app started next; returns the id it was given under the extra ("vedio": the course). */
    static String opened(Class<?> screen, String extra) {
        Intent i = started();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return extra == null ? null : extra.equals("vedio")
                ? ((VedioListSigle) i.getSerializableExtra("vedio")).getId() : i.getStringExtra(extra);
    }

    static void toasted(String text) throws Exception {
        // Waits up to 3 s for any toast with this text shown during the test.
        AppHost.until(() -> ShadowToast.showedToast(text), 3000);
    }

    /** Lets the server answer what the app asked, then the app's clock run on (timers, the player). */
    static void wait(int seconds) throws Exception {
        AppHost.settle(500);
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        AppHost.settle(200);
    }

    private static View root(Object where) {
        return where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the row or button (of a screen or view) that shows this text. */
    static void tap(Object where, String text) throws Exception {
        View v = shown(where, text);
        // Climbs to the nearest clickable ancestor; one must exist within the window.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHost.settle(800);
    }

    static void see(Object where, String... texts) {
        for (String t : texts) {
            shown(where, t);
        }
    }

    /** The shown text view with this text (or, failing that, containing it). */
    static TextView shown(Object where, String text) {
        List<TextView> views = new ArrayList<TextView>();
        find(root(where), TextView.class, views);
        List<String> seen = new ArrayList<String>();
        // The exact pass runs first, so a view equal to the text beats an earlier one that only
        // contains it. Texts are collected in that pass only, so each shown text appears once in
        // the failure message.
        for (boolean exact : new boolean[]{true, false}) {
            for (TextView t : views) {
                String s = t.getText().toString();
                if (t.isShown() && (exact ? s.equals(text) : s.contains(text))) {
                    return t;
                }
                if (exact && t.isShown()) {
                    seen.add(s);
                }
            }
        }
        throw new AssertionError("\"" + text + "\" not shown: " + seen);
    }

    /** The part of a text drawn in the highlight colour. */
    static String marked(TextView t) {
        StringBuilder sb = new StringBuilder();
        // The text must be Spanned; a plain String fails the cast. With several spans, their texts
        // are joined in getSpans order.
        Spanned s = (Spanned) t.getText();
        for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
            sb.append(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)));
        }
        return sb.toString();
    }

    /** The rows of the pull-to-refresh list that holds this view. */
    static int rows(View inside) {
        ListView lv = list(inside);
        // Header views are adapter items but not rows; footers are not subtracted.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount();
    }

    private static ListView list(View inside) {
        // There must be a PullToRefreshBase ancestor.
        while (!(inside instanceof PullToRefreshBase)) {
            inside = (View) inside.getParent();
        }
        return (ListView) ((PullToRefreshBase<?>) inside).getRefreshableView();
    }

    /** Drags that list up from its end (next page) or down from its top (refresh). */
    static void pull(View inside, boolean up) throws Exception {
        ListView lv = list(inside);
        View list = (View) lv.getParent();
        // Starts at the edge the drag pulls from: the last item for up, the first for down.
        lv.setSelection(up ? lv.getAdapter().getCount() - 1 : 0);
        // A known 480×800 layout gives the edge checks and drag distances a fixed size.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // A 600 px drag in six 100 px moves over 80 ms; up runs from y=700 to y=100.
        float from = up ? 700 : 100;
        float to = up ? 100 : 700;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, from, 0));
        for (int i = 1; i <= 6; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 240, from + (to - from) * i / 6, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 240, to, 0));
        AppHost.settle(1500);
        // Runs the clock 1 s so the refresh can finish.
        wait(1);
    }

    /**
     * Depth-first in tree order, v itself included, so "first" in callers means first in this
     * order.
     */
    static <T extends View> void find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), type, out);
        }
    }
}
