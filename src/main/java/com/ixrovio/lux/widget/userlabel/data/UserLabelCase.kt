package com.ixrovio.lux.widget.userlabel.data

/**
 * 标签图标尺寸档位，resizeSize 为 Doric 传入的 labelType 数值
 */
enum class UserLabelCase(val resizeSize: Int) {
    IconsTypeSmall(0),
    IconsTypeMiddle(1);

    companion object {
        /**
         * 按 labelType 数值取档位，未知数值按中号处理
         */
        @JvmStatic
        fun valueOfResizeSize(size: Int): UserLabelCase {
            return values().firstOrNull { it.resizeSize == size } ?: IconsTypeMiddle
        }
    }
}
