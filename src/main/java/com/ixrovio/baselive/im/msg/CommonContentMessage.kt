/*
 * Plain data holders in which every property defaults to null, so each class can also be built
 * with no arguments.
 */
package com.ixrovio.baselive.im.msg

/**
 * 通用消息 businessMap 里的一段内容：display 决定怎么显示（本地图、远程图、链接、文字），
 * highlight 为点击跳转
 */
data class CommonContentMessage(
        var display: Display? = null,
        var highlight: Highlight? = null
) {
    data class Display(
            var type: Int? = null,
            var content: String? = null,
            var size: Size? = null
    )

    data class Size(
            var width: Int? = null,
            var height: Int? = null
    )

    data class Highlight(var scheme: String? = null)
}
