package com.dorridex.core_design.theme

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * Reads the app theme's attributes: the colour an attribute resolves to, or the resource it
 * points at.
 */
object ThemeColors {
    /** The resource id the theme attribute points at (0 when it holds a plain value). */
    @JvmStatic
    fun getResourceIdFromAttr(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value.resourceId
    }

    /** The colour value of the theme attribute. */
    @JvmStatic
    fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }

    @JvmStatic
    fun resolveColor(context: Context, @AttrRes attr: Int): Int = getColorFromAttr(context, attr)

    @JvmStatic
    fun resolveColorRes(context: Context, @AttrRes attr: Int): Int = getResourceIdFromAttr(context, attr)

    @JvmStatic
    fun resolveColorResId(context: Context, @AttrRes attr: Int): Int = getResourceIdFromAttr(context, attr)
}

fun Context.getColorFromAttr(@AttrRes attr: Int): Int = ThemeColors.getColorFromAttr(this, attr)

fun Context.resolveColor(@AttrRes attr: Int): Int = ThemeColors.getColorFromAttr(this, attr)

fun Context.themeColor(@AttrRes attr: Int): Int = ThemeColors.getColorFromAttr(this, attr)

fun Context.resolveThemeColor(@AttrRes attr: Int): Int = ThemeColors.getColorFromAttr(this, attr)

fun getThemeColor(context: Context, @AttrRes attr: Int): Int = ThemeColors.getColorFromAttr(context, attr)

fun Context.themeColorRes(@AttrRes attr: Int): Int = ThemeColors.getResourceIdFromAttr(this, attr)

fun Context.resolveAnimationRes(@AttrRes attr: Int): Int = ThemeColors.getResourceIdFromAttr(this, attr)
