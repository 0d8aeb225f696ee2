package com.velvatra.sona.component.internel.game.helper

/**
 * 模拟数据
 */
object Mock{

}
