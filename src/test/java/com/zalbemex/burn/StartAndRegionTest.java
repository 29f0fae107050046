/*
 * These Robolectric tests drive the splash screen and the region screen through helpers inherited
 * from AppTestBase. They check which activity each step starts, what the started intent carries,
 * the exact text of any alert, and what ends up in shared preferences and the static app-id
 * fields. The expected counts, names and ids all depend on the region data served to the app
 * during the tests.
 */
package com.zalbemex.burn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalbemex.burn.activities.LoginActivity;
import com.zalbemex.burn.activities.SelectRegionActivity;
import com.zalbemex.burn.activities.SelectStateLocationMultipleSelectionActivity;
import com.zalbemex.burn.activities.SplashActivity;
import com.zalbemex.burn.models.AppIdsModel;
import com.zalbemex.burn.utils.APIUrls;
import com.zalbemex.burn.utils.ConfigurationUtils;
import com.zalbemex.burn.utils.ConfigurationsServiceCallValidation;
import com.zalbemex.burn.utils.Constants;
import com.zalbemex.burn.utils.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartAndRegionTest extends AppTestBase {

    @Test
    public void startOpensRegionChoiceWithTheServersRegions() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen hands the fetched regions to the region screen as a serializable extra
        // under list_app_ids. Ontario sits at index 5 only because of the order in which the
        // regions arrive.
        AppIdsModel regions = (AppIdsModel) started(SelectRegionActivity.class).getSerializableExtra("list_app_ids");
        assertEquals(7, regions.getList_ids().size());
        assertEquals("Ontario", regions.getList_ids().get(5).getLocationName());
    }

    @Test
    public void startWithoutServerShowsDialog() {
        noServer();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The alert must match, word for word, the message the splash screen shows when the region
        // request gets no answer.
        assertEquals("The server did not answer. Please try again later.", alert());
    }

    @Test
    public void regionDialogMergesSharedNamesAndListsUnitedStatesFirst() {
        SelectRegionActivity screen = openRegions();
        // The returned string lists the names offered in the dialog. A name shared by several
        // regions appears once, and United States names come before the rest, so Texas is third
        // even though it is the one chosen.
        assertEquals("Florida,Ohio,Texas,Alberta,Bavaria,Ontario", pick(screen, "Texas"));
        assertEquals("Texas", ((EditText) screen.findViewById(R.id.edt_select_region)).getText().toString());
        // Choosing an entry copies its name into the field and closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After a pick that matches no entry, the dialog has to be dismissed with its own close
        // button, and the next assertion checks that it is gone.
        pick(screen, "none");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nextOnOneFacilityStoresConfigurationAndOpensLogin() {
        SelectRegionActivity screen = openRegions();
        pick(screen, "Ontario");
        screen.findViewById(R.id.btn_next).performClick();
        started(LoginActivity.class);
        // Joining four values into one string makes a failure show them all at once. The expected
        // "78 78/ 78 -1" means the id 78 in Constants, 78 with a slash in APIUrls, 78 in the appid
        // pref, and -1 as the multilocation id for a region with a single facility.
        assertEquals("78 78/ 78 -1", Constants.APP_ID + " " + APIUrls.APP_ID + " " + PrefsHelper.getSharedPrefStringData(screen, "appid")
                + " " + PrefsHelper.getSharedPrefStringData(screen, "KEY_MULTILOCATION_ID"));
        assertEquals("MOTIONSOFT", ConfigurationUtils.getConfig(screen).getSCHEDULINGSYSTEM());
        ImageView logo = screen.findViewById(R.id.img_view);
        // The red tint on the logo shows that the theme color from the stored configuration was
        // applied.
        assertEquals(Color.parseColor("#C62828"), logo.getImageTintList().getDefaultColor());
    }

    @Test
    public void nextOnMergedRegionOpensFacilityChoice() {
        SelectRegionActivity screen = openRegions();
        pick(screen, "Texas");
        screen.findViewById(R.id.btn_next).performClick();
        Intent intent = started(SelectStateLocationMultipleSelectionActivity.class);
        // Texas merges two regions, so the app id that is passed on and stored is the comma-joined
        // "12,34", with US as the country.
        assertEquals("12,34 US 12,34", intent.getStringExtra("app_id") + " " + intent.getStringExtra("country_id")
                + " " + PrefsHelper.getSharedPrefStringData(screen, "appid"));
    }

    @Test
    public void nextWithoutRegionOrUnknownRegionShowsDialog() {
        SelectRegionActivity screen = openRegions();
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("Please choose a region.", alert());
        // Calling the configuration request directly with an id the server does not know makes the
        // server's own message the alert text.
        new ConfigurationsServiceCallValidation().getConfiguration("99", screen, screen.findViewById(R.id.img_view));
        assertEquals("Unknown app id 99", alert());
    }
}
