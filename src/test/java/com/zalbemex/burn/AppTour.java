/*
 * Walks the main path once, from the region list to the dashboard. For each screen it prints the
 * screen's texts and saves a PNG of its window under target. It does not extend AppTestBase and
 * sets no server address, so APIUrls.HOME_URL must already point at a running server through the
 * burn.home_url property or its default.
 */
package com.zalbemex.burn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbemex.burn.activities.DashboardActivity;
import com.zalbemex.burn.activities.LoginActivity;
import com.zalbemex.burn.activities.SelectRegionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The README's start, outside the test run: with the server stand-in running, opens the app from
 * its launcher as a user would, prints each screen and its texts and writes target/SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {

    @Test
    public void tour() throws Exception {
        // Runs background work inline, as AppTestBase does for its subclasses.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SelectRegionActivity regions = AppTestBase.openRegions();
        // pick returns every region name and clicks the Florida row.
        System.out.println("Regions: " + AppTestBase.pick(regions, "Florida"));
        show(regions);
        regions.findViewById(R.id.btn_next).performClick();
        LoginActivity login = AppTestBase.open(LoginActivity.class);
        show(login);
        AppTestBase.login(login, "jane", "secret1");
        show(AppTestBase.open(DashboardActivity.class));
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println(screen.getClass().getSimpleName() + ":" + texts(root));
        // Native graphics mode lets draw produce real pixels. The bitmap takes the decor view's
        // laid-out size.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // FileOutputStream throws when the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/" + screen.getClass().getSimpleName() + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String texts(View view) {
        String texts = view instanceof TextView ? " [" + ((TextView) view).getText() + "]" : "";
        // Walks the views depth-first: a view's own text comes before its children's, each written
        // as " [text]".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }
}
