/*
 * Watches one field and removes its error tint after any edit; only afterTextChanged acts.
 */
package com.zalbemex.burn.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Clears the error mark of Utility.requestFocusError once the user types in the field. */
public class RegistrationTextWatcher implements TextWatcher {
    /**
     * Only the field is kept; the constructor's context is not stored.
     */
    private final EditText editText;

    public RegistrationTextWatcher(Context context, EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Null restores the background's default tint, so even deleting text clears the mark.
        editText.setBackgroundTintList(null);
    }
}
