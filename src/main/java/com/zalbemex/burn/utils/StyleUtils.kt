package com.zalbemex.burn.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.zalbemex.burn.R

/**
 * The app's own colour is used only when no configuration is stored. A stored THEMECOLOR goes
 * straight to Color.parseColor.
 */
object StyleUtils {
    /** The stored configuration's theme colour, or the app's own when there is none. */
    @JvmStatic
    fun getThemeColor(context: Context): Int =
        ConfigurationUtils.getConfig(context)?.let { Color.parseColor(it.getTHEMECOLOR()) } ?: context.getColor(R.color.theme)
}

/** A button or text in the theme colour, with white text. */
fun applyStyling(view: TextView) {
    // This sets the background colour, so it replaces any drawable background.
    view.setBackgroundColor(StyleUtils.getThemeColor(view.context))
    view.setTextColor(Color.WHITE)
}

fun applyThemeColor(imageView: ImageView) {
    // Tints the image's pixels and keeps its shape.
    imageView.imageTintList = ColorStateList.valueOf(StyleUtils.getThemeColor(imageView.context))
}
