/*
 * Renders a row of user label icons inside a Doric page, driven by two JS properties. A
 * "labelList" array is parsed into UserLabel objects, each carrying a CommonLabelBean filled from
 * the item's nested "param" object. A numeric "labelType" selects the icon size through
 * UserLabelCase.valueOfResizeSize. Both properties live in node fields, and either update rebinds
 * the whole list into the inflated layout's container.
 */
package com.ixrovio.doric.widget

import android.view.View
import android.widget.LinearLayout
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JSValue
import com.ixrovio.baselive.user.model.CommonLabelBean
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.doric.R
import com.ixrovio.lux.widget.userlabel.UserLabelManager
import com.ixrovio.lux.widget.userlabel.data.UserLabelCase
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.shader.ViewNode

@DoricPlugin(name = "XxqUserLabelIconView")
class XxqUserLabelIconNode(doricContext: DoricContext) : ViewNode<View>(doricContext) {

    private var mIconType: UserLabelCase = UserLabelCase.IconsTypeSmall

    private val mLabelList: ArrayList<UserLabel> = ArrayList()

    /**
     * Gives the property as an Int only when it is a JS number, truncating the fraction (3.7 gives
     * 3), and gives null for a null receiver or a non-number value.
     */
    private fun JSObject?.getInt(key: String): Int? {
        var value = this?.getProperty(key)
        if (value?.isNumber == true) {
            val intType = value?.asNumber()?.toInt()
            return intType
        }
        return null
    }

    private fun JSObject?.getString(key: String): String? {
        var value = this?.getProperty(key)
        if (value?.isString == true) {
            val strType = value?.asString()?.toString()
            return strType
        }
        return null
    }

    /**
     * Every field is assigned, so a key missing from the JS object sets that field to null instead
     * of keeping a prior value; nothing happens when param is null.
     */
    private fun initSingleUserLabel(param: CommonLabelBean?, paramProp: JSObject?) {
        param?.medalCode = paramProp.getString("medalCode")
        param?.fansClubName = paramProp.getString("fansClubName")
        param?.fansLevel = paramProp.getInt("fansLevel")
        param?.url = paramProp.getString("url")
        param?.nobleLevel = paramProp.getInt("nobleLevel")
        param?.nobleName = paramProp.getString("nobleName")
        param?.extraIcon = paramProp.getString("extraIcon")
        param?.hotDegree = paramProp.getInt("hotDegree")
    }


    private fun jsType2UserLabelType(prop: JSValue?): UserLabelCase {
        if (prop != null && prop.isNumber) {
            return UserLabelCase.valueOfResizeSize(
                prop.asNumber().toInt()
            )
        }
        return UserLabelCase.IconsTypeMiddle
    }

    private fun jsValue2UserLabel(prop: JSValue?): List<UserLabel> {
        val results = mutableListOf<UserLabel>()
        val jsArray = prop?.asArray()
        jsArray?.let {
            for (index in 0 until it.size()) {
                val value = jsArray.get(index)
                val typeObj = value.asObject()
                val compatUrl = typeObj.getString("compatUrl")
                val commonLabel = CommonLabelBean()
                val labelItem = UserLabel(0, compatUrl, commonLabel)
                // A missing or non-numeric "type" falls back to 0.
                labelItem.type = typeObj.getInt("type") ?: 0
                // Only an object-valued "param" is copied in; otherwise the label keeps the
                // freshly created CommonLabelBean.
                typeObj?.getProperty("param")?.apply {
                    if (isObject) {
                        val colorType = asObject()
                        initSingleUserLabel(labelItem.param, colorType)
                    }
                }
                results.add(labelItem)
            }
        }
        return results
    }

    private fun updateLabelList(view: View?) {
        // The container is looked up inside the view inflated by build(), and the current size and
        // list are passed together on every rebind.
        val container = view?.findViewById<LinearLayout>(R.id.userLabelContainer)
        UserLabelManager.bindLabels(container, mLabelList, mIconType)
    }


    override fun blend(view: View?, name: String?, prop: JSValue?) {
        when (name) {
            "labelType" -> {
                if (prop != null && prop.isNumber) {
                    val rawType = prop.asNumber().toInt()
                    // Rebinding after a size change redraws the labels already held at the new
                    // size.
                    mIconType = UserLabelCase.valueOfResizeSize(rawType)
                    this.updateLabelList(view)
                }
            }
            "labelList" -> {
                // A null or non-array value leaves the previous labels untouched.
                if (prop == null || prop.isArray.not()) {
                    return
                }
                // The list is replaced rather than appended to, so each "labelList" update must
                // carry the full set.
                this.mLabelList.clear()
                this.mLabelList.addAll(jsValue2UserLabel(prop))
                this.updateLabelList(view)
            }
            else -> {
                super.blend(view, name, prop)
            }
        }
    }

    override fun build(): View {
        return View.inflate(doricContext.context, R.layout.xxq_doric_user_label_icon, null)
    }
}
