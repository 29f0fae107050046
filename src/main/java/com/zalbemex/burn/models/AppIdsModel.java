package com.zalbemex.burn.models;

import java.util.ArrayList;

/**
 * A region (app id, location name, country code), or, as the reply of the region list, the list
 * of all regions.
 */
public class AppIdsModel extends Model {
    /**
     * Filled only on the list reply, and each entry's own list stays empty.
     */
    private ArrayList<AppIdsModel> list_ids = new ArrayList<>();
    private String appId;
    private String locationName;
    private String COUNTRY;

    public ArrayList<AppIdsModel> getList_ids() {
        return list_ids;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getCOUNTRY() {
        return COUNTRY;
    }

    public void setCOUNTRY(String COUNTRY) {
        this.COUNTRY = COUNTRY;
    }

    /**
     * The match ignores case, so "us" counts too. A null country is never US.
     */
    public boolean isUnitedStatesLocation() {
        return "US".equalsIgnoreCase(COUNTRY);
    }
}
