/*
 * Shows a single wheel picker as a native Doric view and keeps the index the user last selected.
 * build inflates the layout and styles the wheel. blend fills the wheel from a script string array
 * and can move or resize it. getCurrentIndex lets script read the tracked selection.
 */
package com.ixrovio.doric.widget

import android.graphics.Color
import android.graphics.Typeface
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.github.pengfeizhou.jscore.JSValue
import com.ixrovio.doric.R
import com.ixrovio.doric.widget.picker.XxqLuxPickerWheelView
import com.velvatra.lux.component.picker.pickerview.adapter.LuxPickerArrayWheelAdapter
import com.velvatra.lux.component.picker.wheelview.listener.LuxPickerItemSelectedListener
import com.velvatra.lux.utils.toColor

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.shader.ViewNode

@DoricPlugin(name = "XxqPicker")
class XxqPickerNode(doricContext: DoricContext) : ViewNode<ConstraintLayout>(doricContext) {

    override fun build(): ConstraintLayout {
        // Styling is fixed here, and the visible count of 0 set below stays until a "visibleCount"
        // property arrives in blend.
        var field = View.inflate(doricContext.context, R.layout.xxq_doric_picker, null) as ConstraintLayout
        var xxqPicker: XxqLuxPickerWheelView = field.findViewById(R.id.xxqPicker)
        //选中的字体大小
        xxqPicker.setTextSize(16f)
        //条目的行间距倍数
        xxqPicker.setLineSpacingMultiplier(3.4f)
        //选中的字体的加粗样式
        xxqPicker.setTypefaceCenter(Typeface.defaultFromStyle(Typeface.BOLD))
        //被选中的字体颜色。
        xxqPicker.setTextColorCenter(Color.parseColor("#262626"))
        //没被选中的字体颜色。
        xxqPicker.setTextColorOut(R.color.lux_c7.toColor())
        //分割线的宽度
        xxqPicker.setDividerWidth(0)
        //是否循环展示。
        xxqPicker.setCyclic(false)
        //分割线的类型。
        xxqPicker.setDividerType(3)
        //显示的条目数目。
        xxqPicker.setItemsVisibleCount(0)
        xxqPicker.setOnItemSelectedListener(object : LuxPickerItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // Only this listener writes selectIndex, so the value follows the selections the
                // wheel reports.
                selectIndex = index
            }
        })
        return field
    }

    /**
     * Starts at 0 and changes only through the selection listener set in build.
     */
    private var selectIndex = 0

    @DoricMethod
    fun getCurrentIndex(): Int {
        return selectIndex
    }

    override fun blend(view: ConstraintLayout?, name: String?, prop: JSValue?) {
        // Looked up from mView on every call; the three properties below are handled here and are
        // not passed on to super.blend.
        val itemView = mView.findViewById<XxqLuxPickerWheelView>(R.id.xxqPicker)
        when (name) {
            "dataList" -> {
                if (prop != null && prop.jsType == JSValue.JSType.Array) {
                    // Each string becomes one XxqPickerItem, so ["a","b"] yields two rows; values
                    // that are not arrays are ignored.
                    val keys: Array<String> = prop.asArray().toStringArray()
                    val result = ArrayList<XxqPickerItem>()
                    for (key in keys) {
                        result.add(XxqPickerItem(key))
                    }
                    // The new adapter replaces the whole old list, and requestLayout makes the
                    // wheel measure itself again with the new content.
                    itemView?.setAdapter(LuxPickerArrayWheelAdapter(result))
                    mView?.requestLayout()
                }
            }
            "currentItem" -> {
                if (prop != null && prop.jsType === JSValue.JSType.Number) {
                    // The script number is truncated toward zero, so 2.7 selects index 2.
                    itemView?.setCurrentItem(prop.asNumber().value().toInt())
                }
            }
            "visibleCount" -> {
                if (prop != null && prop.jsType === JSValue.JSType.Number) {
                    itemView?.setItemsVisibleCount(prop.asNumber().value().toInt())
                }
            }
            else -> super.blend(view, name, prop)
        }
    }


}
