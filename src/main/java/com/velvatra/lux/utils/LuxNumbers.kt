/*
 * Every function here except the last three forwards to one of three LuxScreenUtil methods: dp2px
 * (rounded Int px), dp2pxFloat (unrounded Float px) or px2dp (rounded Int dp). The remaining three
 * only change number types. Rounding in dp2px adds 0.5 and truncates, so 10 dp at density 2.625
 * gives 26.25 + 0.5 = 26.75, then 26.
 */
package com.velvatra.lux.utils

/*
 * dp to px conversions, as functions and as extensions on numbers, through LuxScreenUtil.
 */

fun dpToPx(dp: Float): Int = LuxScreenUtil.dp2px(dp)

/**
 * Int and Double inputs are turned into Float before conversion, so a Double loses precision
 * first.
 */
fun dpToPx(dp: Int): Int = LuxScreenUtil.dp2px(dp.toFloat())

fun dpToPx(dp: Double): Int = LuxScreenUtil.dp2px(dp.toFloat())

/**
 * This many dp in px, unrounded.
 */
@JvmName("floatDpToPxF")
fun Float.dpToPx(): Float = LuxScreenUtil.dp2pxFloat(this)

/**
 * This many dp in px, rounded.
 */
val Float.dpToPx: Int
    get() = LuxScreenUtil.dp2px(this)

/**
 * These JvmNames keep extensions apart on the JVM: Int.dpToPx() would otherwise compile to the
 * same static dpToPx(int) as the top-level dpToPx(dp: Int), and that clash is rejected.
 */
@JvmName("intDpToPxI")
fun Int.dpToPx(): Int = LuxScreenUtil.dp2px(toFloat())

@JvmName("floatDpToPxI")
fun Float.dpToPxInt(): Int = LuxScreenUtil.dp2px(this)

fun dp(value: Int): Int = LuxScreenUtil.dp2px(value.toFloat())

val Float.dp: Int
    get() = LuxScreenUtil.dp2px(this)

/**
 * For a Float receiver this overload beats Number.dp(), so 3f.dp() gives rounded Int px, while
 * 3.dp() falls to Number.dp() and gives unrounded Float px.
 */
fun Float.dp(): Int = LuxScreenUtil.dp2px(this)

fun dp2px(dp: Float): Int = LuxScreenUtil.dp2px(dp)

fun Number.dp2px(): Int = LuxScreenUtil.dp2px(toFloat())

fun dpToPxInt(dp: Float): Int = LuxScreenUtil.dp2px(dp)

fun numberDpToPx(dp: Number): Int = LuxScreenUtil.dp2px(dp.toFloat())

fun intDpToPx(dp: Int): Int = LuxScreenUtil.dp2px(dp.toFloat())

fun intDp2px(dp: Int): Int = LuxScreenUtil.dp2px(dp.toFloat())

fun floatDpToPx(dp: Float): Int = LuxScreenUtil.dp2px(dp)

@JvmName("floatDpToPxOf")
fun Float.floatDpToPx(): Int = LuxScreenUtil.dp2px(this)

fun floatDp2px(dp: Float): Int = LuxScreenUtil.dp2px(dp)

fun dpToPixelSize(dp: Float): Int = LuxScreenUtil.dp2px(dp)

fun dpOf(dp: Float): Int = LuxScreenUtil.dp2px(dp)

fun numberToPx(dp: Float): Int = LuxScreenUtil.dp2px(dp)

fun Float.toPx(): Int = LuxScreenUtil.dp2px(this)

/**
 * Border and edge sizes in dp, as pixels; same as toPx.
 */
val Float.border: Int
    get() = toPx()

fun Float.toDp(): Int = LuxScreenUtil.dp2px(this)

/**
 * Unrounded: 1 dp at density 2.625 stays 2.625f.
 */
fun dpToPxFloat(dp: Number): Float = LuxScreenUtil.dp2pxFloat(dp.toFloat())

fun dpToPxF(dp: Number): Float = LuxScreenUtil.dp2pxFloat(dp.toFloat())

val Float.dpToPxF: Float
    get() = LuxScreenUtil.dp2pxFloat(this)

fun dp2pxF(dp: Float): Float = LuxScreenUtil.dp2pxFloat(dp)

fun dp2pxFloat(dp: Float): Float = LuxScreenUtil.dp2pxFloat(dp)

fun dpToPixel(dp: Float): Float = LuxScreenUtil.dp2pxFloat(dp)

/**
 * This many dp in px.
 */
val Number.dp: Int
    get() = LuxScreenUtil.dp2px(toFloat())

val Number.dpInt: Int
    get() = LuxScreenUtil.dp2px(toFloat())

/**
 * This many dp in px, unrounded.
 */
fun Number.dp(): Float = LuxScreenUtil.dp2pxFloat(toFloat())

val Number.dpFloat: Float
    get() = LuxScreenUtil.dp2pxFloat(toFloat())

val Number.dpF: Float
    get() = LuxScreenUtil.dp2pxFloat(toFloat())

val Number.dpf: Float
    get() = LuxScreenUtil.dp2pxFloat(toFloat())

fun Number.dimen(): Float = LuxScreenUtil.dp2pxFloat(toFloat())

/**
 * These px in dp.
 */
fun pxToDp(px: Int): Int = LuxScreenUtil.px2dp(px)

@JvmName("intPxToDp")
fun Int.pxToDp(): Int = LuxScreenUtil.px2dp(this)

/**
 * toInt() truncates toward zero: 2.9f becomes 2 and -2.9f becomes -2.
 */
fun Float.floatToInt(): Int = toInt()

fun Number.toIntSize(): Int = toInt()

fun Number.floatValue(): Float = toFloat()
