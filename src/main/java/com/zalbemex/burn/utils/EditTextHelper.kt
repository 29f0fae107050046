package com.zalbemex.burn.utils

import android.view.MotionEvent
import android.widget.EditText

/** Puts a clear icon at the field's end; a tap on it empties the field. */
fun addClearButton(editText: EditText) {
    editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_close_clear_cancel, 0)
    editText.setOnTouchListener { view, event ->
        val icon = editText.compoundDrawablesRelative[2]
        // Only a lift over the icon clears the field. For example, width 300, paddingEnd 10 and a
        // 40-wide icon clear for x ≥ 250. Returning false passes all other touches on to the
        // field.
        if (event.action == MotionEvent.ACTION_UP && event.x >= view.width - view.paddingEnd - icon.bounds.width()) {
            editText.setText("")
            true
        } else {
            false
        }
    }
}
