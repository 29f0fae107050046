/*
 * Robolectric helpers that drive the app through its real screens. Each test class starts one
 * ServerStandIn, and before each test HOME_URL points at it and AsyncTasks run inline. Started
 * activities are only recorded, so each step idles the main looper, takes the next started Intent
 * and builds that screen from it. Calls must therefore follow the order in which screens open:
 * splash, region choice, then login.
 */
package com.zalbemex.burn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbemex.burn.activities.LoginActivity;
import com.zalbemex.burn.activities.SelectRegionActivity;
import com.zalbemex.burn.activities.SplashActivity;
import com.zalbemex.burn.utils.APIUrls;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ServerStandIn;

/** Runs the app against the server stand-in on a free port, each server call in the calling thread. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static ServerStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new ServerStandIn(0, "stubs/data.tsv");
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Before
    public void pointAtStandIn() {
        // Reset before every test, because noServer changes this static field and the change would
        // otherwise carry over.
        APIUrls.HOME_URL = "http://localhost:" + standIn.port() + "/";
        // Background work runs on the calling thread, so a reply is ready as soon as the main
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void noServer() {
        // Nothing normally listens on port 1, so the connection fails and the task yields null.
        APIUrls.HOME_URL = "http://localhost:1/";
    }

    static Intent nextStarted() {
        // Idling first delivers pending onPostExecute callbacks, which may start the next screen.
        // The result is null when nothing was started.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String alert() {
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    static Intent started(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the screen through create, start and resume and makes it visible, so its
        // views exist before they are looked up.
        return Robolectric.buildActivity(screen, nextStarted()).setup().get();
    }

    static SelectRegionActivity openRegions() {
        // The splash's region request finishes while the splash is set up. open then builds
        // SelectRegionActivity from the Intent the splash started.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return open(SelectRegionActivity.class);
    }

    /** Taps the region field, then the row of that name; returns the rows' names in order. */
    static String pick(SelectRegionActivity screen, String name) {
        screen.findViewById(R.id.edt_select_region).performClick();
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.lly_locations);
        String names = "";
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
            names += "," + row.getText();
            if (row.getText().toString().equals(name)) {
                row.performClick();
            }
        }
        // Drops the leading comma, so rows A and B give "A,B".
        return names.substring(1);
    }

    static LoginActivity openLogin(String region) {
        SelectRegionActivity screen = openRegions();
        pick(screen, region);
        // Next is expected to fetch the configuration and start LoginActivity, which open then
        // builds.
        screen.findViewById(R.id.btn_next).performClick();
        return open(LoginActivity.class);
    }

    static LoginActivity login(LoginActivity screen, String user, String password) {
        ((TextView) screen.findViewById(R.id.edt_user_name)).setText(user);
        ((TextView) screen.findViewById(R.id.edt_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }
}
