/*
 * Collects guide overlay settings into a GuideConfiguration created at construction, and
 * MaskComponent pieces into a list, then hands both to a new GuideManager in build(). Every setter
 * writes through the nullable configuration and returns this, so calls chain. Setters that take dp
 * convert with ScreenUtil.dp2px before storing. build() detaches the state it hands over, so
 * everything must be set before calling it; afterwards the builder holds no configuration.
 */
package com.elralix.chatroom.widget.guide

import android.graphics.Rect
import android.view.View

import androidx.annotation.IntRange

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.base.ScreenUtil

import java.util.ArrayList

/**
 * 新手引导构造者
 */
class GuideBuilder {

    /**
     * Nullable because build() sets it to null. Every setter uses ?., so calls made after build()
     * are silently dropped rather than throwing.
     */
    private var configuration: GuideConfiguration? = null

    /**
     * Components are kept in insertion order and duplicates are kept; build() empties the list.
     */
    private val components: MutableList<MaskComponent> = ArrayList()

    init {
        AppMethodBeat.i(15455)
        configuration = GuideConfiguration()
        AppMethodBeat.o(15455)
    }

    /**
     * The IntRange annotation is only a lint check; out-of-range values are stored unchanged at
     * runtime.
     */
    fun maskAlpha(@IntRange(from = 0, to = 255) alpha: Int): GuideBuilder {
        AppMethodBeat.i(15448)
        configuration?.maskAlpha = alpha
        AppMethodBeat.o(15448)
        return this
    }

    /**
     * 设置需要高亮显示的视图
     */
    fun brightView(view: View): GuideBuilder {
        AppMethodBeat.i(15449)
        configuration?.brightView = view
        AppMethodBeat.o(15449)
        return this
    }

    /**
     * 设置高亮区域
     */
    fun brightRect(rect: Rect): GuideBuilder {
        AppMethodBeat.i(15450)
        configuration?.brightRect = rect
        AppMethodBeat.o(15450)
        return this
    }

    /**
     * 设置圆角，dp
     */
    fun brightCorner(brightCornerDP: Int): GuideBuilder {
        AppMethodBeat.i(15448)
        // The input is dp; the configuration field receives the pixel value from ScreenUtil.dp2px,
        // not the dp passed in.
        configuration?.brightCorner = ScreenUtil.dp2px(brightCornerDP * 1f)

        AppMethodBeat.o(15448)
        return this
    }

    /**
     * 设置UI组件
     */
    fun brightUiStyle(brightUiStyle: Int): GuideBuilder {
        AppMethodBeat.i(15448)
        configuration?.brightUiStyle = brightUiStyle
        AppMethodBeat.o(15448)
        return this
    }

    /**
     * 设置背景色
     */
    fun maskColor(maskColor: Int): GuideBuilder {
        AppMethodBeat.i(15448)
        configuration?.maskColor = maskColor
        AppMethodBeat.o(15448)
        return this
    }

    /**
     * 设置载入动画
     */
    fun enterAnimation(enterAnimationId: Int): GuideBuilder {
        AppMethodBeat.i(15448)
        configuration?.enterAnimationId = enterAnimationId
        AppMethodBeat.o(15448)
        return this
    }

    /**
     * 设置退出动画
     */
    fun exitAnimation(exitAnimationId: Int): GuideBuilder {
        AppMethodBeat.i(15448)
        configuration?.exitAnimationId = exitAnimationId
        AppMethodBeat.o(15448)
        return this
    }

    /**
     * 添加需要显示的组件
     */
    fun addComponent(component: MaskComponent): GuideBuilder {
        AppMethodBeat.i(15451)
        components.add(component)
        AppMethodBeat.o(15451)
        return this
    }

    /**
     * 设置是否需要高亮光圈
     */
    fun needBrightRing(needRing: Boolean): GuideBuilder {
        AppMethodBeat.i(15452)
        configuration?.isNeedBrightRing = needRing
        AppMethodBeat.o(15452)
        return this
    }

    /**
     * 高亮flex 内边距
     */
    fun brightPadding(padding: Int): GuideBuilder {
        AppMethodBeat.i(15448)
        // Uses the same dp to pixel conversion as brightCorner. This general padding and the four
        // per-side values are stored in separate fields, and none overrides another here.
        configuration?.brightPadding = ScreenUtil.dp2px(padding * 1f)
        AppMethodBeat.o(15448)
        return this
    }

    /**
     * 高亮flex 内边距
     */
    fun brightPaddingLeft(padding: Int): GuideBuilder {
        AppMethodBeat.i(15448)
        configuration?.brightPaddingLeft = ScreenUtil.dp2px(padding * 1f)
        AppMethodBeat.o(15448)
        return this
    }

    /**
     * 高亮flex 内边距
     */
    fun brightPaddingTop(padding: Int): GuideBuilder {
        AppMethodBeat.i(15448)
        configuration?.brightPaddingTop = ScreenUtil.dp2px(padding * 1f)
        AppMethodBeat.o(15448)
        return this
    }

    /**
     * 高亮flex 内边距
     */
    fun brightPaddingRight(padding: Int): GuideBuilder {
        AppMethodBeat.i(15448)
        configuration?.brightPaddingRight = ScreenUtil.dp2px(padding * 1f)
        AppMethodBeat.o(15448)
        return this
    }

    /**
     * 高亮flex 内边距
     */
    fun brightPaddingBottom(padding: Int): GuideBuilder {
        AppMethodBeat.i(15448)
        configuration?.brightPaddingBottom = ScreenUtil.dp2px(padding * 1f)
        AppMethodBeat.o(15448)
        return this
    }

    /**
     * Stores the callbacks in the configuration; nothing in the builder itself invokes onShow or
     * onClose.
     */
    fun showOffListener(onShowOffListener: OnShowOffListener): GuideBuilder {
        AppMethodBeat.i(15453)
        configuration?.mShowOffListener = onShowOffListener
        AppMethodBeat.o(15453)
        return this
    }

    fun needClose(need: Boolean): GuideBuilder {
        AppMethodBeat.i(15452)
        configuration?.isNeedClose = need
        AppMethodBeat.o(15452)
        return this
    }

    /**
     * 添加完显示的组件，生成真正的Guide
     */
    fun build(): GuideManager {
        AppMethodBeat.i(15454)
        val guide = GuideManager()
        // Copying into a fresh list lets the guide keep its components after the builder's own
        // list is cleared below.
        val temp = ArrayList<MaskComponent>()
        temp.addAll(components)
        guide.components = temp
        // The GuideManager receives the same configuration object, not a copy. The builder then
        // drops its reference, so a second build() yields an empty component list and a null
        // configuration.
        guide.configuration = configuration
        components.clear()
        configuration = null
        AppMethodBeat.o(15454)
        return guide
    }

    interface OnShowOffListener {
        fun onShow()
        fun onClose()
    }
}
