/*
 * Lists the four picture layouts a mixed stream can take.
 */
package com.velvatra.sona.data.entity

/**
 * 混流布局：单人全屏、左右等分、四宫格、九宫格
 */
enum class MixLayoutModel {
    FULL,
    EQUAL,
    FOUR_GRID,
    NINE_GRID
}
