package com.zalbemex.burn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ServerStandIn;

/**
 * Runs the app against the server stand-in on a free port, each server call in the calling thread.
 */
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
        APIUrls.HOME_URL = "http://localhost:" + standIn.port() + "/";
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void noServer() {
        APIUrls.HOME_URL = "http://localhost:1/";
    }

    static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, nextStarted()).setup().get();
    }

    /** The region screen as the start opens it. */
    static SelectRegionActivity openRegions() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return open(SelectRegionActivity.class);
    }

    /** Taps the region field, then the row of that name; returns the rows' names in order. */
    static String pick(SelectRegionActivity screen, String name) {
        screen.findViewById(R.id.edt_select_region).performClick();
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.lly_locations);
        StringBuilder names = new StringBuilder();
        TextView picked = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
            names.append(row.getText()).append(i + 1 < rows.getChildCount() ? "," : "");
            picked = row.getText().toString().equals(name) ? row : picked;
        }
        if (picked != null) {
            picked.performClick();
        }
        return names.toString();
    }

    /** The login screen as the app opens it for the region of that name. */
    static LoginActivity openLogin(String region) {
        SelectRegionActivity screen = openRegions();
        pick(screen, region);
        screen.findViewById(R.id.btn_next).performClick();
        return open(LoginActivity.class);
    }
}
