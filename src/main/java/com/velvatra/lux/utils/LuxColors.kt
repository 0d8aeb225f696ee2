/*
 * Color helpers. parseColor turns a hex code into an ARGB int, and parseColors appends one hex or
 * color-resource entry to an int array. parseColorList splits a comma-separated string and feeds
 * each piece through parseColors, so a piece that cannot be parsed is dropped rather than failing
 * the list. blendColors mixes two colors channel by channel.
 */
package com.velvatra.lux.utils

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.Lux
import kotlin.jvm.JvmOverloads

/**
 * 合并颜色数组,并添加一个新颜色
 * 目前仅支持两种格式,通过@color/制定的颜色将使用系统返回值
 * @param colors 待合并的颜色数组
 * @param colorString 颜色字符串,例如#FFFFFFFF,@color/red
 * @return 合并后的颜色数组结果
 */
internal fun parseColors(colors: IntArray?, colorString: String?): IntArray? {
    val result =
        PatchDispatcher.dispatch(arrayOf(colors, colorString), null, true, 16624, 6)
    if (result.isSupported) {
        return result.result as IntArray?
    }
    AppMethodBeat.i(69422)

    var colorInts = colors
    // Without an app context nothing is parsed and colors is returned unchanged.
    if (colorString != null && Lux.getAppContext() != null) {
        val str = colorString.trim { it <= ' ' }
        // A blank entry gives null and is skipped. The short form "#0" is widened to fully
        // transparent black before parsing.
        val color = if (str.isEmpty()) null else if (str[0] == '#') {
            // -1000 marks a color string that could not be parsed
            parseColor(if (str == "#0") "#00000000" else str, -1000)!!.takeIf { it != -1000 }
        } else {
            // Anything not starting with # is taken as a color resource name with its R.color. or
            // @color/ prefix stripped, so "@color/red" looks up "red" in the app's package.
            var colorName = str
            if (colorName.contains("R.color.")) {
                colorName = colorName.replace("R.color.", "")
            } else if (colorName.contains("@color/")) {
                colorName = colorName.replace("@color/", "")
            }
            val id = Lux.getAppContext().resources.getIdentifier(
                colorName,
                "color",
                Lux.getAppContext().packageName
            )
            // If getColorRes throws for the looked-up id, the entry is skipped instead of failing.
            try {
                getColorRes(id)
            } catch (e: Exception) {
                null
            }
        }
        color?.let {
            colorInts = if (colors == null) {
                intArrayOf(it)
            } else {
                // copyOf returns a new array one slot longer and the input array is not changed;
                // for example, [red] plus blue gives a new [red, blue].
                val copy = colors.copyOf(colors.size + 1)
                copy[copy.size - 1] = it
                copy
            }
        }
    }
    AppMethodBeat.o(69422)
    return colorInts
}

@ColorInt
fun blendColors(
    @ColorInt c1: Int, @ColorInt c2: Int,
    @FloatRange(from = 0.0, to = 1.0) ratio: Float
): Int {
    val result =
        PatchDispatcher.dispatch(
            arrayOf(
                c1,
                c2,
                ratio
            ), null, true, 16624, 4
        )
    if (result.isSupported) {
        return result.result as Int
    }
    AppMethodBeat.i(69415)

    // A ratio of 0 gives c1 and a ratio of 1 gives c2. For example, red channels 200 and 100 at
    // ratio 0.25 give 200*0.75 + 100*0.25 = 175. toInt truncates, so fractions round down.
    val inverseRatio = 1 - ratio
    val r: Float = Color.red(c1) * inverseRatio + Color.red(c2) * ratio
    val g: Float = Color.green(c1) * inverseRatio + Color.green(c2) * ratio
    val b: Float = Color.blue(c1) * inverseRatio + Color.blue(c2) * ratio
    val a: Float = Color.alpha(c1) * inverseRatio + Color.alpha(c2) * ratio
    val color = Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt());
    AppMethodBeat.o(69415)
    return color
}

/**
 * 解析颜色字符串列表
 * @param colorString 以逗号分隔的字符串
 * @return 解析结果
 */
internal fun parseColorList(colorString: String?): IntArray? {
    val result =
        PatchDispatcher.dispatch(arrayOf(colorString), null, true, 16624, 5)
    if (result.isSupported) {
        return result.result as IntArray?
    }
    AppMethodBeat.i(69418)

    if (colorString == null) {
        AppMethodBeat.o(69418)
        return null
    }

    // s marks the start of the current piece and e the next comma. The loop runs once more after
    // the last comma. So "#FFFFFF,#000000" gives two pieces, and a trailing comma gives an empty
    // piece that parseColors skips.
    var s = 0
    var e: Int
    var colors: IntArray? = null
    do {
        e = colorString.indexOf(',', s)
        val colorInt = if (e == -1) {
            colorString.substring(s)
        } else {
            colorString.substring(s, e)
        }

        colors = parseColors(colors, colorInt)
        s = e + 1
    } while (e != -1)

    AppMethodBeat.o(69418)
    return colors
}

/**
 * 解析颜色
 * @param colorCode 6或者8位颜色表达式(#可省略),例如#FFFFFF, #FFFFFFFF, #FFFFFF00等
 * @param dft 默认值
 * @return 颜色值转换结果,例如0xFFFFFFFF
 */
@JvmOverloads
fun parseColor(colorCode: String?, dft: Int? = null): Int? {
    val result =
        PatchDispatcher.dispatch(
            arrayOf(
                colorCode,
                dft
            ), null, true, 16624, 2
        )
    if (result.isSupported) {
        return result.result as Int?
    }
    AppMethodBeat.i(69406)
    // Null, empty or whitespace-only codes return dft without parsing.
    if (colorCode.isNullOrBlank()) {
        AppMethodBeat.o(69406)
        return dft
    }

    val code = try {
        // A missing # is added, so "FF0000" parses as "#FF0000". A malformed code makes
        // Color.parseColor throw IllegalArgumentException, which is caught so dft is returned.
        if (colorCode[0] == '#') Color.parseColor(colorCode) else Color.parseColor("#$colorCode")
    } catch (e: Exception) {
        e.printStackTrace()
        dft
    }
    AppMethodBeat.o(69406)
    return code
}
