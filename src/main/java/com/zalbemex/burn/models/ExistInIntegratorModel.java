package com.zalbemex.burn.models;

/**
 * Whether an email is known to the integrator: 1 a member without a login, 2 an email that already
 * has a login, 3 unknown.
 */
public class ExistInIntegratorModel extends Model {
    /**
     * Holds the reply's "IsExists" value, one of the three codes listed above.
     */
    private int mNumber;

    public int getmNumber() {
        return mNumber;
    }

    public void setmNumber(int mNumber) {
        this.mNumber = mNumber;
    }
}
