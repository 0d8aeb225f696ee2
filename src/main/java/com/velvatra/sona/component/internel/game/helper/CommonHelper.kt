/*
 * Shared helpers: a lazily created SVGA parser for animations in assets, and the icon font applied
 * to a TextView.
 */
package com.velvatra.sona.component.internel.game.helper

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.widget.TextView
import com.opensource.svgaplayer.SVGAParser
import com.velvatra.environment.EnvironmentService

/**
 * 通用工具类
 */
object CommonHelper {

    @SuppressLint("StaticFieldLeak")
    var svgaParser: SVGAParser? = null

    /**
     * 本地 Svga
     */
    fun loadSvgaFromAssets(assetsName: String, callback: SVGAParser.ParseCompletion) {
        // Created on first use from the environment context, then reused by every later call.
        if (svgaParser == null) {
            svgaParser = SVGAParser(EnvironmentService.getInstance().context)
        }

        svgaParser?.parse(assetsName, callback)
    }

    fun setIconFont(textView: TextView, stringResId: Int) {
        val assets = textView.context.assets
        val tf = Typeface.createFromAsset(assets, Constants.iconFontPath)
        // An id of zero or less leaves the text unchanged; only the typeface is set.
        if (stringResId > 0) {
            textView.text = textView.context.getString(stringResId)
        }
         textView.typeface = tf
    }
}
