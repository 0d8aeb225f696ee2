/*
 * Top-level helpers for the chatroom module. They pass toasts and logs to the module utilities and
 * choose between two values, either lazily or eagerly. They also check strings and collections for
 * null or empty, toggle view visibility, start activities and build child views by reflection. The
 * remaining helpers route image loading through ImageLoader or APNGDrawable.
 */
package com.elralix.chatroom.kotlin

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.elralix.chatroom.R
import com.elralix.chatroom.util.ToastUtil
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.commonlib.utils.log.LogUtil

/**
 * This is the extensions class of chatroom module.
 */
inline fun showToast(message: Any) {
    ToastUtil.showShortAsync(message)
}

inline fun logMessage(message: Any) {
    LogUtil.debug(message.toString())
}

/**
 * Only the chosen lambda runs: chooseLazy(true, { a() }, { b() }) calls a() and never b().
 */
inline fun <T> chooseLazy(condition: Boolean, p1: () -> T, p2: () -> T): T = if (condition) p1() else p2()

/**
 * On the JVM this extension compiles to chooseLazy(boolean, Function0, Function0), the same
 * signature as the top-level function, so the rename avoids a clash.
 */
@JvmName("chooseLazyOf")
inline fun <T> Boolean.chooseLazy(p1: () -> T, p2: () -> T): T = chooseLazy(this, p1, p2)

inline fun <T> List<T>.sizeOrZero(): Int = if (this.isEmpty()) 0 else this.size

/**
 * TextUtils.isEmpty returns true for both null and a zero-length string, so null counts as empty
 * here.
 */
inline fun String?.isStringEmpty() = TextUtils.isEmpty(this)

inline fun String?.isStringNotEmpty() = !this.isStringEmpty()

/**
 * A null receiver counts as empty, so isCollectionNotEmpty on null returns false.
 */
inline fun Collection<*>?.isCollectionEmpty(): Boolean = this == null || this.isEmpty()

inline fun Collection<*>?.isCollectionNotEmpty(): Boolean = !this.isCollectionEmpty()

/**
 * GONE also releases the view's layout space; setViewInvisible(false) hides the view but keeps its
 * space.
 */
inline fun View.setViewGone(gone: Boolean) {
    if (gone) this.visibility = View.GONE else this.visibility = View.VISIBLE
}

inline fun View.setViewVisible(visible: Boolean) {
    if (visible) this.visibility = View.VISIBLE else this.visibility = View.GONE
}

inline fun View.setViewInvisible(visible: Boolean) {
    if (visible) this.visibility = View.VISIBLE else this.visibility = View.INVISIBLE
}

inline fun Context.startActivityFor(cls: Class<*>) {
    startActivity(Intent(this, cls))
}

/**
 * The view class needs a public constructor that takes exactly one Context, or getConstructor
 * throws NoSuchMethodException.
 */
inline fun <reified V : View> ViewGroup.addNewView(function: V.() -> Unit): V {
    val view = V::class.java.getConstructor(Context::class.java).newInstance(context)

    // Adding the view before running the block lets the block read the layout params that addView
    // assigns.
    addView(view)

    view.function()

    return view
}

/**
 * The block runs only when both values are non-null, and smart casts pass them in as non-null
 * types.
 */
inline fun <T1, T2> ifBothNotNull(o1: T1?, o2: T2?, bothNotNull: (T1, T2) -> Unit) {
    if (o1 != null && o2 != null) {
        bothNotNull(o1, o2)
    }
}

/**
 * Each image helper passes its arguments straight to ImageLoader, but the calls differ in argument
 * order (url first or view first), so match each target signature.
 */
inline fun ImageView.loadImage(url: String?, placeHolderRes: Int) =
    ImageLoader.loadWithPlaceholderArgb(url, this, placeHolderRes)

inline fun ImageView.loadImageFromUrl(url: Any, placeHolderRes: Int) =
    ImageLoader.loadWithPlaceholder(url, this, placeHolderRes)

inline fun ImageView.loadImageWithDefault(url: String?, placeHolderRes: Int) =
    ImageLoader.loadRoundedUrl(this, url, placeHolderRes)

inline fun ImageView.loadImageSized(url: String?, widthDimenRes: Int, heightDimenRes: Int) =
    ImageLoader.loadCenterCroppedRounded(this, url, widthDimenRes, heightDimenRes)

inline fun ImageView.loadAvatar(url: String?) = ImageLoader.loadUrlWithPlaceholder(url,
    this, R.drawable.chatroom_img_avatar_default_round)

inline fun ImageView.loadRoundImage(url: String?, roundRadius: Float, borderWidth: Int) =
    ImageLoader.loadCircleBorderUrl(url, this, roundRadius, borderWidth)

/**
 * Center-cropped with corners of radius pixels; the placeholder shows until the image loads.
 */
inline fun ImageView.loadRoundImage(url: String?, radius: Int, placeholderRes: Int) =
    ImageLoader.loadCenterCroppedRounded(this, url, radius, placeholderRes)

/**
 * The drawable is built from the resource id and replaces whatever drawable the view currently
 * shows.
 */
fun ImageView.setApngImage(id: Int) {
    val apngDrawable = APNGDrawable.fromResource(context, id)
    this.setImageDrawable(apngDrawable)
}

/**
 * Both values are evaluated before the call, unlike chooseLazy, where only the selected lambda
 * runs.
 */
inline fun <T> chooseValue(condition: Boolean, v1: T, v2: T): T {
    return if (condition) v1 else v2
}

/**
 * The rename avoids a JVM signature clash with the top-level chooseValue(boolean, T, T).
 */
@JvmName("chooseValueOf")
inline fun <T> Boolean.chooseValue(v1: T, v2: T): T = chooseValue(this, v1, v2)
