package com.jalnerio.zhengma.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apphost.AppHost;
import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** What the pay tests share: waiting for the app, the screens it asks for, list rows, stored orders. */
final class Pay {

    private Pay() {
    }

    /** Runs the app until the condition holds (its server calls answered), or fails after five seconds. */
    static void until(BooleanSupplier condition) throws Exception {
        // Five seconds is the limit for every server round trip in the pay tests.
        AppHost.until(condition, 5000);
    }

    /** Lets the app's clock run on, for what it posts with a delay. */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next screen the app asked for with the given class, skipping others (e.g. the permission request). */
    static Intent started(Class<? extends Activity> screen) throws Exception {
        // Each poll takes one started screen off the queue. Screens of other classes are dropped
        // for good, so a later call cannot find them.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                // Nothing has started yet, so the app runs a little before the queue is checked
                // again.
                AppHost.settle(30);
            } else if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        throw new AssertionError("the app did not open " + screen.getSimpleName());
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The row view the list shows at a position, as the user sees it. */
    static View row(ListView list, int position) {
        ListAdapter rows = list.getAdapter();
        // Lists with header or footer views wrap their adapter. Unwrapping it makes position 0 the
        // first data row.
        if (rows instanceof HeaderViewListAdapter) {
            rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
        }
        // A null convertView builds a fresh row that is not attached to the list, so only its
        // content is checked.
        return rows.getView(position, null, list);
    }

    /** The newest order the server holds for a user. */
    static Map<String, Object> lastOrder(String userId) {
        java.util.List<Map<String, Object>> orders = Store.findAll("orders", "userId", userId);
        // The store keeps orders in insertion order, so the last one is the newest. Returns null
        // when the user has no orders.
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }
}
