/*
 * Maps one participant of a mixed video stream to the position and scale at which its texture is
 * drawn inside the viewport. A negative curShowPosition selects an equal grid where each position
 * fills one cell. Otherwise the participant at curShowPosition gets the large left view, and the
 * others stack in one column (four-grid) or two columns (nine-grid) on the right. Any layout other
 * than FOUR_GRID or NINE_GRID, including null, makes it throw.
 */
package com.velvatra.sonalive.link

import com.ixrovio.beauty.bean.XYZMixUser
import com.velvatra.sona.data.entity.MixLayoutModel
import com.velvatra.sonalive.data.MixUser
import com.velvatra.util.log.LogUtil

object MixUserPositionTransformer {
    fun transform(layoutModel: MixLayoutModel?, mixUser: MixUser, viewportWidth: Int, viewportHeight: Int): XYZMixUser {
        val isShowMode = mixUser.curShowPosition >= 0
        LogUtil.i(
            "XYZLiveMixUserPositionTransformer",
            "isShowMode: $isShowMode, pos: ${mixUser.position}, showPos: ${mixUser.curShowPosition}"
        )

        var x = 0f
        var y = 0f
        var txtWidth = 0f
        var txtHeight = 0f
        var scale: Float
        when (layoutModel) {
            MixLayoutModel.FOUR_GRID -> {
                // In a 720x1280 viewport, square is 576 and smallSquare is 192, so the block is
                // centred vertically from y 352.
                val square = viewportWidth / 5f * 4
                val smallSquare = square / 3
                if (isShowMode) {
                    if (mixUser.curShowPosition == mixUser.position) {
                        x = 0f
                        y = (viewportHeight - square) / 2
                        // The main view leaves room for the column of small views on the right
                        txtWidth = viewportWidth - smallSquare * 4 / 3
                        LogUtil.i(
                            "XYZLiveMixUserPositionTransformer",
                            "FOUR_GRID MYSELF ${mixUser.uid} is on show positon $x $y $y"
                        )
                    } else {
                        // Small views are 256 wide and sit at x 464. Positions after the show
                        // position move up one slot to close the gap: for example, show 1 and
                        // position 3 give slot 2, so y is 352+2*192=736.
                        txtWidth = smallSquare * 4 / 3
                        val startY = (viewportHeight - square) / 2
                        x = viewportWidth - txtWidth
                        val targetPosition = if (mixUser.curShowPosition > mixUser.position) {
                            mixUser.position
                        } else {
                            mixUser.position - 1
                        }
                        y = startY + smallSquare * targetPosition
                        LogUtil.i(
                            "XYZLiveMixUserPositionTransformer",
                            "FOUR_GRID ${mixUser.uid} is NOT on show positon $x $y $startY $txtWidth $smallSquare"
                        )
                    }
                } else {
                    // Equal mode is a 2x2 grid of 360x270 cells starting at y 370. viewportWidth /
                    // 4 is Int division done before the value becomes Float. For example, position
                    // 3 lands at x 360, y 640.
                    txtWidth = viewportWidth / 2f
                    txtHeight = viewportWidth / 4 * 3 / 2f
                    val startY = (viewportHeight - txtHeight * 2) / 2
                    x = (mixUser.position % 2 * txtWidth)
                    y = (startY + mixUser.position / 2 * txtHeight)
                    LogUtil.i(
                        "XYZLiveMixUserPositionTransformer",
                        "FOUR_GRID EQUAL ${mixUser.uid}  $x $y $startY $txtWidth $txtHeight"
                    )
                }
                // txtHeight only places the grid and is not returned. Scale comes from width
                // alone, for example 360/720 gives 0.5.
                scale = txtWidth / mixUser.textureWidth

            }
            MixLayoutModel.NINE_GRID -> {
                // In a 720x1280 viewport, square is 648 and smallSquare is 162, and the featured
                // view is 360 wide at y 316.
                val square = viewportWidth / 10f * 9
                val smallSquare = square / 4
                if (isShowMode) {
                    if (mixUser.curShowPosition == mixUser.position) {
                        x = 0f
                        y = (viewportHeight - square) / 2
                        txtWidth = viewportWidth / 2f
                        LogUtil.i(
                            "XYZLiveMixUserPositionTransformer",
                            "NINE_GRID MYSELF ${mixUser.uid} is on show positon $x $y $y"
                        )
                    } else {
                        // Small views are 180 wide. The slot index skips the show position as in
                        // FOUR_GRID, with two slots per row: for example, show 0 and position 3
                        // give slot 2, so x is 360 and y is 316+162=478.
                        txtWidth = smallSquare * 10 / 9
                        val startY = (viewportHeight - square) / 2
                        // Even slots go to the second-to-last column, odd slots to the last one
                        x = if (mixUser.curShowPosition > mixUser.position) {
                            viewportWidth - (if (mixUser.position % 2 == 0) 2 else 1) * txtWidth
                        } else {
                            viewportWidth - (if ((mixUser.position - 1) % 2 == 0) 2 else 1) * txtWidth
                        }
                        y = if (mixUser.curShowPosition > mixUser.position) {
                            startY + smallSquare * (mixUser.position / 2)
                        } else {
                            startY + smallSquare * ((mixUser.position - 1) / 2)
                        }
                        LogUtil.i(
                            "XYZLiveMixUserPositionTransformer",
                            "NINE_GRID ${mixUser.uid} is NOT on show positon $x $y $startY $txtWidth $smallSquare"
                        )
                    }
                } else {
                    // Equal mode is a 3x3 grid of 240x216 cells starting at y 316. For example,
                    // position 4 lands at x 240, y 532.
                    txtWidth = viewportWidth / 3f
                    txtHeight = (viewportWidth / 10 * 9) / 3f
                    val startY = (viewportHeight - txtHeight * 3) / 2
                    x = (mixUser.position % 3 * txtWidth)
                    y = (startY + mixUser.position / 3 * txtHeight)
                    LogUtil.i(
                        "XYZLiveMixUserPositionTransformer",
                        "NINE_GRID EQUAL ${mixUser.uid}  $x $y $startY $txtWidth $txtHeight"
                    )
                }
                scale = txtWidth / mixUser.textureWidth
            }
            else -> {
                // Null and every other layout model end here, and the exception propagates to the
                // caller.
                LogUtil.i("XYZLiveMixUserPositionTransformer合流配置错误")
                val e = Exception("合流配置错误")
                throw e
            }
        }
        // Texture size, id, self flag and avatar pass through unchanged. Only x, y and scale are
        // computed, and the ninth argument is always null.
        return XYZMixUser(
            mixUser.uid, x, y, mixUser.textureWidth,
            mixUser.textureHeight, mixUser.textureId, scale, mixUser.self,
            null, mixUser.avatarBitmap
        )
    }
}
