package com.ixrovio.live.liveroom.common.entity

/**
 * <p>
 *  飞入的麦位信息
 * </p>
 */

class FlySeat
