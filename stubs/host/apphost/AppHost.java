// Stand-in for the device: runs the app under Robolectric, starting the launcher activity the manifest names
// and each screen the app starts after it, and prints every screen it reaches with its visible text.
package apphost;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppHost {

    public static boolean print = true;

    /** The screens started in the running test, for closeAll. */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Starts the activity that the manifest declares as MAIN/LAUNCHER. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device's ActivityThread has a system context; Robolectric's has none, and the tab host
        // (LocalActivityManager) launches its child activities through it.
        Object thread = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
        ReflectionHelpers.setField(thread, "mSystemContext", app.getBaseContext());
        // and no SDK sandbox, which that launch asks about when this platform flag is on.
        com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
                new com.android.sdksandbox.flags.FeatureFlagsImpl());
        flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // Only the first launcher activity found is started, and an empty list throws; a device's
        // home screen instead shows one icon per launcher activity.
        main.setClassName(app, found.get(0).activityInfo.name);
        return start(main);
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!started.isEmpty() && started.get(0).get().getApplication() != RuntimeEnvironment.getApplication()) {
            started.clear(); // an earlier test's
        }
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        started.add(screen);
        Activity activity = screen.get();
        idle();
        show(activity);
        return activity;
    }

    /** Destroys the screens the running test started, as when the app's process ends, so that their timers stop with them. */
    public static void closeAll() throws InterruptedException {
        for (ActivityController<? extends Activity> screen : started) {
            if (!screen.get().isDestroyed()) {
                // Each screen's onDestroy runs here, unlike a device's process end, which kills
                // the app without calling lifecycle methods.
                screen.destroy();
            }
        }
        started.clear();
        settle(200);
    }

    /** Runs the app (main looper and its server calls) and starts each screen it asks for, until one of the given class is reached. */
    public static <T extends Activity> T follow(Class<T> until, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent without a component has already been taken from the queue and is dropped;
            // a device would resolve it against the installed activities.
            if (next != null && next.getComponent() != null) {
                Activity a = start(next);
                if (until.isInstance(a)) {
                    return until.cast(a);
                }
            } else {
                Thread.sleep(20);
            }
        }
        throw new AssertionError("no " + until.getSimpleName() + " within " + timeoutMs + " ms");
    }

    /** Runs what is due on the main looper, then waits briefly for the app's worker threads and runs again. */
    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to timeoutMs for the main looper to have run what the app's worker threads post. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Runs the app until the condition holds (its server calls answered), or fails after ms. */
    public static void until(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            assertTrue("not reached in " + ms + " ms; last toast: " + ShadowToast.getTextOfLatestToast(),
                    System.currentTimeMillis() < end);
            settle(30);
        }
    }

    public static void show(Activity activity) {
        if (print) {
            System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts(activity)));
        }
    }

    /** The texts a person sees on the screen: every shown TextView (buttons included) with text. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
