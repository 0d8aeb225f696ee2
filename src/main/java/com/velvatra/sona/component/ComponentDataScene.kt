/*
 * Scene tags that label the data a room pushes to components.
 */
package com.velvatra.sona.component

/**
 * 房间交给组件的数据场景，组件按场景处理随附的数据
 */
enum class ComponentDataScene {
    ANCHOR_ROOM_CATEGORY_ID,
    Foreground
}
