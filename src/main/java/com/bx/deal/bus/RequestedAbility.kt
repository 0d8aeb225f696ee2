package com.bx.deal.bus

/**
 * 一切请求的标识
 */
interface RequestedAbility {

}
