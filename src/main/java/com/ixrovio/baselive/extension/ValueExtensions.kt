package com.ixrovio.baselive.extension

import android.view.View

/*
 * Property and plain-call forms of the null-default helpers in AndroidExtensionsKt.kt; they sit in
 * their own file because the plain forms have the same JVM signatures as the extension functions.
 */

val Boolean?.booleanOrFalse: Boolean
    get() = this ?: false

val Boolean?.isTrue: Boolean
    get() = this == true

val String?.stringOrEmpty: String
    get() = this ?: ""

val Int?.intOrZero: Int
    get() = this ?: 0

val Long?.longOrZero: Long
    get() = this ?: 0L

val String?.longOrZero: Long
    get() = this?.toLongOrNull() ?: 0L

fun booleanOrFalse(value: Boolean?): Boolean = value ?: false

fun booleanOrDefault(value: Boolean?, defaultValue: Boolean): Boolean = value ?: defaultValue

fun stringOrEmpty(value: String?): String = value ?: ""

fun stringOrDefault(value: String?, defaultValue: String): String = value ?: defaultValue

fun intOrZero(value: Int?): Int = value ?: 0

fun intOrDefault(value: Int?, defaultValue: Int): Int = value ?: defaultValue

fun longOrZero(value: Long?): Long = value ?: 0L

fun charSequenceOrEmpty(value: CharSequence?): CharSequence = value ?: ""

fun Long?.safeLong(): Long = this ?: 0L

fun Int?.safeInt(): Int = this ?: 0

fun String?.safeString(): String = this ?: ""

fun visibleOrGone(view: View?, visible: Boolean) {
    view?.visibleOrGone(visible)
}

/** 语音场景当前等级对应的特效资源，没有该等级时为 null */
fun findCurrentLevelEffect(
    effectInfo: com.ixrovio.baselive.data.bean.VoiceSceneEffectInfo?,
    list: List<com.ixrovio.baselive.data.bean.VoiceSceneDownLoadItem?>?
): com.ixrovio.baselive.data.bean.VoiceSceneDownLoadItem? = list?.firstOrNull { it?.level == effectInfo?.currentLevel }
