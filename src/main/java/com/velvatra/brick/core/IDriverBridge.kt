/*
 * Host contract that lets bricks register themselves and share one MainBoard.
 */
package com.velvatra.brick.core

import com.velvatra.brick.core.brick.IBrick
import com.velvatra.brick.util.MainBoard

interface IDriverBridge {
    fun registerBrick(brick: IBrick)
    fun getMainBoard(): MainBoard
}
