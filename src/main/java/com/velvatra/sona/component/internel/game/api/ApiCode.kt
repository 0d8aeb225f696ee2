/*
 * Response code strings, declared as vars, so any caller may reassign them.
 */
package com.velvatra.sona.component.internel.game.api

/**
 * 接口返回码
 */
internal object ApiCode {
    var successCode = "200"
    var errorCode1 = "30001"
    var errorCode2 = "30002"
}
