// Starts the app under Robolectric with the stand-in server on loopback: a first start, a later start logged
// out, and a start with a stored user whose profile is complete. Run it with the README's start command.
package apphost;

import android.content.Context;

import com.jalnerio.zhengma.MyApplication;
import com.jalnerio.zhengma.activity.FlashActivity;
import com.jalnerio.zhengma.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Before
    public void server() {
        System.out.println("stand-in server at " + StubServer.start());
    }

    @Test
    public void firstStart() throws Exception {
        System.out.println("-- first start");
        AppHost.launch();
        AppHost.follow(FlashActivity.class, 10000);
    }

    @Test
    public void laterStartLoggedOut() throws Exception {
        System.out.println("-- later start, logged out");
        prefs().edit().putString("isfirststart", "1").commit();
        AppHost.launch();
        AppHost.follow(MainActivity.class, 10000);
    }

    @Test
    public void storedUser() throws Exception {
        System.out.println("-- start with a stored user");
        prefs().edit().putString("isfirststart", "1").putString("userid", "2001").commit();
        AppHost.launch();
        AppHost.follow(MainActivity.class, 10000);
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MyApplication.LOGIN_INFO, Context.MODE_PRIVATE);
    }
}
