/*
 * Holds the three values ConfigurationsParser reads from a region's configuration reply.
 */
package com.zalbemex.burn.models;

/** A region's configuration. */
public class ConfigurationsModel extends Model {
    private boolean SHOWREGISTERBUTTON;
    /**
     * SchedulingSystemHelper compares this text case-insensitively with the names it checks, so
     * letter case in the reply does not matter.
     */
    private String SCHEDULINGSYSTEM;
    /**
     * Must be a string that Color.parseColor accepts, such as "#336699", or
     * StyleUtils.getThemeColor throws.
     */
    private String THEMECOLOR;

    public boolean isSHOWREGISTERBUTTON() {
        return SHOWREGISTERBUTTON;
    }

    public void setSHOWREGISTERBUTTON(boolean SHOWREGISTERBUTTON) {
        this.SHOWREGISTERBUTTON = SHOWREGISTERBUTTON;
    }

    public String getSCHEDULINGSYSTEM() {
        return SCHEDULINGSYSTEM;
    }

    public void setSCHEDULINGSYSTEM(String SCHEDULINGSYSTEM) {
        this.SCHEDULINGSYSTEM = SCHEDULINGSYSTEM;
    }

    public String getTHEMECOLOR() {
        return THEMECOLOR;
    }

    public void setTHEMECOLOR(String THEMECOLOR) {
        this.THEMECOLOR = THEMECOLOR;
    }
}
