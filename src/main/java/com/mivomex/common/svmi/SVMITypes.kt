/*
 * Maps view-type ints to Type entries, each a delegate plus the data class it expects, for
 * SingleViewMultiItemAdapter. Lookups never fail: getType falls back to a default entry that
 * getDefaultType creates on first use. checkRegisteredType sends bad input to that same reserved
 * key.
 */
package com.mivomex.common.svmi

import android.util.Log

import java.util.HashMap

class SVMITypes {

    /**
     * Keyed by view type; Int.MAX_VALUE is reserved for the default entry.
     */
    val typeMap = HashMap<Int, Type<*>>()

    // Falls back to the default type when the data is missing, unregistered or of the wrong class
    fun checkRegisteredType(data: Any?, itemViewType: Int, checkCallback: (Int) -> Unit) {
        val defaultType = DEFAULT_ITEM_VIEW_TYPE
        if (data == null) {
            Log.e("SVMI", "checkRegisteredType data is null, 已调整到 defaultDelegate")
            checkCallback(defaultType)
            return
        }
        val type: Type<*> = typeMap[itemViewType] ?: run {
            Log.e("SVMI", "checkRegisteredType ERROR: ${itemViewType} 未注册, 已调整到 defaultDelegate")
            checkCallback(defaultType)
            return
        }
        // isInstance accepts subclasses, so data of a subtype of the registered class keeps its
        // view type.
        if (type.dataClass.isInstance(data)) {
            checkCallback(itemViewType)
        } else {
            val dataClassName = data.javaClass.simpleName
            val typeClassName = type.dataClass.simpleName
            Log.e("SVMI", "checkRegisteredType ERROR: ${itemViewType} 已注册, " + "数据类型异常($dataClassName != $typeClassName) 已调整到 defaultDelegate")
            checkCallback(defaultType)
        }
    }

    fun getDefaultType(): Type<*> {
        val itemViewType = DEFAULT_ITEM_VIEW_TYPE
        var defaultType = typeMap[itemViewType]
        // Created once and cached, so an entry set earlier by setDefaultDelegate takes precedence.
        if (defaultType == null) {
            defaultType = Type(SVMIDefaultDelegate(), Any::class.java)
            typeMap[itemViewType] = defaultType
        }
        return defaultType
    }

    fun <T> findType(itemViewType: Int): Type<T>? {
        var type: Type<T>? = null
        val temp = typeMap[itemViewType]
        if (temp is Type<*>) {
            // Unchecked cast: the element type is not verified here, only later against dataClass
            // when binding.
            type = temp as Type<T>
        }
        return type
    }

    fun <T> getType(itemViewType: Int): Type<T> {
        var type = findType<T>(itemViewType)
        if (type == null) {
            type = getDefaultType() as Type<T>
        }
        return type
    }

    /**
     * Replaces any entry already under the same key.
     */
    fun <T> registerType(itemViewType: Int, type: Type<T>) {
        typeMap[itemViewType] = type
    }

    companion object {
        const val DEFAULT_ITEM_VIEW_TYPE = Int.MAX_VALUE
    }
}
