/*
 * Describes one selectable beauty, filter or makeup entry as a parcelable tree: a group keeps its
 * children in nodes, and keys, values and defaultValues line up by index. Several members
 * (iconResId, icon, intensity, intensityArray, getKeyArray, getNode) only re-expose fields under
 * second names, so reads and writes through either name reach the same field.
 */
package com.ixrovio.beauty.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 美颜资源节点：一个可选的美颜、滤镜或美妆项，分组节点的子项在 nodes 中。
 * values 为当前强度，defaultValues 为默认强度，按下标与 keys 对应。
 */
@Parcelize
class Node(
    var id: Int = 0,
    var type: Int = 0,
    var name: String = "",
    var iconName: String = "",
    var iconRes: Int = 0,
    var effectModule: String = "",
    var keys: Array<String> = arrayOf(),
    var values: FloatArray = floatArrayOf(),
    var defaultValues: FloatArray = floatArrayOf(),
    var ratio: Float = 1f,
    var isAdjustable: Boolean = false,
    var negativeable: Boolean = false,
    var nodes: MutableList<Node> = mutableListOf()
) : Parcelable {

    val iconResId: Int
        get() = iconRes

    /**
     * 图标字体的字符，即 iconName
     */
    val icon: String
        get() = iconName

    /**
     * 当前强度，即 values
     */
    var intensity: FloatArray
        get() = values
        set(value) {
            values = value
        }

    /**
     * 默认强度，即 defaultValues
     */
    val intensityArray: FloatArray
        get() = defaultValues

    /**
     * “无”节点：effectModule 为 Resources.noneKeys 的 "none"
     */
    val isNone: Boolean
        get() = effectModule == "none"

    /**
     * 开关节点：keys 为 Resources.switchKeys
     */
    val isSwitch: Boolean
        get() = keys.firstOrNull() == "switch"

    /**
     * 同一个美颜项：类型、名称和特效模块都相同（缓存里读出的节点与新建节点比较时用）
     */
    /**
     * 美颜项：以图标字体（iconName）显示，滤镜和美妆以图片显示
     */
    fun isBeauty(): Boolean = iconName.isNotEmpty()

    fun getKeyArray(): Array<String> = keys

    /**
     * Throws ArrayIndexOutOfBoundsException when index is outside keys; a default node has no
     * keys, so any index fails.
     */
    fun getKey(index: Int): String = keys[index]

    /**
     * 节点对应的特效资源，即 effectModule
     */
    fun getNode(): String = effectModule

    /**
     * Null never matches, and id, keys and values are ignored, so nodes with different strengths
     * still compare equal.
     */
    fun compare(other: Node?): Boolean =
        other != null && type == other.type && name == other.name && effectModule == other.effectModule
}
