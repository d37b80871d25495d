package com.jalnerio.zhengma.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.R;
import com.jalnerio.zhengma.TestSupport;
import com.jalnerio.zhengma.activity.CityChoolse2Activity;
import com.jalnerio.zhengma.activity.CityChoolseActivity;
import com.jalnerio.zhengma.activity.MainActivity;
import com.jalnerio.zhengma.activity.UpdateEditActivity;
import com.jalnerio.zhengma.activity.UpdateZHichengActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import apphost.AppHost;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests do on screens: type, tap, open the screen a tap asks for and hand its result back. */
class Ui {

    /**
     * Set by meTab; holds the tab host for the rest of the test.
     */
    static MainActivity main;
    /** The intents of the screens opened for a result and not yet closed, latest first. */
    private static final Deque<Intent> requests = new ArrayDeque<Intent>();

    /** Starts the app past the guide (a new process: no user before a login) and opens the "Me" tab. */
    static Activity meTab() throws Exception {
        // The user in MyApplication is static and outlives earlier launches, so it is cleared
        // whenever no login is stored.
        if (TestSupport.prefs().getString("userid", "").isEmpty()) {
            MyApplication.setUser(null);
        }
        TestSupport.prefs().edit().putString("isfirststart", "1").commit();
        AppHost.launch();
        // Waits up to 10 s for the launch flow to reach the main screen.
        main = AppHost.follow(MainActivity.class, 10000);
        ((RadioButton) main.findViewById(R.id.r_wo)).setChecked(true);
        AppHost.settle(1000);
        // The tabs are hosted screens, so this returns the Me screen itself and not MainActivity.
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /**
     * The stored doctor row, read straight from the stub store.
     */
    static Map<String, Object> doctor(String id) {
        return Store.find("doctors", "id", id);
    }

    /** Asks for a code, reads it where the SMS gateway would deliver it, and logs in with it. */
    static void login(Activity login, String phone) throws Exception {
        type(login, R.id.ed_phonenum, phone);
        tap(login, R.id.rl_1);
        type(login, R.id.ed_yzm, code(phone));
        tap(login, R.id.im_login);
        AppHost.settle(700);
    }

    static String code(String phone) {
        return (String) Store.find("smsCodes", "phone", phone).get("code");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each tap is followed by 800 ms of settling so the requests and screens it triggers can
     * finish.
     */
    static void tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        AppHost.settle(800);
    }

    /** The intent the app last started, checked against the screen class (or outside action) it names. */
    static Intent started(Object screen) {
        // Each call takes the next started intent, so every start must be read exactly once and in
        // order; none at all fails as null against the expected name.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A Class is compared by its name, and a String by the intent's action when the intent
        // names no component.
        String name = screen instanceof Class ? ((Class<?>) screen).getName() : (String) screen;
        assertEquals(name, i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        return i;
    }

    /** Starts the screen the app asked for, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Class<T> cls) throws Exception {
        return (T) AppHost.start(started(cls));
    }

    /** Taps the row (0: none, already asked) and starts the screen it asks a result from. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T child(Activity parent, int row, Class<T> cls) throws Exception {
        if (row != 0) {
            tap(parent, row);
        }
        // child and back form a stack, so back calls must come in the reverse order of child
        // calls, as in city().
        requests.push(started(cls));
        return (T) AppHost.start(requests.peek());
    }

    /** Hands the finished child's result back to the screen that opened it. */
    static void back(Activity parent, Activity child) throws Exception {
        // Fails unless the child has finished, so its result is final before it is passed on.
        assertEquals(true, child.isFinishing());
        shadowOf(parent).receiveResult(requests.pop(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppHost.settle(300);
    }

    static void edit(Activity parent, int row, String text) throws Exception {
        UpdateEditActivity edit = child(parent, row, UpdateEditActivity.class);
        type(edit, R.id.ed_t, text);
        edit.rightClick();
        // Lets the save reach the store before the result goes back.
        AppHost.settle(800);
        back(parent, edit);
    }

    static void city(Activity parent, String province, String city) throws Exception {
        Activity first = child(parent, R.id.rl_city, CityChoolseActivity.class);
        tapRow((ListView) first.findViewById(R.id.lst_v), R.id.c_name, province, R.id.rl_city);
        // Row 0: the tapRow above has already started the second list.
        Activity second = child(first, 0, CityChoolse2Activity.class);
        tapRow((ListView) second.findViewById(R.id.lst_v), R.id.c_name, city, R.id.rl_city);
        back(first, second);
        back(parent, first);
    }

    static void title(Activity parent, String title) throws Exception {
        Activity list = child(parent, R.id.rl_zhicheng, UpdateZHichengActivity.class);
        tapRow((ListView) list.findViewById(R.id.listzc), R.id.tv_yesnrno_no, title, R.id.ll1);
        back(parent, list);
    }

    /** A photo the camera or gallery would hand back: a small JPEG, on a device with a card. */
    static File picture(String name) throws Exception {
        // Marks external storage as mounted, so code that needs a card sees one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /** A new avatar: the gallery hands back the picture, the crop screen its square of the given size. */
    static void avatar(Activity a, int size) throws Exception {
        File photo = picture("avatar");
        tap(a, R.id.rl_icon);
        // Picks the dialog option that starts the gallery picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_userinfo_dialog_xc).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        // The crop request must name the picked file and ask for an output width of the given
        // size, e.g. 320.
        assertEquals(Uri.fromFile(photo) + " " + size, crop.getData() + " " + crop.getIntExtra("outputX", 0));
        Bitmap square = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(photo.getPath()), size, size, true);
        // The crop screen hands back a size×size bitmap in the "data" extra.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
        AppHost.settle(1000);
    }

    /** The screen comes back to the front, as when the one above it closes. */
    static void resume(Activity a) throws Exception {
        // A pause comes first, so onResume runs as it would after a real return.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        AppHost.settle(1000);
    }

    /** Taps the list row whose text view shows the text, on the view inside it with the given id, once the list has rows. */
    static void tapRow(ListView list, int textId, String text, int id) throws Exception {
        // Waits up to 5 s for the list to load at least one row.
        AppHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row afresh from the adapter, so rows scrolled out of view can be reached
            // too.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
                row.findViewById(id).performClick();
                AppHost.settle(800);
                return;
            }
        }
        // No row showed the text.
        throw new AssertionError("no row " + text);
    }
}
