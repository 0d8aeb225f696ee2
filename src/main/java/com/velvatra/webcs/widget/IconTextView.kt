/*
 * A TextView that draws with an icon font loaded from the app's assets. The typeface is loaded
 * once into a companion field that every instance shares. It is created through the application
 * context from EnvironmentService, not the view's own context.
 */
package com.velvatra.webcs.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

open class IconTextView : AppCompatTextView {

    companion object {
        private var typeface: Typeface? = null
        val TAG = IconTextView::class.java.simpleName
        var fontPath = "font/webcs_iconfont.ttf"

        /**
         * Loads the font lazily. On failure it logs, returns null and leaves the cache empty, so
         * the next call tries again. fontPath is read only at load time, so changing it after a
         * successful load has no effect.
         */
        fun loadTypeface(): Typeface? {
            if (typeface == null) {
                try {
                    val appContext = EnvironmentService.getInstance().context
                    typeface = Typeface.createFromAsset(
                        appContext.assets,
                        fontPath
                    )
                } catch (ex: Exception) {
                    LogUtil.e(TAG, ex.message)
                    ex.printStackTrace()
                }
            }
            return typeface
        }
    }

    constructor(context: Context) : super(context) {
        applyTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyTypeface()
    }

    fun applyTypeface() {
        if (loadTypeface() == null) {
            return
        }
        setTypeface(Companion.typeface)
        // Font padding is dropped only when the icon font was actually applied.
        this.includeFontPadding = false
    }

    override fun getTypeface(): Typeface? {
        // Returns the icon font when it can be loaded, and otherwise whatever typeface TextView
        // holds.
        return if (loadTypeface() == null) super.getTypeface() else loadTypeface()
    }
}
