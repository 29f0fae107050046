/*
 * A login reply: the base success flag and message, plus the profile id that LoginParser reads.
 */
package com.zalbemex.burn.models;

public class LoginModel extends Model {
    private String profileid;

    public String getProfileid() {
        return profileid;
    }

    public void setProfileid(String profileid) {
        this.profileid = profileid;
    }
}
