/*
 * Lets the user pick a region from an app-id list received in the intent. Entries are merged by
 * location name, so a name shared by several entries becomes one row whose app id is a
 * comma-joined list. The list is sorted with United States locations first. Tapping a row writes
 * that id into the static Constants.APP_ID and APIUrls.APP_ID and into preferences. The next
 * button then routes by whether the id held more than one value: to a multiple-facility selection
 * screen, or to loading the chosen configuration.
 */
package com.zalbemex.burn.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbemex.burn.R;
import com.zalbemex.burn.app.BaseActivity;
import com.zalbemex.burn.models.AppIdsModel;
import com.zalbemex.burn.utils.APIUrls;
import com.zalbemex.burn.utils.ConfigurationsServiceCallValidation;
import com.zalbemex.burn.utils.Constants;
import com.zalbemex.burn.utils.PrefsHelper;
import com.zalbemex.burn.utils.StyleUtilsKt;
import com.zalbemex.burn.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SelectRegionActivity extends BaseActivity implements View.OnClickListener
{

  @BindView(R.id.txt_heading)
  TextView txt_heading;

  @BindView(R.id.edt_select_region)
  EditText edt_select_region;

  @BindView(R.id.btn_next)
  Button btn_next;
  private ImageView img_view;

  private String str_appid;

  private String str_country_code;

  private AppIdsModel appIdsmodel;

  /**
   * Set when a row is tapped. It stays false until then, so the next button falls through to the
   * single-facility path and its empty-choice prompt.
   */
  private boolean hasMultipleFacilities;

  /**
   * Holds one entry per distinct location name, in display order. The dialog row index is used as
   * an index into this list.
   */
  private ArrayList<AppIdsModel> mFilteredAppIdsList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.select_region_activity);
    mFilteredAppIdsList = new ArrayList<>();
    ButterKnife.bind(this);
    setUI();
    getIntentData();
  }

  /**
   * Get Intent Data
   */
  private void getIntentData() {
    // The launching screen must supply this extra; filterData dereferences it without a null
    // check.
    appIdsmodel = (AppIdsModel) getIntent().getSerializableExtra("list_app_ids");
    filterData();
  }

  private void filterData() {

    // Keyed by location name; the first entry seen for a name becomes the kept object.
    Map<String, AppIdsModel> uniqueObject = new HashMap<>();

    for (AppIdsModel ids : appIdsmodel.getList_ids()) {
      // Merge app ids of entries sharing a location name into one comma separated entry
      String locationName = ids.getLocationName();
      if (!uniqueObject.containsKey(locationName)) {
        uniqueObject.put(locationName, ids);
      } else {
        AppIdsModel existingCountry = uniqueObject.get(locationName);
        // Joins the ids on the kept object itself. For example, two entries named "X" with ids 10
        // and 12 leave one "X" whose id is "10,12".
        existingCountry.setAppId(existingCountry.getAppId() + "," + ids.getAppId());
      }

    }
    // HashMap values come out in no defined order, so the sort below fixes the order the dialog
    // shows.
    mFilteredAppIdsList.addAll(uniqueObject.values());
    Collections.sort(mFilteredAppIdsList, (country1, country2) -> {
      // Sort United States locations first
      if (country1.isUnitedStatesLocation() && !country2.isUnitedStatesLocation()) {
        return -1;
      }
      if (country2.isUnitedStatesLocation() && !country1.isUnitedStatesLocation()) {
        return 1;
      }
      // For other cases, sort alphabetically by location name
      return country1.getLocationName().compareTo(country2.getLocationName());
    });
  }

  /**
   * Set up UI
   */
  private void setUI() {
    img_view = findViewById(R.id.img_view);

    txt_heading.setTypeface(Utility.getOswaldRegular(this));
    edt_select_region.setTypeface(Utility.getOswaldLight(this));

    btn_next.setOnClickListener(this);
    StyleUtilsKt.applyStyling(btn_next);

    edt_select_region.setOnClickListener(this);
    // Not focusable, so tapping the field opens the region dialog instead of a keyboard.
    edt_select_region.setFocusable(false);
  }

  /**
   * Display popup dialog with lists of regions(alert)
   */

  private void displayLocationAlert() {
    final Dialog dialog_appIds = new Dialog(this);
    dialog_appIds.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog_appIds.setContentView(R.layout.dialog_display_locations);
    Utility.setDialogProperties(dialog_appIds, this);
    LinearLayout lly_locations = dialog_appIds.findViewById(R.id.lly_locations);
    TextView tv_close = dialog_appIds.findViewById(R.id.tv_close);
    StyleUtilsKt.applyStyling(tv_close);
    tv_close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog_appIds.dismiss();
      }
    });

    for (int i = 0; i < mFilteredAppIdsList.size(); i++) {
      LinearLayout row_lly = (LinearLayout) getLayoutInflater()
          .inflate(R.layout.row_spinner_dialog,
              lly_locations, false);
      TextView txtView = row_lly.findViewById(R.id.tv_title);
      txtView.setText(mFilteredAppIdsList.get(i).getLocationName());
      // The tag carries the merged, possibly comma-joined, app id that becomes the selected id.
      txtView.setTag(mFilteredAppIdsList.get(i).getAppId());
      // The row's position becomes its view id, so the click handler can find the matching list
      // entry.
      txtView.setId(i);
      lly_locations.addView(row_lly);
      txtView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int id = v.getId();
          String[] stringArr = mFilteredAppIdsList.get(id).getAppId().split(",");
          // An id such as "10,12" splits into 2 parts and marks multiple facilities; "10" alone
          // gives 1.
          hasMultipleFacilities = stringArr.length > 1;
          edt_select_region.setText(mFilteredAppIdsList.get(id).getLocationName());
          str_appid = (String) v.getTag();
          str_country_code = mFilteredAppIdsList.get(id).getCOUNTRY();
          // The URL form of the id keeps a trailing slash, while the constant and the preference
          // hold the bare id.
          APIUrls.APP_ID = str_appid + "/";
          Constants.APP_ID = str_appid;
          PrefsHelper.setSharedPrefData(SelectRegionActivity.this, "appid", str_appid);
          dialog_appIds.dismiss();
        }
      });

    }
    dialog_appIds.show();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_next:
        // Check whether this more than one Facility to show Multiple Facilities List or direct navigate to select Location.
        if (hasMultipleFacilities) {
          // Receives the whole comma-joined id plus the country code, so the next screen can list
          // each facility.
          Intent intent = new Intent(SelectRegionActivity.this, SelectStateLocationMultipleSelectionActivity.class);
          intent.putExtra("app_id", str_appid);
          intent.putExtra("country_id", str_country_code);
          startActivity(intent);
        } else {
          navigateToSelectLocationScreen();

        }
        break;
      case R.id.edt_select_region:
        displayLocationAlert();
        break;
    }

  }

  private void navigateToSelectLocationScreen() {
    // With no region chosen yet, this only prompts the user to choose one.
    if (!Utility.isValueNullOrEmpty(str_appid)) {
      Constants.APP_ID = str_appid;
      APIUrls.APP_ID = str_appid + "/";
      PrefsHelper.setSharedPrefData(SelectRegionActivity.this, "appid", Constants.APP_ID);
      // Resets the stored location to "-1"; LoginActivity's login URL and its non-prelogin
      // location id both read this preference.
      PrefsHelper.setSharedPrefData(SelectRegionActivity.this, "KEY_MULTILOCATION_ID", "-1");
      new ConfigurationsServiceCallValidation().getConfiguration(str_appid, SelectRegionActivity.this, img_view);

    } else {
      Utility.showCustomOKOnlyDialog(SelectRegionActivity.this, Utility.getResourcesString(this, R.string.str_choose_region));
    }
  }

}
