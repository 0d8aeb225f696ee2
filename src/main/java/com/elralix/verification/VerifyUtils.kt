/*
 * Top-level helpers for the verification screens: cutting a server message into name, bracketed
 * and square-bracketed parts, lenient Long parsing, showing the keyboard after a delay through a
 * hidden InputMethodManager method, reading the app label, decoding a Base64 payload and adding a
 * close button to a toolbar. Most of them first let PatchDispatcher return a replacement result,
 * and they pair AppMethodBeat.i with AppMethodBeat.o on every return.
 */
package com.elralix.verification

import android.app.Activity
import android.app.Application
import android.os.ResultReceiver
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.util.ActivityUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.resourceString
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import java.nio.charset.StandardCharsets

// Scans from the end for the last '(' and the ')', '[' and ']' after it,
// returning the text before '(', the text inside "()" and the text inside "[]".
fun splitNameParts(verifyResult: String?): List<String> {
    val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(verifyResult), null, true, 14437, 0)
    if (patchRedirect.isSupported) {
        return patchRedirect.result as List<String>
    }
    AppMethodBeat.i(45223)
    if (verifyResult == null || verifyResult.isBlank()) {
        val emptyList = emptyList<String>()
        AppMethodBeat.o(45223)
        return emptyList
    }
    var nameEnd = 0
    var idCardEndIndex = 0
    var startIndex = 0
    var endIndex = 0
    // For "ab(12)[cd]", the backward scan sets endIndex 9, startIndex 6 and idCardEndIndex 5, then
    // stops at '(' at 2, giving ["ab","12","cd"]. If a bracket repeats after the last '(', its
    // leftmost occurrence wins, because each later match overwrites the earlier index.
    var i = verifyResult.length - 1
    while (-1 < i) {
        val charAt = verifyResult[i]
        if (charAt == ']') {
            endIndex = i
        } else if (charAt == '[') {
            startIndex = i
        } else if (charAt == ')') {
            idCardEndIndex = i
        } else if (charAt == '(') {
            nameEnd = i
            break
        }
        i--
    }
    // Text whose parts cannot be cut out also gives an empty list.
    if (idCardEndIndex <= nameEnd || endIndex <= startIndex) {
        AppMethodBeat.o(45223)
        return emptyList()
    }
    val arrayList = ArrayList<String>()
    val substring = verifyResult.substring(0, nameEnd)
    arrayList.add(substring)
    val substring2 = verifyResult.substring(nameEnd + 1, idCardEndIndex)
    arrayList.add(substring2)
    val substring3 = verifyResult.substring(startIndex + 1, endIndex)
    arrayList.add(substring3)
    AppMethodBeat.o(45223)
    return arrayList
}

/**
 * Null, blank or unparseable text returns default. Long.parseLong does not trim, so " 5" also
 * gives default, unlike toSafeLong below.
 */
fun parseLongOrDefault(text: String?, default: Long = 0L): Long {
    val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(text, java.lang.Long.valueOf(default)), null, true, 14437, 1)
    if (patchRedirect.isSupported) {
        return (patchRedirect.result as Long).toLong()
    }
    AppMethodBeat.i(45227)
    try {
        if (!(text == null || text.isBlank())) {
            val parseLong = java.lang.Long.parseLong(text)
            AppMethodBeat.o(45227)
            return parseLong
        }
    } catch (e: Exception) {
    }
    AppMethodBeat.o(45227)
    return default
}

fun showKeyboardDelayed(activity: Activity?, view: View?) {
    val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(activity, view), null, true, 14437, 2)
    if (patchRedirect.isSupported) {
        return
    }
    AppMethodBeat.i(45231)
    if (activity == null || activity.isFinishing || view == null) {
        AppMethodBeat.o(45231)
    } else {
        // The keyboard is forced after 500 ms. Nothing happens for a null view, a null activity or
        // an activity that is already finishing.
        view.postDelayed({ forceShowKeyboard(activity, view) }, 500)
        AppMethodBeat.o(45231)
    }
}

fun forceShowKeyboard(activity: Activity, view: View) {
    val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(activity, view), null, true, 14437, 8)
    if (patchRedirect.isSupported) {
        return
    }
    AppMethodBeat.i(45242)
    try {
        // Checked again when the delayed call runs, because the activity may have finished during
        // the delay.
        if (ActivityUtils.isActivityDestroyedOrFinishing(activity)) {
            AppMethodBeat.o(45242)
            return
        }
        val systemService = activity.getSystemService("input_method")
        val inputMethod = systemService as InputMethodManager
        view.requestFocus()
        // Hidden InputMethodManager method, reached through reflection
        val internalMethod = inputMethod.javaClass.getMethod("showSoftInputUnchecked", *arrayOf(Integer.TYPE, ResultReceiver::class.java))
        internalMethod.setAccessible(true)
        internalMethod.invoke(inputMethod, *arrayOf(Integer.valueOf(0), null))
    } catch (e: Exception) {
        e.printStackTrace()
    }
    AppMethodBeat.o(45242)
}

val Application.appLabel: String?

    get() {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(this), null, true, 14437, 3)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as String?
        }
        AppMethodBeat.i(45232)
        // Resolves the label through resourceString using the application's labelRes id.
        val label = resourceString(applicationInfo.labelRes)
        AppMethodBeat.o(45232)
        return label
    }

// Decodes the Base64 text as UTF-8 and drops its first 6 characters
fun String?.decodeBase64Payload(): String? {
    val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(this), null, true, 14437, 4)
    if (patchRedirect.isSupported) {
        return patchRedirect.result as String?
    }
    AppMethodBeat.i(45234)
    if (this==null || isBlank()) {
        AppMethodBeat.o(45234)
        return null
    }
    // Flag 0 is Base64.DEFAULT. Malformed Base64, or decoded text shorter than six characters,
    // throws instead of returning null.
    val s = String(Base64.decode(this, 0), StandardCharsets.UTF_8).substring(6)
    AppMethodBeat.o(45234)
    return s
}

fun LuxToolbar.addCloseItem(activity: Activity): LuxToolbar {
    val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(this, activity), null, true, 14437, 7)
    if (patchRedirect.isSupported) {
        return patchRedirect.result as LuxToolbar
    }
    AppMethodBeat.i(45240)
    val imageView = ImageView(context)
    imageView.setImageResource(R.drawable.verify_toolbar_close)
    // Tapping the close icon calls activity.onBackPressed. The toolbar returned by addLeftItem is
    // passed back for chaining.
    val addLeftItem = addLeftItem(ToolbarItem(2, imageView).setClickListener { activity.onBackPressed() })
    AppMethodBeat.o(45240)
    return addLeftItem
}

/**
 * The text as a Long, or 0 when it is null or not a whole number.
 */
fun String?.toSafeLong(): Long = this?.trim()?.toLongOrNull() ?: 0L
