/*
 * Shows a login screen whose identifier field takes either a username or an email, depending on
 * the scheduling-system setting. It validates both fields and posts them as JSON through
 * ServerJSONAsyncTask. Replies from that request and from the registration email lookup both
 * arrive in onComplete, which tells them apart by model type; a successful login is saved to
 * shared preferences before the dashboard opens. The register button branches by scheduling system
 * into a membership question, an email check against the server, or the basic-info registration
 * screen. Location id and names are read in onCreate before any of these flows, because the
 * registration and forgot-password screens receive them.
 */
package com.zalbemex.burn.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbemex.burn.R;
import com.zalbemex.burn.app.BaseActivity;
import com.zalbemex.burn.asynctask.IAsyncCaller;
import com.zalbemex.burn.asynctask.ServerJSONAsyncTask;
import com.zalbemex.burn.models.ConfigurationsModel;
import com.zalbemex.burn.models.ExistInIntegratorModel;
import com.zalbemex.burn.models.LoginModel;
import com.zalbemex.burn.models.Model;
import com.zalbemex.burn.parser.ExistingIntegratorParser;
import com.zalbemex.burn.parser.LoginParser;
import com.zalbemex.burn.utils.APIConstants;
import com.zalbemex.burn.utils.APIUrls;
import com.zalbemex.burn.utils.ConfigurationUtils;
import com.zalbemex.burn.utils.Constants;
import com.zalbemex.burn.utils.EditTextHelperKt;
import com.zalbemex.burn.utils.PrefsHelper;
import com.zalbemex.burn.utils.RegistrationTextWatcher;
import com.zalbemex.burn.utils.SchedulingSystemHelper;
import com.zalbemex.burn.utils.StyleUtils;
import com.zalbemex.burn.utils.StyleUtilsKt;
import com.zalbemex.burn.utils.ToolbarUtils;
import com.zalbemex.burn.utils.Utility;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Acts as the IAsyncCaller for both the login request and the email lookup, so a single onComplete
 * must handle each kind of result.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, IAsyncCaller {

    /**
     * Intent extra key used to hand the selected location id to the registration and
     * forgot-password screens. Its spelling matches the key getIntentData reads from a prelogin
     * launch.
     */
    public static final String SELECTED_LOCATION_ID_EXTRA_KEY = "str_selected_loaction_id";
    @BindView(R.id.btn_login)
    Button btn_login;

    @BindView(R.id.btn_register)
    Button btn_register;

    @BindView(R.id.edt_user_name)
    EditText edt_user_name;

    @BindView(R.id.edt_password)
    EditText edt_password;

    @BindView(R.id.tv_forgot_password)
    TextView tv_forgot_password;

    @BindView(R.id.txt_or_label)
    TextView txt_or_label;
    /**
     * Starts as "-1". getIntentData overwrites it either from the launching intent or from
     * preferences.
     */
    private String str_selected_location_id = "-1";
    private String str_selected_location_name = "";

    /**
     * Stays null unless the activity was launched from prelogin; startBasicInfoActivity still
     * passes it on.
     */
    private String str_selected_state_name;
    /**
     * May be null, which is why the register-button check tests it. Callers reload it just before
     * navigating, so the next screen gets the current configuration.
     */
    private ConfigurationsModel mConfigurationsModel;
    /**
     * Assigned only when the email dialog is built. validateMosoResponse later reads it to pass
     * the address on or to put it in a message.
     */
    private EditText edt_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ToolbarUtils.setTranslateStatusBar(this);
        ButterKnife.bind(this);
        // Loaded before the register-button visibility check further down, which depends on it.
        mConfigurationsModel = ConfigurationUtils.getConfig(this);
        getIntentData();
        Typeface mTypeFaceLightOswald = Utility.getOswaldLight(this);
        Typeface mTypeFaceRegularOswald = Utility.getOswaldRegular(this);
        edt_user_name.setTypeface(mTypeFaceLightOswald);
        edt_password.setTypeface(mTypeFaceLightOswald);
        tv_forgot_password.setTypeface(mTypeFaceRegularOswald);
        StyleUtilsKt.applyStyling(btn_login);
        StyleUtilsKt.applyStyling(btn_register);
        txt_or_label.setTypeface(mTypeFaceLightOswald);
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        edt_user_name.addTextChangedListener(new RegistrationTextWatcher(this, edt_user_name));
        edt_password.addTextChangedListener(new RegistrationTextWatcher(this, edt_password));
        EditTextHelperKt.addClearButton(edt_user_name);
        // The hint follows the same username-or-email flag that validateCredentials uses to choose
        // its error message.
        edt_user_name.setHint(getString(SchedulingSystemHelper.isUsernameAllowedForLogin(this) ? R.string.str_user_name : R.string.str_email));
        // The forgot text is picked by the same flag as the spans below, so the fixed span offsets
        // line up with the string actually shown.
        final SpannableString spannableString = new SpannableString(getString(SchedulingSystemHelper.isUsernameAllowedForLogin(this) ? R.string.forgot_username_or_password : R.string.forgot_password));
        ClickableSpan forgotSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                tv_forgot_password.setText(spannableString);
                navigateToForgotUsernameOrPassword("FORGOT_TYPE_USERNAME");
            }
        };
        ClickableSpan forgotpassSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                tv_forgot_password.setText(spannableString);
                navigateToForgotUsernameOrPassword("FORGOT_TYPE_PASSWORD");

            }
        };
        if (SchedulingSystemHelper.isUsernameAllowedForLogin(this)) {
            // In username mode, two separate ranges are clickable: characters 7–14 open the
            // forgot-username flow and characters 19–26 open the forgot-password flow. The end
            // offsets are exclusive.
            spannableString.setSpan(forgotSpan, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(forgotpassSpan, 19, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            // In email-only mode, a single span over characters 0–14 opens the forgot-password
            // flow.
            spannableString.setSpan(forgotpassSpan, 0, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv_forgot_password.setText(spannableString);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        tv_forgot_password.setMovementMethod(LinkMovementMethod.getInstance());
        // Register and the "or" label are hidden only when a configuration exists, it disables
        // registration, and neither special scheduling system is active. Those two systems keep
        // the button because their own register flows handle the disabled case.
        if (mConfigurationsModel != null && !mConfigurationsModel.isSHOWREGISTERBUTTON() &&
                !SchedulingSystemHelper.isAbcFinancial(this) && !SchedulingSystemHelper.isMotionSoft(this)) {
            btn_register.setVisibility(View.GONE);
            txt_or_label.setVisibility(View.GONE);
        }
        btn_register.setText(R.string.str_register);
    }


    /**
     * Get Intent Values
     *
     */
    private void getIntentData() {
        Intent mIntentData = getIntent();
        // Only a launch marked "prelogin" carries the location id, location name and state name.
        // Any other launch takes the location id from preferences and leaves the names at their
        // defaults.
        if (mIntentData.hasExtra("from") && mIntentData.getStringExtra("from").equals("prelogin")) {
            str_selected_state_name = mIntentData.getStringExtra("str_selected_state_name");
            str_selected_location_id = mIntentData.getStringExtra("str_selected_loaction_id");
            str_selected_location_name = mIntentData.getStringExtra("str_selected_loaction_name");
        } else {
            str_selected_location_id = PrefsHelper.getSharedPrefStringData(this, "KEY_MULTILOCATION_ID");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                validateCredentials();
                break;
            case R.id.btn_register:
                if (SchedulingSystemHelper.isAbcFinancial(this)) {
                    displayConfirmDialog();
                } else if (SchedulingSystemHelper.isMotionSoft(this)) {
                    displayEmailDialog();
                } else {
                    // Clears the shared profile picture URI so a new registration does not start
                    // with an earlier picture.
                    Constants.PROFILE_PIC_URI = null;
                    // Reloaded so startBasicInfoActivity passes the latest stored configuration.
                    mConfigurationsModel = ConfigurationUtils.getConfig(this);
                    startBasicInfoActivity();

                }
                break;
        }
    }

    private void displayEmailDialog() {
        Dialog displayEmail = new Dialog(this);
        displayEmail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        displayEmail.setContentView(R.layout.dialog_email_address);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = displayEmail.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
        }
        displayEmail.setCancelable(true);
        Button btn_submit = displayEmail.findViewById(R.id.btn_submit);
        StyleUtilsKt.applyStyling(btn_submit);
        btn_submit.setText(Utility.getResourcesString(LoginActivity.this, R.string.str_submit));
        edt_email = displayEmail.findViewById(R.id.edt_email);
        edt_email.setTypeface(Utility.getOswaldLight(this));
        // Blank input only shows a toast and keeps the dialog open. Otherwise the dialog closes
        // first and then the lookup starts.
        btn_submit.setOnClickListener(v -> {
            if (!Utility.isValueNullOrEmpty(edt_email.getText().toString())) {
                displayEmail.dismiss();
                callDoesEmailExistInIntegrator(edt_email.getText().toString());
            } else {
                Utility.showToastMessage(this, "Enter email id");
            }

        });
        displayEmail.show();
    }

    /**
     * checking email is already registered or not
     *
     * @param strEmail email id
     */
    private void callDoesEmailExistInIntegrator(String strEmail) {
        // Without a network connection this returns silently: no request is sent and no message is
        // shown.
        if (Utility.isNetworkAvailable(LoginActivity.this)) {
            ExistingIntegratorParser parser = new ExistingIntegratorParser();
            JSONObject message = new JSONObject();
            try {
                message.put("Email", strEmail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String encodedEmail = strEmail;
            try {
                // The email is URL-encoded because it travels as a query parameter. For example, a
                // "+" in the address becomes "%2B". If encoding throws, the raw address is used.
                encodedEmail = URLEncoder.encode(strEmail, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String postUrl = APIUrls.HOME_URL + Constants.APP_ID + "/is-email-in-integrator?Email=" + encodedEmail;
            // Sent as a POST with a null body, because the email is already in the URL. The parsed
            // result comes back through onComplete.
            ServerJSONAsyncTask task = new ServerJSONAsyncTask(LoginActivity.this, Utility.getResourcesString(LoginActivity.this, R.string.please_wait), true, postUrl, null, APIConstants.REQUEST_TYPE.POST, this, parser, false);
            Utility.execute(task);
        }
    }

    private void displayConfirmDialog() {

        final Dialog dialog_confirm = new Dialog(this);
        dialog_confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_confirm.setContentView(R.layout.dialog_confirm);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog_confirm.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
        }
        dialog_confirm.setCancelable(true);

        // The dialog's register button serves as "Yes", meaning the user is already a member, and
        // opens OathRegistrationActivity with the location id.
        Button btn_yes = dialog_confirm.findViewById(R.id.btn_register);
        StyleUtilsKt.applyStyling(btn_yes);
        btn_yes.setText(getResources().getString(R.string.str_yes));

        TextView txt_heading = dialog_confirm.findViewById(R.id.txt_heading);
        txt_heading.setText("Registration");

        TextView txt_content = dialog_confirm.findViewById(R.id.txt_content);
        ImageView img_dialog = dialog_confirm.findViewById(R.id.imd_dialog_avtar);
        StyleUtilsKt.applyThemeColor(img_dialog);
        txt_content.setTypeface(Utility.getOswaldRegular(this));
        txt_content.setText(getString(R.string.already_member, getString(R.string.app_name)));
        txt_heading.setBackgroundColor(StyleUtils.getThemeColor(this));

        Button btn_no = dialog_confirm.findViewById(R.id.btn_cancel);
        StyleUtilsKt.applyStyling(btn_no);
        btn_no.setText(getResources().getString(R.string.str_no));

        btn_yes.setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, OathRegistrationActivity.class);
            intent.putExtra(SELECTED_LOCATION_ID_EXTRA_KEY, str_selected_location_id);
            startActivity(intent);
            dialog_confirm.dismiss();
        });

        btn_no.setOnClickListener(v -> {
            // The dialog is cancelled before any branch runs, so every "No" outcome replaces it
            // rather than stacking on top.
            dialog_confirm.cancel();
            // "No" has three outcomes. If the configuration disables registration, the front-desk
            // phone from preferences is shown. A plan id containing "http" is opened as a web
            // address. Any other non-empty plan id starts basic-info registration, and an empty
            // one again shows the front-desk message.
            if (mConfigurationsModel != null && !mConfigurationsModel.isSHOWREGISTERBUTTON()) {
                Utility.showCustomOKOnlyDialog(this, getString(R.string.contact_front_desk, PrefsHelper.getSharedPrefStringData(LoginActivity.this, "ABC_PHONE")));
            } else {
                if (!Utility.isValueNullOrEmpty(PrefsHelper.getSharedPrefStringData(LoginActivity.this, "ABCPLANID"))) {
                    if (PrefsHelper.getSharedPrefStringData(LoginActivity.this, "ABCPLANID").contains("http")) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(PrefsHelper.getSharedPrefStringData(LoginActivity.this, "ABCPLANID")));
                        startActivity(i);
                    } else {
                        mConfigurationsModel = ConfigurationUtils.getConfig(this);
                        startBasicInfoActivity();

                    }
                } else {
                    Utility.showCustomOKOnlyDialog(this, getString(R.string.contact_front_desk, PrefsHelper.getSharedPrefStringData(LoginActivity.this, "ABC_PHONE")));
                }
            }
        });
        dialog_confirm.show();

    }

    private void validateCredentials() {
        // Trimming means whitespace-only input counts as empty. The username is checked first, so
        // at most one error dialog appears per tap, and focus moves to the field at fault.
        if (Utility.isValueNullOrEmpty(edt_user_name.getText().toString().trim()) || edt_user_name.getText().toString().length() <= 0) {
            if (SchedulingSystemHelper.isUsernameAllowedForLogin(this)) {
                Utility.showCustomOKOnlyDialog(LoginActivity.this, Utility.getResourcesString(LoginActivity.this, R.string.str_enter_user_name));
            } else {
                Utility.showCustomOKOnlyDialog(LoginActivity.this, Utility.getResourcesString(LoginActivity.this, R.string.str_enter_email));

            }

            Utility.requestFocusError(edt_user_name, LoginActivity.this);
        } else if (Utility.isValueNullOrEmpty(edt_password.getText().toString().trim()) || edt_password.getText().toString().length() <= 0) {
            Utility.showCustomOKOnlyDialog(LoginActivity.this, Utility.getResourcesString(LoginActivity.this, R.string.str_pls_password));
            Utility.requestFocusError(edt_password, LoginActivity.this);
        } else {
            // Reached only when both fields have non-blank text.
            postLoginDataToServer();
        }
    }

    private void postLoginDataToServer() {
        LoginParser parser = new LoginParser();

        JSONObject message = null;
        try {
            message = new JSONObject();
            // Both values are sent trimmed, so surrounding spaces typed by the user never reach
            // the server.
            message.put("USERNAME", edt_user_name.getText().toString().trim());
            message.put("PASSWORD", edt_password.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL ends with the location id stored in preferences, not the field. For example,
        // after SelectRegionActivity stores "-1", the path ends in "/login/-1".
        String postUrl = APIUrls.HOME_URL + Constants.APP_ID + "/login/" + PrefsHelper.getSharedPrefStringData(this, "KEY_MULTILOCATION_ID");
        ServerJSONAsyncTask task = new ServerJSONAsyncTask(LoginActivity.this, Utility.getResourcesString(LoginActivity.this, R.string.please_wait), true, postUrl, message, APIConstants.REQUEST_TYPE.POST, this, parser, false);
        Utility.execute(task);

    }

    @Override
    public void onComplete(Model model) {
        if (model != null) {
            // This is an exact class comparison, so a subclass of LoginModel would skip this
            // branch and fall through to the later checks.
            if (model.getClass().equals(LoginModel.class)) {
                LoginModel mLoginInfo = (LoginModel) model;
                // The server message is shown as a toast before success is decided, so it also
                // appears on failure.
                Utility.showToastMessage(this, model.getMessage());
                // A non-empty profile id is the only success test. It sets the signed-in marker,
                // the entered user name, the profile id and push permission before the dashboard
                // opens.
                if (!Utility.isValueNullOrEmpty(mLoginInfo.getProfileid())) {
                    PrefsHelper.setSharedPrefData(LoginActivity.this, "iSAppSignInOrSignup", "done");
                    PrefsHelper.setSharedPrefData(LoginActivity.this, "USER_NAME", edt_user_name.getText().toString());
                    PrefsHelper.setProfileId(this, mLoginInfo.getProfileid());
                    PrefsHelper.setSharedPrefData(LoginActivity.this, "PUSHALLOWED", true);

                    mConfigurationsModel = ConfigurationUtils.getConfig(this);
                    Intent mIntent = new Intent(LoginActivity.this, DashboardActivity.class);
                    mIntent.putExtra("configuration", mConfigurationsModel);
                    startActivity(mIntent);
                } else {
                    Utility.showCustomOKOnlyDialog(LoginActivity.this, Utility.getResourcesString(LoginActivity.this, R.string.login_failed_with_unknown_error));
                }
            } else if (model instanceof ExistInIntegratorModel) {
                validateMosoResponse((ExistInIntegratorModel) model);
            } else if (!model.isSuccess() && !TextUtils.isEmpty(model.getMessage())) {
                Utility.showCustomOKOnlyDialog(LoginActivity.this, model.getMessage());
            }
        } else {
            // A null model from either request shows the credential-mismatch message, including a
            // null result from the email lookup.
            Utility.showCustomOKOnlyDialog(LoginActivity.this, Utility.getResourcesString(LoginActivity.this, R.string.email_and_password_match));
        }
    }

    private void validateMosoResponse(ExistInIntegratorModel existInIntegratorModel) {
        // Code 1 opens registration flagged with the entered email. Code 2 says that email already
        // has a login. Code 3 starts basic-info registration or shows the front-desk contact,
        // depending on the freshly loaded configuration. Any other code does nothing.
        switch (existInIntegratorModel.getmNumber()) {
            case 1:
                Intent intent = new Intent(this, OathRegistrationActivity.class);
                intent.putExtra("isFromMoso", true);
                intent.putExtra("email_id", edt_email.getText().toString());
                intent.putExtra(SELECTED_LOCATION_ID_EXTRA_KEY, str_selected_location_id);
                startActivity(intent);
                break;
            case 2:
                Utility.showCustomOKOnlyDialog(LoginActivity.this, getString(R.string.you_already_have_login, edt_email.getText().toString()));

                break;
            case 3:
                mConfigurationsModel = ConfigurationUtils.getConfig(this);
                if (mConfigurationsModel.isSHOWREGISTERBUTTON()) {
                    startBasicInfoActivity();

                } else {
                    Utility.showCustomOKOnlyDialog(this, getString(R.string.contact_front_desk, PrefsHelper.getSharedPrefStringData(LoginActivity.this, "ABC_PHONE")));
                }

                break;
        }

    }

    /**
     * Uses the current mConfigurationsModel, which callers reload immediately before calling this.
     */
    private void startBasicInfoActivity() {
        Intent intent = new Intent(LoginActivity.this,
                BasicInfoActivity.class);
        intent.putExtra("str_selected_loaction_name",
                str_selected_location_name);
        intent.putExtra("str_selected_state_name",
                str_selected_state_name);
        intent.putExtra("configuration", mConfigurationsModel);
        startActivity(intent);
    }

    private void navigateToForgotUsernameOrPassword(String forgotType) {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        intent.putExtra("FORGOT_TYPE", forgotType);
        intent.putExtra(SELECTED_LOCATION_ID_EXTRA_KEY, str_selected_location_id);
        // Whatever is in the identifier field is passed as EMAIL_ID, even in username mode, so the
        // next screen can prefill it.
        intent.putExtra("EMAIL_ID", edt_user_name.getText().toString());
        startActivity(intent);

    }

}
