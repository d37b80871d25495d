/*
 * Setup and reading helpers for the live tests. onWifi and media prepare the network and the
 * player before a room opens. start opens an activity with given extras and waits for it to load.
 * chat renders the chat adapter's rows to text. Call onWifi and media before start, so the room
 * sees a connected Wi-Fi network and a known stream.
 */
package com.jalnerio.zhengma.live;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnerio.zhengma.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import apphost.AppHost;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the live tests share: the device on Wi-Fi, media the platform player knows, the chat rows shown. */
class Live {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void onWifi() {
        // Through the ConnectivityManager shadow, the active network becomes a connected Wi-Fi
        // network that reports itself available.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A stream or recording the stand-in server serves, known to the platform player with the given length. */
    static void media(String path, int durationMs) {
        // StubServer.start() supplies the base URL, so the registered source matches the full URL
        // the room plays.
        String url = StubServer.start() + path;
        // MediaInfo takes the duration and a preparation delay, here 0, so preparing completes
        // without waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    static <T extends Activity> T start(Class<T> cls, Intent extras) throws Exception {
        // putExtras copies every extra of the given intent onto one aimed at cls.
        T a = cls.cast(AppHost.start(new Intent(app(), cls).putExtras(extras)));
        AppHost.settle(1500);
        return a;
    }

    /** The chat list's rows as "name: text". */
    static String chat(Activity a) {
        ListView list = a.findViewById(R.id.lstchat);
        ListAdapter rows = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        // With no adapter the loop never runs and the result is "".
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so every message is read
            // whether or not it is on screen. Two messages give "A: x\nB: y\n".
            android.view.View row = rows.getView(i, null, list);
            sb.append(((TextView) row.findViewById(R.id.tx_docname)).getText()).append(": ")
                    .append(((TextView) row.findViewById(R.id.tx_chatcontent)).getText()).append('\n');
        }
        return sb.toString();
    }
}
