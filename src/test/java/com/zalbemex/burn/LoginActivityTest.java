/*
 * Login screen tests built on AppTestBase, so every case starts from the splash and a region
 * choice. They check what a login stores and opens, how blank fields are flagged, the forgot links
 * and clear button, and how the screen follows the region's settings. They also cover the two
 * registration flows, which depend on stored preferences and a dialog answer.
 */
package com.zalbemex.burn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbemex.burn.activities.BasicInfoActivity;
import com.zalbemex.burn.activities.DashboardActivity;
import com.zalbemex.burn.activities.ForgotPasswordActivity;
import com.zalbemex.burn.activities.LoginActivity;
import com.zalbemex.burn.activities.OathRegistrationActivity;
import com.zalbemex.burn.utils.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {
    /**
     * The location extra's key as LoginActivity defines it; each check below expects the value
     * "-1".
     */
    private static final String LOCATION = LoginActivity.SELECTED_LOCATION_ID_EXTRA_KEY;
    /**
     * The expected text for registrations that end at the front desk. Its number matches the
     * ABC_PHONE value the tests store.
     */
    private static final String FRONT_DESK = "Please contact the front desk at 555-0100 to register.";

    @Test
    public void goodLoginStoresTheMemberAndOpensDashboard() {
        LoginActivity screen = login(openLogin("Florida"), "jane", "secret1");
        assertTrue(started(DashboardActivity.class).hasExtra("configuration"));
        assertEquals("Welcome back, jane!", ShadowToast.getTextOfLatestToast());
        // Stored flags and ids are read back as strings. PUSHALLOWED is a boolean, and PrefsHelper
        // has no boolean getter, so it is read from burn_prefs directly.
        assertEquals("done", PrefsHelper.getSharedPrefStringData(screen, "iSAppSignInOrSignup"));
        assertEquals("jane", PrefsHelper.getSharedPrefStringData(screen, "USER_NAME"));
        assertEquals("P-1201", PrefsHelper.getSharedPrefStringData(screen, "PROFILE_ID"));
        assertTrue(screen.getSharedPreferences("burn_prefs", 0).getBoolean("PUSHALLOWED", false));
    }

    @Test
    public void wrongPasswordOrNoServerShowsDialog() {
        LoginActivity screen = login(openLogin("Florida"), "jane@example.com", "wrong");
        assertEquals("The user name or password is incorrect.", alert());
        assertNull(nextStarted());
        // With HOME_URL on port 1 the same click gets no reply. The screen is then expected to
        // show its own failure text rather than a server message.
        noServer();
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals("Could not log in. Please check that your email and password match.", alert());
    }

    @Test
    public void emptyFieldIsAskedForAndMarkedUntilTyped() {
        // A single space is expected to count as an empty user name, so the field gets focus and
        // an error tint.
        EditText user = login(openLogin("Florida"), " ", "secret1").findViewById(R.id.edt_user_name);
        assertEquals("Please enter your user name.", alert());
        assertTrue(user.isFocused() && user.getBackgroundTintList() != null);
        user.setText("jane");
        // Typing is expected to clear the tint, as RegistrationTextWatcher.afterTextChanged does.
        assertNull(user.getBackgroundTintList());
        assertTrue(login(openLogin("Florida"), "jane", "").findViewById(R.id.edt_password).isFocused());
        assertEquals("Please enter your password.", alert());
    }

    @Test
    public void forgotLinksOpenForgotPasswordAndClearButtonEmptiesField() {
        LoginActivity screen = login(openLogin("Florida"), "jane", "");
        TextView forgot = screen.findViewById(R.id.tv_forgot_password);
        // The first 28 characters are expected to hold two links: the user name link first, then
        // the password link.
        ClickableSpan[] links = ((Spanned) forgot.getText()).getSpans(0, 28, ClickableSpan.class);
        for (String type : new String[]{"FORGOT_TYPE_USERNAME", "FORGOT_TYPE_PASSWORD"}) {
            links[type.endsWith("NAME") ? 0 : 1].onClick(forgot);
            Intent intent = started(ForgotPasswordActivity.class);
            // The three extras are joined into one string. For the user name link this is
            // FORGOT_TYPE_USERNAME, then "-1", then the typed user name.
            assertEquals(type + "-1jane", intent.getStringExtra("FORGOT_TYPE") + intent.getStringExtra(LOCATION) + intent.getStringExtra("EMAIL_ID"));
        }
        EditText user = screen.findViewById(R.id.edt_user_name);
        // A tap at x = 5 is far from the clear icon, so the text stays.
        user.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("jane", user.getText().toString());
        // A tap five pixels from the right edge falls inside addClearButton's area, x ≥ width −
        // paddingEnd − icon width, so the field empties.
        user.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, user.getWidth() - 5, 5, 0));
        assertEquals("", user.getText().toString());
    }

    @Test
    public void screenFollowsSchedulingSystemAndConfiguration() {
        // Ontario is the test's isMotionSoft case. The user field is expected to ask for an email,
        // and only a password link should appear.
        LoginActivity moso = openLogin("Ontario");
        assertEquals("Email", ((EditText) moso.findViewById(R.id.edt_user_name)).getHint().toString());
        Spanned forgot = (Spanned) ((TextView) moso.findViewById(R.id.tv_forgot_password)).getText();
        assertEquals("Forgot Password?", forgot.toString());
        // "Forgot Password?" is 16 characters long, so one span over the whole text means a single
        // link.
        assertEquals(1, forgot.getSpans(0, 16, ClickableSpan.class).length);
        assertEquals(View.VISIBLE, moso.findViewById(R.id.btn_register).getVisibility());
        LoginActivity other = openLogin("Bavaria");
        assertEquals(View.GONE, other.findViewById(R.id.btn_register).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.txt_or_label).getVisibility());
    }

    @Test
    public void registerOnOtherSystemsOpensBasicInfo() {
        openLogin("Florida").findViewById(R.id.btn_register).performClick();
        Intent intent = started(BasicInfoActivity.class);
        assertTrue(intent.hasExtra("str_selected_loaction_name") && intent.hasExtra("str_selected_state_name") && intent.hasExtra("configuration"));
    }

    /**
     * Opens the region's login screen and stores the phone and plan id the flow reads. It then
     * taps register and answers the membership dialog with the given button.
     */
    private static Dialog registerAbc(String region, String planId, int answer) {
        LoginActivity screen = openLogin(region);
        PrefsHelper.setSharedPrefData(screen, "ABC_PHONE", "555-0100");
        PrefsHelper.setSharedPrefData(screen, "ABCPLANID", planId);
        screen.findViewById(R.id.btn_register).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(answer).performClick();
        return dialog;
    }

    @Test
    public void abcAsksForMembershipThenOpensOathFrontDeskPlanLinkOrBasicInfo() {
        Dialog dialog = registerAbc("Ohio", "", R.id.btn_register);
        assertEquals("Are you already a member of Burn?", ((TextView) dialog.findViewById(R.id.txt_content)).getText().toString());
        assertEquals("-1", started(OathRegistrationActivity.class).getStringExtra(LOCATION));
        // Answering no with plan id GOLD leads to the front desk text in Alberta, while Ohio with
        // GOLD opens BasicInfoActivity below. The outcome therefore also depends on the region.
        registerAbc("Alberta", "GOLD", R.id.btn_cancel);
        assertEquals(FRONT_DESK, alert());
        // In Ohio an empty plan id also ends at the front desk and starts no screen.
        registerAbc("Ohio", "", R.id.btn_cancel);
        assertEquals(FRONT_DESK, alert());
        assertNull(nextStarted());
        // A plan id that is a web address is expected to open through an ACTION_VIEW Intent.
        registerAbc("Ohio", "https://plans.example.com", R.id.btn_cancel);
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        registerAbc("Ohio", "GOLD", R.id.btn_cancel);
        started(BasicInfoActivity.class);
    }

    private static Dialog registerMoso(LoginActivity screen, String email) {
        screen.findViewById(R.id.btn_register).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_email)).setText(email);
        dialog.findViewById(R.id.btn_submit).performClick();
        return dialog;
    }

    @Test
    public void motionSoftRegistrationFollowsIntegratorReply() {
        LoginActivity screen = openLogin("Ontario");
        PrefsHelper.setSharedPrefData(screen, "ABC_PHONE", "555-0100");
        assertTrue(registerMoso(screen, "").isShowing());
        assertEquals("Enter email id", ShadowToast.getTextOfLatestToast());
        // A valid email closes the dialog. This first address is expected to open
        // OathRegistrationActivity flagged isFromMoso, with the email and location "-1".
        assertFalse(registerMoso(screen, "lena@example.com").isShowing());
        Intent intent = started(OathRegistrationActivity.class);
        assertTrue(intent.getBooleanExtra("isFromMoso", false));
        assertEquals("lena@example.com-1", intent.getStringExtra("email_id") + intent.getStringExtra(LOCATION));
        // The second address is expected to already have a login. The third is expected to be
        // unknown and to end at the front desk.
        registerMoso(screen, "max@example.com");
        assertEquals("You already have a login with max@example.com. Please log in.", alert());
        registerMoso(screen, "zed@example.com");
        assertEquals(FRONT_DESK, alert());
    }
}
