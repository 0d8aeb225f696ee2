/*
 * Holds the settings one guide overlay is built from. Each is a mutable property with a default
 * that GuideBuilder may overwrite: opaque black mask (alpha 255), no highlight target, zero corner
 * and padding, -1 animation ids, closable and no ring.
 */
package com.elralix.chatroom.widget.guide

import android.graphics.Color
import android.graphics.Rect
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

/**
 * 新手引导遮罩层的配置类
 */
class GuideConfiguration : Serializable {

    /**
     * 背景色透明度
     */
    var maskAlpha = 255
    /**
     * 需要高亮显示的视图
     */
    var brightView: View? = null
    /**
     * 高亮显示区域
     */
    var brightRect: Rect? = null
    /**
     * 高亮圆角
     */
    var brightCorner = 0
    /**
     * 用怎样的方式显示当前设定的UI
     */
    var brightUiStyle = MaskComponent.defaultUiStyle
    /**
     * 背景色
     */

    var maskColor = Color.parseColor("#000000")
    /**
     * 背景色载入时显示的动画资源
     */
    var enterAnimationId = -1
    /**
     * 背景色消失时显示的动画资源
     */
    var exitAnimationId = -1
    /**
     * 是否可关闭
     */
    var isNeedClose = true
    /**
     * 是否需要高亮光圈
     */
    var isNeedBrightRing = false
    /**
     * 用户定义的内边距
     */
    var brightPadding = 0
    /**
     * The per-side paddings default to 0; when set through GuideBuilder they hold pixels converted
     * from dp.
     */
    var brightPaddingTop = 0
    var brightPaddingLeft = 0
    var brightPaddingRight = 0
    var brightPaddingBottom = 0
    var mShowOffListener: GuideBuilder.OnShowOffListener? = null

}
