package com.ixrovio.live.liveroom.common.data.bean

/**
 * 谁是卧底投票结果
 */
class MultiLinkSpyResultInfo
