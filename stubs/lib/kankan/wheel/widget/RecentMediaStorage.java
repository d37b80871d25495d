// Stand-in for the ijkplayer sample's RecentMediaStorage (not served by any registry): remembers played
// URLs with the time they were last played, in SharedPreferences, written on a worker thread.
package kankan.wheel.widget;

import android.content.Context;
import android.content.SharedPreferences;

public class RecentMediaStorage {

    private final Context context;

    public RecentMediaStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    public void saveUrlAsync(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = context.getSharedPreferences("RecentMediaStorage", Context.MODE_PRIVATE);
                sp.edit().putLong(url, System.currentTimeMillis()).commit();
            }
        }).start();
    }
}
