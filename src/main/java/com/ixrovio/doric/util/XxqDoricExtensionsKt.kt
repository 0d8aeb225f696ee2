/*
 * Kotlin helpers that link Doric data to native types: a shared name-to-class registry, alias
 * trimming, a dialog show that tolerates state loss, JSObject to ComponentLayout conversion, and a
 * RefreshType code mapping. The layout converter substitutes defaults instead of failing on odd
 * input.
 */
@file:JvmName("XxqDoricExtensionsKt")

package com.ixrovio.doric.util

import androidx.fragment.app.FragmentManager

import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.doric.entity.ComponentLayout
import com.ixrovio.doric.entity.ExtData
import com.ixrovio.doric.entity.Margin
import com.mivomex.common.view.BaseDialogFragment

val typeRegistry = HashMap<String, Class<Any>>()

fun String.convertAlias(): String {
    // Keeps the text after the first underscore, so "doric_help" gives "help". Without an
    // underscore, indexOf is -1 and the whole string is returned.
    return this.substring(this.indexOf("_") + 1, this.length)
}

/**
 * 以允许状态丢失的方式显示弹窗, 已添加或同 tag 已存在时不再添加, 提交异常直接忽略
 */
internal fun BaseDialogFragment.showAllowingStateLoss(manager: FragmentManager, tag: String) {
    val fragmentTransaction = manager.beginTransaction()
    if (!this.isAdded && manager.findFragmentByTag(tag) == null) {
        fragmentTransaction.add(this, tag)
    }
    // The transaction is committed even when nothing was added, and any exception from the commit
    // is dropped, so a failed show gives no sign.
    try {
        fragmentTransaction.commitAllowingStateLoss()
    } catch (e: Exception) {
    }
}

fun JSObject.toComponentLayout(): ComponentLayout {
    val layout = ComponentLayout().apply {
        // A field that is missing or not of the expected JS type falls back to 0 or an empty
        // string. margin and ext are only assigned when they are present as objects.
        width = if (getProperty("width").isNumber) getProperty("width").asNumber().toFloat() else 0f
        height = if (getProperty("height").isNumber) getProperty("height").asNumber().toFloat() else 0f
        parentType = if (getProperty("parentType").isString) getProperty("parentType").asString().value() else ""
        alignment = if (getProperty("alignment").isNumber) getProperty("alignment").asNumber().toInt() else 0
        if (getProperty("margin").isObject) {
            margin = Margin().apply {
                val jsMargin = getProperty("margin").asObject()
                left = if (jsMargin.getProperty("left").isNumber) jsMargin.getProperty("left").asNumber().toInt() else 0
                right = if (jsMargin.getProperty("right").isNumber) jsMargin.getProperty("right").asNumber().toInt() else 0
                top = if (jsMargin.getProperty("top").isNumber) jsMargin.getProperty("top").asNumber().toInt() else 0
                bottom =
                    if (jsMargin.getProperty("bottom").isNumber) jsMargin.getProperty("bottom").asNumber().toInt() else 0
            }
        }
        if (getProperty("ext").isObject) {
            ext = ExtData().apply {
                val jsExt = getProperty("ext").asObject()
                index = if (jsExt.getProperty("index").isNumber) jsExt.getProperty("index").asNumber().toInt() else 0
            }
        }
    }
    return layout
}

fun RefreshType.toDoricInt(): Int {
    return when (this) {
        RefreshType.CLOSE -> 1
        RefreshType.SWITCH -> 0
        else -> -1
    }
}
