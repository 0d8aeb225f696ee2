/*
 * Colours and drawables are fetched through ContextCompat on the application context. Strings and
 * dimensions come from appResources(). getAttrColor and resolveColorAttr instead use the theme of
 * the context passed in, and String?.toColor parses text without touching resources. Nearly every
 * other function is an alias or extension that calls getColor, getString, getDrawable or
 * getDimensionPixelSize, so a change to those four changes all of them.
 */
package com.velvatra.lux.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.velvatra.lux.Lux

/*
 * Resource look-ups through the application context (Lux.getApplication()), for code that has no
 * context at hand.
 */

private fun appContext(): Context = Lux.getApplication()

/**
 * Before the application is set this falls back to the framework's own resources, where app
 * resource ids are not found.
 */
private fun appResources(): Resources = Lux.getApplication()?.resources ?: Resources.getSystem()

/**
 * Colour resources that refer to theme attributes resolve against the application's theme here,
 * not an activity's.
 */
@ColorInt
fun getColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(appContext(), colorRes)

@ColorInt
fun getColorRes(@ColorRes colorRes: Int): Int = getColor(colorRes)

@ColorInt
fun getResColor(@ColorRes colorRes: Int): Int = getColor(colorRes)

@ColorInt
fun resColor(@ColorRes colorRes: Int): Int = getColor(colorRes)

@ColorInt
fun colorOf(@ColorRes colorRes: Int): Int = getColor(colorRes)

@ColorInt
fun luxColor(@ColorRes colorRes: Int): Int = getColor(colorRes)

@ColorInt
fun colorRes(@ColorRes colorRes: Int): Int = getColor(colorRes)

@ColorInt
fun resolveColor(@ColorRes colorRes: Int): Int = getColor(colorRes)

/**
 * This colour resource id as a colour.
 */
@ColorInt
fun Int.toColor(): Int = getColor(this)

/**
 * The explicit getter names are needed because these getters would otherwise compile to
 * getResColor(int) and getColor(int), clashing with the top-level functions of the same names.
 */
val Int.resColor: Int
    @JvmName("intResColor") get() = getColor(this)

val Int.color: Int
    @JvmName("intColor") get() = getColor(this)

fun color(@ColorRes colorRes: Int): Int = getColor(colorRes)

/**
 * This colour string (#RRGGBB or #AARRGGBB) as a colour; dft when it is null or no colour.
 */
fun String?.toColor(dft: Int? = null): Int? {
    // Null, empty or whitespace-only text returns dft without parsing; for example "  " gives dft,
    // which is itself null by default.
    if (this.isNullOrBlank()) {
        return dft
    }
    return try {
        // Trimming lets " #FF0000 " parse. Text Color.parseColor rejects, such as a five-digit
        // "#12345", throws IllegalArgumentException and yields dft.
        Color.parseColor(this.trim())
    } catch (e: IllegalArgumentException) {
        dft
    }
}

/**
 * The colour a theme attribute of the context names.
 */
@ColorInt
fun getAttrColor(@AttrRes attr: Int, context: Context): Int {
    val value = TypedValue()
    // The Boolean result is ignored. For an attribute the theme does not define, value keeps
    // resourceId 0 and data 0, so the colour returned is 0.
    context.theme.resolveAttribute(attr, value, true)
    // A theme colour that points to a resource has a non-zero resourceId and is loaded through
    // ContextCompat, which also takes the default colour of a state list. A literal colour has
    // resourceId 0 and its ARGB value sits in data.
    return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
}

@ColorInt
fun resolveColorAttr(@AttrRes attr: Int, context: Context): Int = getAttrColor(attr, context)

fun getString(@StringRes stringRes: Int): String = appResources().getString(stringRes)

/**
 * The arguments are spread into Resources.getString as format arguments; calls with no arguments
 * resolve to the one-argument overload above.
 */
fun getString(@StringRes stringRes: Int, vararg formatArgs: Any?): String = appResources().getString(stringRes, *formatArgs)

fun getResString(@StringRes stringRes: Int): String = getString(stringRes)

/**
 * The string, for callers that name whose resource it is; the owner makes no difference.
 */
fun getResString(owner: Any?, @StringRes stringRes: Int): String = getString(stringRes)

fun resString(@StringRes stringRes: Int): String = getString(stringRes)

/**
 * This string resource id as its text.
 */
@JvmName("resStringOf")
fun Int.resString(): String = getString(this)

fun resourceString(@StringRes stringRes: Int): String = getString(stringRes)

fun stringOf(@StringRes stringRes: Int, vararg formatArgs: Any?): String = getString(stringRes, *formatArgs)

fun formatResString(@StringRes stringRes: Int, vararg formatArgs: Any?): String = getString(stringRes, *formatArgs)

fun formatString(@StringRes stringRes: Int, vararg formatArgs: Any?): String = getString(stringRes, *formatArgs)

fun resStringFormat(@StringRes stringRes: Int, vararg formatArgs: Any?): String = getString(stringRes, *formatArgs)

/**
 * The result is nullable, so callers must handle null.
 */
fun getDrawable(@DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(appContext(), drawableRes)

fun getResDrawable(@DrawableRes drawableRes: Int): Drawable? = getDrawable(drawableRes)

fun drawableOf(@DrawableRes drawableRes: Int): Drawable? = getDrawable(drawableRes)

fun drawableRes(@DrawableRes drawableRes: Int): Drawable? = getDrawable(drawableRes)

/**
 * This drawable resource id as its drawable.
 */
fun Int.asDrawable(): Drawable? = getDrawable(this)

/**
 * getDimensionPixelSize rounds to whole pixels, keeping any non-zero size at least 1 px, whereas
 * resDimension returns the raw Float: 0.3 dp at density 2 gives 1 here and 0.6f there.
 */
fun getDimensionPixelSize(@DimenRes dimenRes: Int): Int = appResources().getDimensionPixelSize(dimenRes)

fun dimenPx(@DimenRes dimenRes: Int): Int = getDimensionPixelSize(dimenRes)

fun resDimen(@DimenRes dimenRes: Int): Int = getDimensionPixelSize(dimenRes)

fun resDimension(@DimenRes dimenRes: Int): Float = appResources().getDimension(dimenRes)
