/*
 * Builds three pickers for a doodle board, one each for brush size, brush colour and eraser size,
 * and keeps the last choice of each in this singleton so that a new popup opens with that choice
 * highlighted. Callers register listeners through chainable setters, then create a popup by type
 * string. When any popup is dismissed, it writes the chosen option back to the shared state and
 * notifies the size, colour and dismiss listeners in that order. The listeners stay held by the
 * object until clearListeners runs, so they outlive any single popup.
 */
package com.ixrovio.streaming.room.gamecontainer.doodle

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.velvatra.popup.BasePopupWindow
import com.velvatra.util.base.ScreenUtil

object DoodlePopupManager {
    /**
     * Pen width shared by every SizePopupWindow; only 2, 4 and 8 map to an option, so any other
     * value opens the popup with nothing highlighted.
     */
    private var size = 4
    /**
     * Compared against the option strings by exact text, so a value differing only in letter case
     * matches no option.
     */
    private var color = "#42434E"
    private var eraserSize = 8

    private var sizeSwitchListener: OnSizeSwitchListener? = null
    private var colorSwitchListener: OnColorSwitchListener? = null
    private var clearListener: OnClearListener? = null
    private var dismissListener: OnDismissListener? = null

    /**
     * Matches the type exactly and returns null for any other string; each call builds a new
     * window, so preselection reflects the state at creation time.
     */
    fun createPopup(type: String, context: Context): BasePopupWindow? {
        var popupWindow: BasePopupWindow? = null
        when (type) {
            "size" -> popupWindow = SizePopupWindow(context)
            "color" -> popupWindow = ColorPopupWindow(context)
            "eraser" -> popupWindow = EraserPopupWindow(context)
        }
        return popupWindow
    }

    /**
     * Only one listener per kind is kept, so this replaces any earlier one; returning the object
     * lets setter calls be chained.
     */
    fun setSizeSwitchListener(listener: OnSizeSwitchListener?): DoodlePopupManager {
        DoodlePopupManager.sizeSwitchListener = listener
        return this
    }

    fun setColorSwitchListener(listener: OnColorSwitchListener?): DoodlePopupManager {
        DoodlePopupManager.colorSwitchListener = listener
        return this
    }

    fun setClearListener(listener: OnClearListener?): DoodlePopupManager {
        DoodlePopupManager.clearListener = listener
        return this
    }

    fun setDismissListener(listener: OnDismissListener?): DoodlePopupManager {
        DoodlePopupManager.dismissListener = listener
        return this
    }

    /**
     * After this, a popup that is still open updates the stored values on dismissal but notifies
     * no one.
     */
    fun clearListeners() {
        sizeSwitchListener = null
        colorSwitchListener = null
        clearListener = null
        dismissListener = null
    }

    interface OnSizeSwitchListener {
        fun onSizeChanged(size: Int)
    }

    interface OnColorSwitchListener {
        fun onColorChanged(color: String)
    }

    interface OnClearListener {
        fun onClear()
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * 画笔大小切换选择器
     */
    class SizePopupWindow(context: Context) : BasePopupWindow(context) {
        /**
         * View id of the option to apply on dismissal; it stays 0 only if no option was tapped and
         * the stored size matched none.
         */
        var selectedId = 0

        init {
            gravity(Gravity.TOP)
            offsetY(-ScreenUtil.dpToPx(9f))
            showAnimation(0)
            val flPaintSize1 = findViewById<View>(R.id.flPaintSize1)
            val flPaintSize2 = findViewById<View>(R.id.flPaintSize2)
            val flPaintSize3 = findViewById<View>(R.id.flPaintSize3)
            // The id is recorded before dismiss() because the dismiss listener reads it to decide
            // the new value.
            flPaintSize1.setOnClickListener {
                selectedId = flPaintSize1.id
                dismiss()
            }
            flPaintSize2.setOnClickListener {
                selectedId = flPaintSize2.id
                dismiss()
            }
            flPaintSize3.setOnClickListener {
                selectedId = flPaintSize3.id
                dismiss()
            }
            // Preselection also sets selectedId, so closing the popup without tapping keeps the
            // value: with size 4, option 2 is highlighted and dismissal stores 4 again.
            when (size) {
                2 -> {
                    flPaintSize1.isSelected = true
                    selectedId = flPaintSize1.id
                }
                4 -> {
                    flPaintSize2.isSelected = true
                    selectedId = flPaintSize2.id
                }
                8 -> {
                    flPaintSize3.isSelected = true
                    selectedId = flPaintSize3.id
                }
            }
            // Runs on every dismissal, whether from a tap or otherwise, and always fires the
            // listeners even when nothing changed; an unmatched id falls to else and keeps the old
            // size.
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    size = when (selectedId) {
                        flPaintSize1.id -> 2
                        flPaintSize2.id -> 4
                        flPaintSize3.id -> 8
                        else -> size
                    }
                    sizeSwitchListener?.onSizeChanged(size)
                    // Re-sending the stored pen colour lets the board return from the eraser,
                    // which reports the background colour, to the pen colour.
                    colorSwitchListener?.onColorChanged(color)
                    dismissListener?.onDismiss()
                }
            })
        }

        override fun createContentView(): View {
            return createPopupById(R.layout.stm_layout_doodle_paint)
        }
    }

    /**
     * 图画颜色切换选择器
     */
    class ColorPopupWindow(context: Context) : BasePopupWindow(context) {
        /**
         * Holds the id of the colour option to apply on dismissal, set by a tap or by the
         * preselection below.
         */
        var selectedId = 0

        init {
            gravity(Gravity.TOP)
            offsetY(-ScreenUtil.dpToPx(37f))
            showAnimation(0)
            val flPaintColor1 = findViewById<View>(R.id.flPaintColor1)
            val flPaintColor2 = findViewById<View>(R.id.flPaintColor2)
            val flPaintColor3 = findViewById<View>(R.id.flPaintColor3)
            val flPaintColor4 = findViewById<View>(R.id.flPaintColor4)
            val flPaintColor5 = findViewById<View>(R.id.flPaintColor5)
            flPaintColor1.setOnClickListener {
                selectedId = flPaintColor1.id
                dismiss()
            }
            flPaintColor2.setOnClickListener {
                selectedId = flPaintColor2.id
                dismiss()
            }
            flPaintColor3.setOnClickListener {
                selectedId = flPaintColor3.id
                dismiss()
            }
            flPaintColor4.setOnClickListener {
                selectedId = flPaintColor4.id
                dismiss()
            }
            flPaintColor5.setOnClickListener {
                selectedId = flPaintColor5.id
                dismiss()
            }
            // The stored colour string must equal one of these five literals exactly for an option
            // to be highlighted.
            when (color) {
                "#42434E" -> {
                    flPaintColor1.isSelected = true
                    selectedId = flPaintColor1.id
                }
                "#FF4D4D" -> {
                    flPaintColor2.isSelected = true
                    selectedId = flPaintColor2.id
                }
                "#FFB811" -> {
                    flPaintColor3.isSelected = true
                    selectedId = flPaintColor3.id
                }
                "#44CBFF" -> {
                    flPaintColor4.isSelected = true
                    selectedId = flPaintColor4.id
                }
                "#6AD300" -> {
                    flPaintColor5.isSelected = true
                    selectedId = flPaintColor5.id
                }
            }
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    // Tapping option 3 sets selectedId to its id, so the stored colour becomes
                    // that option's string; no tap keeps the preselected or previous value.
                    color = when (selectedId) {
                        flPaintColor1.id -> "#42434E"
                        flPaintColor2.id -> "#FF4D4D"
                        flPaintColor3.id -> "#FFB811"
                        flPaintColor4.id -> "#44CBFF"
                        flPaintColor5.id -> "#6AD300"
                        else -> color
                    }
                    // The pen size from the size popup is sent along, never the eraser size, so
                    // choosing a colour after erasing restores the pen width.
                    sizeSwitchListener?.onSizeChanged(size)
                    colorSwitchListener?.onColorChanged(color)
                    dismissListener?.onDismiss()
                }
            })
        }

        override fun createContentView(): View {
            return createPopupById(R.layout.stm_layout_doodle_color)
        }
    }

    /**
     * 橡皮擦选择器
     */
    class EraserPopupWindow(context: Context) : BasePopupWindow(context) {
        /**
         * Holds the id of the eraser option to apply on dismissal; the clear button never changes
         * it.
         */
        var selectedId = 0

        init {
            gravity(Gravity.TOP)
            // Each popup uses its own vertical offset (9, 37 and 78 dp in the three classes).
            offsetY(-ScreenUtil.dpToPx(78f))
            showAnimation(0)
            val flEraserSize1 = findViewById<View>(R.id.flEraserSize1)
            val flEraserSize2 = findViewById<View>(R.id.flEraserSize2)
            val flEraserSize3 = findViewById<View>(R.id.flEraserSize3)
            val flClear = findViewById<View>(R.id.flClear)
            // The view with this id is expected to be a TextView; the cast throws if the layout
            // holds another view type.
            val tvClear = findViewById<View>(R.id.tvClear) as TextView
            IconFontUtils.applyIconFont(tvClear)
            flEraserSize1.setOnClickListener {
                selectedId = flEraserSize1.id
                dismiss()
            }
            flEraserSize2.setOnClickListener {
                selectedId = flEraserSize2.id
                dismiss()
            }
            flEraserSize3.setOnClickListener {
                selectedId = flEraserSize3.id
                dismiss()
            }
            // The clear listener fires before dismiss(), so a clear tap is followed by the
            // dismissal notifications carrying the unchanged eraser size.
            flClear.setOnClickListener {
                clearListener?.onClear()
                dismiss()
            }
            // The default eraserSize of 8 highlights the middle option; values other than 4, 8 and
            // 12 highlight none.
            when (eraserSize) {
                4 -> {
                    flEraserSize1.isSelected = true
                    selectedId = flEraserSize1.id
                }
                8 -> {
                    flEraserSize2.isSelected = true
                    selectedId = flEraserSize2.id
                }
                12 -> {
                    flEraserSize3.isSelected = true
                    selectedId = flEraserSize3.id
                }
            }
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {
                    // Only eraserSize is updated here; the pen's size and colour stay stored for
                    // the other two popups to re-send.
                    eraserSize = when (selectedId) {
                        flEraserSize1.id -> 4
                        flEraserSize2.id -> 8
                        flEraserSize3.id -> 12
                        else -> eraserSize
                    }
                    // The eraser width goes through the same size listener as the pen width,
                    // paired with the fixed colour sent next.
                    sizeSwitchListener?.onSizeChanged(eraserSize)
                    // the eraser paints with the board's background colour
                    colorSwitchListener?.onColorChanged("#F7F5E9")
                    dismissListener?.onDismiss()
                }
            })
        }

        override fun createContentView(): View {
            return createPopupById(R.layout.stm_layout_doodle_eraser)
        }
    }
}
